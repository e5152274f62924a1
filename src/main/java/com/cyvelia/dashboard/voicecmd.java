/*
 * Turns recognised speech into dashboard commands. _initialize sets up the recogniser under the
 * event prefix "vr" and the speech engine under "Speaker", so it must run before _startlistening.
 * A recognition result arrives at _vr_result, which looks the first match up in the speaking
 * table. A single matching row is spoken aloud and its ID is passed to _command. That command
 * either starts or stops a recording, held in _rec and _racename, or opens another activity.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

public class voicecmd extends  B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub map is loaded by the first instance and reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.voicecmd");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either path runs _class_globals, which replaces the recogniser, speaker and cursor with
        // fresh objects before _initialize sets them up.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", com.cyvelia.dashboard.voicecmd.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public Phone.VoiceRecognition _vr = null;
public TTS _spkr = null;
public SQL.CursorWrapper _mcursor = null;
/**
 * True from a successful start command until command 2.
 */
public boolean _rec = false;
public String _racename = "";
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
public String  _class_globals() throws Exception{
_vr = new Phone.VoiceRecognition();
_spkr = new TTS();
_mcursor = new SQL.CursorWrapper();
_rec = false;
_racename = "";
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_rec = __c.False;
// The "vr" prefix routes recognition results to _vr_result.
_vr.Initialize("vr");
_spkr.Initialize(ba,"Speaker");
return "";
}
/**
 * Codes with no case, such as 3, 5 or 6, return without effect.
 */
public String  _command(int _c) throws Exception{
switch (_c) {
case 1: {
 // Start a new recording: store its name and date in the tachograph table
// The clock is read once, so every part comes from the same instant.
long _now = DateTime.getNow();
int _year = DateTime.GetYear(_now);
int _month = DateTime.GetMonth(_now);
int _day = DateTime.GetDayOfMonth(_now);
// Date parts are unpadded, so day 5 gives "5" here, while the name below uses "05".
String _date = BA.NumberToString(_day)+"/"+BA.NumberToString(_month)+"/"+BA.NumberToString(_year);
int _hour = DateTime.GetHour(_now);
int _minute = DateTime.GetMinute(_now);
int _second = DateTime.GetSecond(_now);
// The name pads each part to two digits, so different times never give the same name.
_racename = "RACE_"+__c.NumberFormat(_day,2,0)+__c.NumberFormat(_month,2,0)+BA.NumberToString(_year)+__c.NumberFormat(_hour,2,0)+__c.NumberFormat(_minute,2,0)+__c.NumberFormat(_second,2,0);
// Both values are bound as parameters, not spliced into the SQL text.
main._dbconnect._database.ExecNonQuery2("INSERT INTO tachograph (name, date) VALUES(?,?)",__c.ArrayToList(new Object[]{(Object)(_racename),(Object)(_date)}));
// Set only after the insert; if the insert throws, the flag keeps its old value.
_rec = __c.True;
 break; }
case 2: {
// Only clears the flag; the tachograph row stays.
_rec = __c.False;
 break; }
case 4: {
__c.StartActivity(ba,(Object)(setup.getObject()));
 break; }
case 7: {
__c.StartActivity(ba,(Object)(tpms.getObject()));
 break; }
case 8: {
__c.StartActivity(ba,(Object)(maps.getObject()));
 break; }
case 9: {
__c.StartActivity(ba,(Object)(contact.getObject()));
 break; }
case 10: {
__c.StartActivity(ba,(Object)(radio.getObject()));
 break; }
}
;
return "";
}
public String  _startlistening() throws Exception{
if (_vr.IsSupported()==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Voice recognition is not supported."),__c.True);}
else {
// The result is delivered later to _vr_result, not returned here.
_vr.Listen(ba);};
return "";
}
/**
 * A false status does nothing, and only the first match is compared with the request column, by
 * exact equality.
 */
public String  _vr_result(boolean _status,List _matches) throws Exception{
if (_status) { 
_mcursor.setObject((android.database.Cursor)(main._dbconnect._database.ExecQuery2("SELECT * FROM speaking WHERE request = ?",new String[]{BA.ObjectToString(_matches.Get((int) (0)))})));
 // Act only when exactly one stored phrase matches
if (_mcursor.getRowCount()-1==0) { 
_mcursor.setPosition((int) (0));
// The second argument clears any queued speech first.
_spkr.Speak(_mcursor.GetString("action"),__c.True);
// The ID text is parsed as a double and truncated, so "4" opens setup.
_command((int)(Double.parseDouble(_mcursor.GetString("ID"))));
 };
// Reached whether or not a row matched, but only when the status was true.
_mcursor.Close();
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender, then returns SubNotFound for every sub name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
