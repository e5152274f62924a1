/*
 * Fetches current weather from OpenWeatherMap for one location, flattens the JSON reply into a
 * string map, caches that map in weather.txt, downloads and caches the condition icon, and tells a
 * caller-chosen target through name_Ready and name_Failed subs. _initialize must run first: it
 * sets the runtime, directory, target and interval, restores the cached map, builds the label and
 * unit lookups and may start a fetch. Each fetch is an httpjob named "main" (icons use "icon"),
 * whose completion comes back through callSub into _jobdone, which dispatches on the job name.
 * After a "main" result, _jobdone arms the refresh timer, whose tick fetches again, so refreshes
 * form a chain of one request at a time.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class weather extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; it is loaded once from the class and then reused
     * when later instances build their BA.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only on first use, then runs _class_globals, so each call resets every field
     * to its declared default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.weather");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as an
        // event through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.cyvelia.dashboard.weather.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Appended right after the "?" of the request URL, so it must already be in query-parameter form.
 */
public String _apikey = "";
public String _location = "";
public String _pendingtext = "";
/**
 * The four lists are parallel: entry i of the units, defaults and labels lists belongs to key i,
 * and all hold 14 entries.
 */
public anywheresoftware.b4a.objects.collections.List _weatherkeys = null;
public anywheresoftware.b4a.objects.collections.List _weatherunits = null;
public anywheresoftware.b4a.objects.collections.List _weatherdefaults = null;
public anywheresoftware.b4a.objects.collections.List _weatherlabels = null;
public anywheresoftware.b4a.objects.collections.Map _labelmap = null;
public anywheresoftware.b4a.objects.collections.Map _weatherdata = null;
public anywheresoftware.b4a.objects.collections.Map _unitmap = null;
/**
 * Refresh period in minutes; 0 or less leaves the timer off, so only explicit fetches happen.
 */
public int _m_refreshinterval = 0;
public anywheresoftware.b4a.objects.Timer _refreshtimer = null;
/**
 * Icon code plus ".png"; used both as the cache file name and as the last part of the icon URL.
 */
public String _iconfile = "";
public String _directory = "";
/**
 * Prefix for the subs called on _eventtarget, giving names such as prefix_Ready and prefix_Failed.
 */
public String _callbackname = "";
public anywheresoftware.b4a.objects.ImageViewWrapper _iconview = null;
public Object _eventtarget = null;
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
 * switchObjectToInt gives 0 for "main" and 1 for "icon"; any other job name matches no case and is
 * only released.
 */
public String  _jobdone(com.cyvelia.dashboard.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _imagestream = null;
byte[] _buffer = null;
if (_job._success /*boolean*/ ==__c.False) { 
switch (BA.switchObjectToInt(_job._jobname /*String*/ ,"main","icon")) {
case 0: {
if (__c.SubExists(ba,_eventtarget,_callbackname+"_Failed")) { 
__c.CallSubDelayed(ba,_eventtarget,_callbackname+"_Failed");
 };
// A failed fetch keeps the periodic refresh running
if (_m_refreshinterval>0) { 
// Example: an interval of 15 gives 15 × 60000 = 900000 ms before the next tick.
_refreshtimer.setInterval((long) (_m_refreshinterval*60000));
_refreshtimer.setEnabled(__c.True);
 };
 break; }
case 1: {
// An icon failure is only logged; the view stays hidden because _loadicon hid it before
// downloading.
__c.LogImpl("48192009","Couldn't get weather icon"+__c.CRLF+"Check Internet connection",0);
 break; }
}
;
_job._release /*String*/ ();
 }else {
switch (BA.switchObjectToInt(_job._jobname /*String*/ ,"main","icon")) {
case 0: {
_parseresponse(_job._getstring /*String*/ ());
if (_m_refreshinterval>0) { 
 // refresh interval is given in minutes
_refreshtimer.setInterval((long) (_m_refreshinterval*60000));
_refreshtimer.setEnabled(__c.True);
 };
 break; }
case 1: {
_imagestream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_imagestream = _job._getinputstream /*anywheresoftware.b4a.objects.streams.File.InputStreamWrapper*/ ();
// The buffer is sized from the bytes the stream reports as available, and the whole buffer is then
// read in one call.
_buffer = new byte[_imagestream.BytesAvailable()];
;
_imagestream.ReadBytes(_buffer,(int) (0),_buffer.length);
_writebytestofile(_directory,_iconfile,_buffer);
// The file now exists, so this second _loadicon call takes the branch that shows the cached bitmap
// on the view saved earlier.
_loadicon(_iconview);
 break; }
}
;
_job._release /*String*/ ();
 };
return "";
}
/**
 * Shows the icon named by _iconfile, fetching it first when it is not yet on disk; in that case
 * the view is filled later by _jobdone.
 */
public String  _loadicon(anywheresoftware.b4a.objects.ImageViewWrapper _iconview1) throws Exception{
httpjob _job = null;
String _url = "";
 // download the icon if it is not cached yet, otherwise show the cached file
if (__c.File.Exists(_directory,_iconfile)==__c.False && _iconfile.equals("") == false) { 
_url = "http://openweathermap.org/img/w/"+_iconfile;
// Kept in a field so the "icon" branch of _jobdone knows which view to fill once the download
// ends.
_iconview = _iconview1;
_iconview.setVisible(__c.False);
_job = new httpjob();
_job._initialize(ba,"icon",this);
_job._download /*String*/ (_url);
 }else {
_iconview1.setBitmap((android.graphics.Bitmap)(__c.LoadBitmap(_directory,_iconfile).getObject()));
_iconview1.setVisible(__c.True);
 };
return "";
}
/**
 * Overwrites entries of _weatherdata from one reply, adds a derived compass point, saves the map
 * and raises prefix_Ready; keys the reply lacks keep their older values only where Get is not
 * called for them.
 */
public String  _parseresponse(String _data) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jsonparser = null;
anywheresoftware.b4a.objects.collections.Map _responsemap = null;
anywheresoftware.b4a.objects.collections.Map _tempmap = null;
anywheresoftware.b4a.objects.collections.List _weatherlist = null;
anywheresoftware.b4a.objects.collections.Map _weathermap = null;
String _weatherdesc = "";
String _dateformat = "";
_jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_responsemap = new anywheresoftware.b4a.objects.collections.Map();
_tempmap = new anywheresoftware.b4a.objects.collections.Map();
_weatherlist = new anywheresoftware.b4a.objects.collections.List();
_weathermap = new anywheresoftware.b4a.objects.collections.Map();
_weathermap.Initialize();
__c.LogImpl("48519689",_data,0);
_jsonparser.Initialize(_data);
_responsemap.Initialize();
_responsemap = _jsonparser.NextObject();
// NumberFormat2 with at most 1 and at least 0 decimals and grouping on: 10000 becomes "10,000".
_weatherdata.Put((Object)("visibility"),(Object)(__c.NumberFormat2(BA.ObjectToNumber(_responsemap.Get((Object)("visibility"))),1,0,0,__c.True)));
_weatherlist.setObject((java.util.List)(_responsemap.Get((Object)("weather"))));
// Only the first entry of the "weather" array is used.
_weathermap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_weatherlist.Get((int) (0))));
_weatherdata.Put((Object)("main"),_weathermap.Get((Object)("main")));
_weatherdesc = BA.ObjectToString(_weathermap.Get((Object)("description")));
 // capitalize the first letter of the description
_weatherdesc = _weatherdesc.substring((int) (0),(int) (1)).toUpperCase()+_weatherdesc.substring((int) (1));
_weatherdata.Put((Object)("description"),(Object)(_weatherdesc));
_weatherdata.Put((Object)("icon"),_weathermap.Get((Object)("icon")));
_iconfile = BA.ObjectToString(_weatherdata.Get((Object)("icon")))+".png";
_tempmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_responsemap.Get((Object)("main"))));
// At most one decimal, no grouping: 12.46 becomes "12.5", 12.0 becomes "12".
_weatherdata.Put((Object)("temp"),(Object)(__c.NumberFormat2(BA.ObjectToNumber(_tempmap.Get((Object)("temp"))),1,0,0,__c.False)));
_weatherdata.Put((Object)("pressure"),_tempmap.Get((Object)("pressure")));
_weatherdata.Put((Object)("humidity"),_tempmap.Get((Object)("humidity")));
_weatherdata.Put((Object)("temp_min"),_tempmap.Get((Object)("temp_min")));
_weatherdata.Put((Object)("temp_max"),_tempmap.Get((Object)("temp_max")));
_tempmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_responsemap.Get((Object)("wind"))));
_weatherdata.Put((Object)("wind_speed"),_tempmap.Get((Object)("speed")));
_weatherdata.Put((Object)("wind_degrees"),_tempmap.Get((Object)("deg")));
// "cardinal" is not among _weatherkeys, so it has no label or unit and GetLabel and GetUnit return
// "" for it.
_weatherdata.Put((Object)("cardinal"),(Object)(_degreestocardinal(BA.ObjectToString(_tempmap.Get((Object)("deg"))))));
_tempmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_responsemap.Get((Object)("clouds"))));
_weatherdata.Put((Object)("cloud_cover"),_tempmap.Get((Object)("all")));
_tempmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_responsemap.Get((Object)("sys"))));
 // format sunrise/sunset as HH:mm, then restore the previous date format
_dateformat = __c.DateTime.getDateFormat();
__c.DateTime.setDateFormat("HH:mm");
// The reply gives seconds since the epoch; multiplying by 1000 gives the milliseconds
// DateTime.Date expects.
_weatherdata.Put((Object)("sunrise"),(Object)(__c.DateTime.Date((long) (BA.ObjectToNumber(_tempmap.Get((Object)("sunrise")))*1000))));
_weatherdata.Put((Object)("sunset"),(Object)(__c.DateTime.Date((long) (BA.ObjectToNumber(_tempmap.Get((Object)("sunset")))*1000))));
__c.DateTime.setDateFormat(_dateformat);
// This file is what _initialize reads back, so the last reading shows before a new fetch
// completes.
__c.File.WriteMap(_directory,"weather.txt",_weatherdata);
if (__c.SubExists(ba,_eventtarget,_callbackname+"_Ready")) { 
// CallSubDelayed queues the call, so the target runs after the current event finishes rather than
// inside this method.
__c.CallSubDelayed(ba,_eventtarget,_callbackname+"_Ready");
 };
return "";
}
/**
 * Runs from innerInitialize on every _initialize call, resetting lists, maps, timer and view
 * before _initialize fills them.
 */
public String  _class_globals() throws Exception{
_apikey = "YOUR_OPENWEATHERMAP_API_KEY";
_location = "";
_pendingtext = "";
_weatherkeys = new anywheresoftware.b4a.objects.collections.List();
_weatherkeys = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("main"),(Object)("description"),(Object)("icon"),(Object)("temp"),(Object)("pressure"),(Object)("humidity"),(Object)("temp_min"),(Object)("temp_max"),(Object)("visibility"),(Object)("wind_speed"),(Object)("wind_degrees"),(Object)("cloud_cover"),(Object)("sunrise"),(Object)("sunset")});
_weatherunits = new anywheresoftware.b4a.objects.collections.List();
_weatherunits = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(""),(Object)(""),(Object)(""),(Object)("°C"),(Object)(" hPa"),(Object)("%"),(Object)("°C"),(Object)("°C"),(Object)(" meters"),(Object)(" m/s"),(Object)("°"),(Object)("%"),(Object)(""),(Object)("")});
_weatherdefaults = new anywheresoftware.b4a.objects.collections.List();
_weatherdefaults = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)("")});
_weatherlabels = new anywheresoftware.b4a.objects.collections.List();
_weatherlabels = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("Main"),(Object)("Description"),(Object)("Icon"),(Object)("Temperature"),(Object)("Pressure"),(Object)("Humidity"),(Object)("Low"),(Object)("High"),(Object)("Visibility"),(Object)("Wind speed"),(Object)("Wind direction"),(Object)("Cloud cover"),(Object)("Sunrise"),(Object)("Sunset")});
_labelmap = new anywheresoftware.b4a.objects.collections.Map();
_weatherdata = new anywheresoftware.b4a.objects.collections.Map();
_unitmap = new anywheresoftware.b4a.objects.collections.Map();
_m_refreshinterval = (int) (0);
_refreshtimer = new anywheresoftware.b4a.objects.Timer();
_iconfile = "";
_directory = "";
_callbackname = "";
_iconview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_eventtarget = new Object();
return "";
}
/**
 * Maps a heading to one of 16 compass points, each 22.5° wide and centred on its direction, so
 * bounds sit at 11.25 + 22.5k. Example: 200 is not below 191.25 but is below 213.75, giving "SSW";
 * 350 gives "N". Non-numeric input and values of 360 or more give "".
 */
public String  _degreestocardinal(String _degrees) throws Exception{
if (__c.Not(__c.IsNumber(_degrees))) { 
if (true) return "";};
if (Double.parseDouble(_degrees)<11.25) { 
if (true) return "N";
 }else if(Double.parseDouble(_degrees)<33.75) { 
if (true) return "NNE";
 }else if(Double.parseDouble(_degrees)<56.25) { 
if (true) return "NE";
 }else if(Double.parseDouble(_degrees)<78.75) { 
if (true) return "ENE";
 }else if(Double.parseDouble(_degrees)<101.25) { 
if (true) return "E";
 }else if(Double.parseDouble(_degrees)<123.75) { 
if (true) return "ESE";
 }else if(Double.parseDouble(_degrees)<146.25) { 
if (true) return "SE";
 }else if(Double.parseDouble(_degrees)<168.75) { 
if (true) return "SSE";
 }else if(Double.parseDouble(_degrees)<191.25) { 
if (true) return "S";
 }else if(Double.parseDouble(_degrees)<213.75) { 
if (true) return "SSW";
 }else if(Double.parseDouble(_degrees)<236.25) { 
if (true) return "SW";
 }else if(Double.parseDouble(_degrees)<258.75) { 
if (true) return "WSW";
 }else if(Double.parseDouble(_degrees)<281.25) { 
if (true) return "W";
 }else if(Double.parseDouble(_degrees)<303.75) { 
if (true) return "WNW";
 }else if(Double.parseDouble(_degrees)<326.25) { 
if (true) return "NW";
 }else if(Double.parseDouble(_degrees)<348.75) { 
if (true) return "NNW";
 }else if(Double.parseDouble(_degrees)<360) { 
if (true) return "N";
 }else {
if (true) return "";
 };
return "";
}
/**
 * Starts an asynchronous request; the reply arrives later in _jobdone under the job name "main".
 * The log line leaves out the appid part.
 */
public String  _fetchweather() throws Exception{
httpjob _job = null;
_job = new httpjob();
_job._initialize(ba,"main",this);
_job._download /*String*/ ("http://api.openweathermap.org/data/2.5/weather?"+_location+"&appid="+_apikey);
__c.LogImpl("47995399","http://api.openweathermap.org/data/2.5/weather?"+_location,0);
return "";
}
/**
 * The three getters return "" for unknown keys instead of null.
 */
public String  _getlabel(String _datakey) throws Exception{
if (true) return BA.ObjectToString(_labelmap.GetDefault((Object)(_datakey),(Object)("")));
return "";
}
public String  _getunit(String _datakey) throws Exception{
if (true) return BA.ObjectToString(_unitmap.GetDefault((Object)(_datakey),(Object)("")));
return "";
}
public String  _getvalue(String _datakey) throws Exception{
if (true) return BA.ObjectToString(_weatherdata.GetDefault((Object)(_datakey),(Object)("")));
return "";
}
/**
 * Order matters: innerInitialize sets up ba before the timer and directory are used, and the
 * lookups are built before any fetch can complete.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,String _callback,String _loc,boolean _fetchimmediately,int _interval) throws Exception{
innerInitialize(_ba);
int _i = 0;
_directory = new anywheresoftware.b4a.objects.RuntimePermissions().GetSafeDirDefaultExternal("");
_location = _loc;
_eventtarget = _target;
_callbackname = _callback;
_m_refreshinterval = _interval;
// Event prefix "tmrInterval" routes ticks to _tmrinterval_tick; the 1000 ms value is not used for
// refreshes because _jobdone sets the real interval before enabling it.
_refreshtimer.Initialize(ba,"tmrInterval",(long) (1000));
_refreshtimer.setEnabled(__c.False);
__c.LogImpl("47929869",_directory+"\\weather.txt",0);
 // restore the last cached weather data if available
if (__c.File.Exists(_directory,"weather.txt")) { 
// ReadMap replaces the map object, so any earlier reference to _weatherdata no longer sees
// updates.
_weatherdata = __c.File.ReadMap(_directory,"weather.txt");
__c.LogImpl("47929872",BA.ObjectToString(_weatherdata),0);
 }else {
_weatherdata.Initialize();
 };
_labelmap.Initialize();
_unitmap.Initialize();
 // build label and unit lookups, and fill in defaults for missing values
{
final int step4 = 1;
final int limit4 = (int) (_weatherkeys.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_labelmap.Put(_weatherkeys.Get(_i),_weatherlabels.Get(_i));
_unitmap.Put(_weatherkeys.Get(_i),_weatherunits.Get(_i));
// Only missing or empty entries are filled, so cached values survive; with all defaults "", this
// mainly guarantees each key is present.
if (_weatherdata.GetDefault(_weatherkeys.Get(_i),(Object)("")).equals(""))  { 
_weatherdata.Put(_weatherkeys.Get(_i),_weatherdefaults.Get(_i));
 };
 }
};
if (_fetchimmediately) { 
_fetchweather();
 };
return "";
}
/**
 * Takes effect at the next fetch; it does not start one.
 */
public String  _setlocation(String _loc) throws Exception{
_location = _loc;
return "";
}
/**
 * Disabling first makes each tick start one fetch; _jobdone re-arms the timer, so the next period
 * is measured from when the reply arrives.
 */
public String  _tmrinterval_tick() throws Exception{
_refreshtimer.setEnabled(__c.False);
_fetchweather();
return "";
}
public String  _writebytestofile(String _dir,String _filename,byte[] _bytes) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is false, so an existing file of the same name is overwritten.
_out = __c.File.OpenOutput(_dir,_filename,__c.False);
_out.WriteBytes(_bytes,(int) (0),_bytes.length);
_out.Close();
return "";
}
/**
 * Only JOBDONE is dispatched here, which is how a finished httpjob reports back; other names
 * return SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "JOBDONE"))
	return _jobdone((com.cyvelia.dashboard.httpjob) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
