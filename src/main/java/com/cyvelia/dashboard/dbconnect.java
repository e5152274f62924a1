/*
 * Manages device_data.db in internal storage. If the file is missing, it is copied from the
 * bundled asset and then opened. The database is replaced with that bundled copy when it has no
 * table whose name contains "version", or when the stored version differs from the app's version
 * code. _initialize opens the database only once. _copydatabaseandopen reads the version code into
 * _dbversion before _checkversiontable, because _resetdatabaseifversionchanged compares against
 * that field. _ensurecolumn and _createtableifmissing change the schema of the open _database
 * connection, which all methods share. _copydatabasetoexternal places a copy of the asset in
 * external storage.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class dbconnect extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.dbconnect");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", dbconnect.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL _database = null;
public anywheresoftware.b4a.phone.PackageManagerWrapper _packagemanager = null;
public int _dbversion = 0;
public com.cyvelia.dashboard.main _main = null;
public com.cyvelia.dashboard.starter _starter = null;
public com.cyvelia.dashboard.setup _setup = null;
public com.cyvelia.dashboard.servicing _servicing = null;
public com.cyvelia.dashboard.tpms _tpms = null;
public com.cyvelia.dashboard.articulate _articulate = null;
public com.cyvelia.dashboard.call _call = null;
public com.cyvelia.dashboard.contact _contact = null;
public com.cyvelia.dashboard.maps _maps = null;
public com.cyvelia.dashboard.radio _radio = null;
public com.cyvelia.dashboard.settings _settings = null;
public com.cyvelia.dashboard.speedratio _speedratio = null;
public com.cyvelia.dashboard.httputils2service _httputils2service = null;
/**
 * Table, column and type strings are joined straight into SQL text, so each must already be a
 * valid SQLite identifier or type.
 */
public String  _ensurecolumn(String _tablename,String _columnname,String _columntype) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
String _sql = "";
boolean _columnexists = false;
int _i = 0;
int _j = 0;

_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The query is used only for its column metadata, which lists the table's columns even when it has
// no rows.
_sql = "SELECT * FROM "+_tablename;
_cursor.setObject((android.database.Cursor)(_database.ExecQuery(_sql)));
_columnexists = anywheresoftware.b4a.keywords.Common.False;
{
final int step8 = 1;
final int limit8 = (int) (_cursor.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("49109513",_cursor.GetColumnName(_i),(int) (0));
// The comparison is exact and case-sensitive, so "Name" does not match a column called "name".
if ((_cursor.GetColumnName(_i)).equals(_columnname)) { 
_columnexists = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
};
 }
};
if (_columnexists==anywheresoftware.b4a.keywords.Common.False) { 
// Back up the database file before altering the table
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db"+anywheresoftware.b4a.BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_backup");
// For example, table "cars" with column "vin" and type "TEXT" gives ALTER TABLE cars ADD COLUMN
// vin TEXT. This runs only after the backup copy, whose name is device_data.db followed by the
// current millisecond time and "_backup".
_sql = "ALTER TABLE "+_tablename+" ADD COLUMN "+_columnname+" "+_columntype;
_database.ExecNonQuery(_sql);
 };
_sql = "PRAGMA table_info("+_tablename+")";
// The first cursor is closed before the wrapper is pointed at the new query.
_cursor.Close();
_cursor.setObject((android.database.Cursor)(_database.ExecQuery(_sql)));
{
final int step18 = 1;
final int limit18 = (int) (_cursor.getRowCount()-1);
_j = (int) (0) ;
for (;_j <= limit18 ;_j = _j + step18 ) {
_cursor.setPosition(_j);
anywheresoftware.b4a.keywords.Common.LogImpl("49109530",_cursor.GetString2((int) (1))+":"+_cursor.GetString2((int) (2)),(int) (0));
 }
};
_cursor.Close();
return "";
}
public String  _createtableifmissing(String _tablename,String _columns) throws Exception{
String _sql = "";
_sql = "";
// The table name is quoted into the SQL text, so a name containing a single quote breaks the
// query.
_sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='"+_tablename+"';";
// A null single result means no matching sqlite_master row. For example, columns "id INTEGER, name
// TEXT" create the table with those two columns; an existing table is left as it is.
if (_database.ExecQuerySingleResult(_sql)== null) { 
_sql = "CREATE TABLE "+_tablename+" ("+_columns+")";
_database.ExecNonQuery(_sql);
 };
return "";
}
public String  _resetdatabaseifversionchanged() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
int _i = 0;
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Every row of the version table is checked in ID order, and any single mismatch triggers a
// replacement.
_cursor.setObject((android.database.Cursor)(_database.ExecQuery("SELECT * FROM version ORDER by ID")));
{
final int step2 = 1;
final int limit2 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_cursor.setPosition(_i);
// Stored version differs from the app's version code: replace the database with the bundled copy
if ((_cursor.GetString("version")).equals(BA.NumberToString(_dbversion)) == false) { 
_database.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db");
// The copy runs only when the delete removed the file. If the file is still there, the existing
// file is reopened unchanged.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"device_data.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db");
 };
_database.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db",anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
_cursor.Close();
return "";
}
public String  _class_globals() throws Exception{
_database = new anywheresoftware.b4a.sql.SQL();
_packagemanager = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_dbversion = 0;
return "";
}
public String  _copydatabasetoexternal() throws Exception{
String _dirname = "";
_dirname = "";
// Uses the default external directory when it is writable, and internal storage otherwise.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()==anywheresoftware.b4a.keywords.Common.True) { 
_dirname = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();}
else {
_dirname = anywheresoftware.b4a.keywords.Common.File.getDirInternal();};
// An existing file is never overwritten, so this copies at most once per directory.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_dirname,"device_data.db"))) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"device_data.db",_dirname,"device_data.db");
 };
return "";
}
public String  _copydatabaseandopen() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db"))) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"device_data.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db");
 };
_database.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db",anywheresoftware.b4a.keywords.Common.True);
// The installed version code of this package becomes the value the version table must match.
_dbversion = _packagemanager.GetVersionCode("com.cyvelia.dashboard");
_logmessage("dbSQL.IsInitialized");
_checkversiontable();
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// Repeated initialize calls on an already open connection skip the copy, open and version check.
if (_database.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_copydatabaseandopen();
 };
return "";
}
public String  _checkversiontable() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _lastcursor = null;
String _lasttable = "";
_lastcursor = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_lasttable = "";
_lastcursor.setObject((android.database.Cursor)(_database.ExecQuery("Select name FROM sqlite_master WHERE Type='table' ORDER BY name")));
// The loop stops at the first name holding "version", so tables that sort after it are passed over.
while (_lastcursor.NextRow()) {
_lasttable = _lastcursor.GetString2((int) (0));
// This is a substring test, so a table named "app_version" also counts.
if (_lasttable.indexOf("version")!=-1) { 
if (true) break;};
 }
;
_lastcursor.Close();
// With no such table, or no tables at all, the replace branch runs.
if (_lasttable.indexOf("version")!=-1) { 
_resetdatabaseifversionchanged();
 }else {
// No version table: replace the database with the bundled copy
_database.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db");
// As in _resetdatabaseifversionchanged, the asset is copied only once the old file is gone, and
// the database is reopened in either case.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"device_data.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db");
 };
_database.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"device_data.db",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public String  _logmessage(String _logstring) throws Exception{
// Writes the message to the app log and changes no state.
anywheresoftware.b4a.keywords.Common.LogImpl("48912897",_logstring,(int) (0));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then reports every sub name as not found.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
