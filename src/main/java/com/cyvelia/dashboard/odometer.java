package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class odometer extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.odometer");
          // The sub table is static, so it is loaded once and shared by every instance.
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
      }
      if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.cyvelia.dashboard.odometer.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.gps.LocationWrapper _startlocation = null;
public anywheresoftware.b4a.gps.LocationWrapper _endlocation = null;
public int _samplecount = 0;
public boolean _tripended = false;
public anywheresoftware.b4a.objects.Timer _odometertimer = null;
public double _distancemeters = 0;
public double _odometervalue = 0;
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
// ' --- TRIP GPS VARIABLES ---
_startlocation = new anywheresoftware.b4a.gps.LocationWrapper();
_endlocation = new anywheresoftware.b4a.gps.LocationWrapper();
_samplecount = 0;
_tripended = __c.False;
// ' --- ODOMETER VARIABLES ---
_odometertimer = new anywheresoftware.b4a.objects.Timer();
_distancemeters = 0;
_odometervalue = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// ' Reset both values for a fresh start
_samplecount = 0;
_tripended = __c.False;
_odometervalue = _main._odometer;
// ' --- THE HEARTBEAT TIMER ---
// 'This timer triggers every 5 seconds for the math
_odometertimer.Initialize(ba,"TimerOdometer",(long)(10*500));
_odometertimer.setEnabled(__c.True);
return "";
}
public String  _capturestartlocation() throws Exception{
// ' Start from the last GPS fix unless a previous window has ended
if (_tripended==__c.False) {
// 'Fresh start: take the current position
_startlocation = _starter._lastlocation;
}
else {
// 'Continue counting from the end of the previous window
_startlocation = _endlocation;
};
return "";
}
public String  _finishtrip() throws Exception{
// ' Capture the final GPS point
_endlocation = _starter._lastlocation;
// ' Use the LocationWrapper's built-in distance math
if (_startlocation.getLatitude()!=0 && _startlocation.getLongitude()!=0 && _endlocation.getLatitude()!=0 && _endlocation.getLongitude()!=0) {
_distancemeters = _startlocation.DistanceTo(_endlocation.getObject());
};
// 'Reset counters for the next window
_samplecount = 0;
_tripended = __c.True;
return "";
}
public String  _timerodometer_tick() throws Exception{
// 'Only run math if GPS is active
if (_starter._lastlocation.IsInitialized() && __c.True) {
_updatetrip();
// ' --- Final Calculation ---
_odometervalue = _odometervalue + (_distancemeters/(double)4400);
// ' The window's distance is counted once
_distancemeters = 0;
// ' Sync to the global variable
_main._odometer = (int) (_odometervalue);
};
return "";
}
public String  _updatetrip() throws Exception{
// ' 1. DRIVE DETECTION: Only trigger if speed > 5
if (_main._currentspeed>5) {
// 'Increment the counter on every call
_samplecount = _samplecount+1;
// 'Capture the starting point on the 1st beat
if (_samplecount==1) {
_capturestartlocation();
};
// 'Finish the window on the 5th beat
if (_samplecount==5) {
_finishtrip();
};
}
else {
// ' 2. STATIONARY/DATABASE BACKUP MODE
// ' Save odometer and position while stopped
_main._dbconnect._database.ExecNonQuery("UPDATE builder SET  odometer ='" + BA.NumberToString(_odometervalue) + "', longitude ='" + _starter._longitude + "', latitude ='" + _starter._latitude + "' WHERE ID = 1");
};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
