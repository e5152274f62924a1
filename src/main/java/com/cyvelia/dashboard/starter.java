/*
 * Brings up the process runtime. onCreate builds processBA, creates every module's process globals
 * through main, raises service_create (which initialises GPS), and then reports to ServiceHelper.
 * _process_globals must run before service_create because it creates _gps. _startgps and _stopgps
 * switch updates on and off. Each fix is stored here as a location and as text, then forwarded to
 * main's LocationChanged; satellite lists go to main's GpsStatus.
 */
package com.cyvelia.dashboard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Starter service: created before main's first layout. Holds the process-wide GPS and permission
 * objects and hands every GPS fix and satellite status to main.
 */
public class starter extends Service {
	public static BA processBA;

/**
 * Created in _process_globals and null before then.
 */
public static anywheresoftware.b4a.gps.GPS _gps = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _permissions = null;
/**
 * Text of the last fix's latitude, and below its longitude; both are empty until the first fix.
 */
public static String _latitude = "";
public static String _longitude = "";
public static anywheresoftware.b4a.gps.LocationWrapper _lastlocation = null;

	@Override
	public void onCreate() {
		super.onCreate();
		processBA = new BA(this, null, null, "com.cyvelia.dashboard", "com.cyvelia.dashboard.starter");
		processBA.loadHtSubs(this.getClass());
		// Process globals of every module exist before the service create event.
		main.initializeProcessGlobals();
		BA.LogInfo("** Service (starter) Create **");
		// Dispatched by name through the sub table to _service_create.
		processBA.raiseEvent(null, "service_create");
		ServiceHelper.StarterHelper.starterCreated(this);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system does not recreate the service after killing it unless a new start request
		// arrives.
		return START_NOT_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    public static Class<?> getObject() {
		return starter.class;
	}
public static String  _process_globals() throws Exception{
_gps = new anywheresoftware.b4a.gps.GPS();
_permissions = new anywheresoftware.b4a.objects.RuntimePermissions();
_latitude = "";
_longitude = "";
// Stays uninitialized until the first fix; odometer's timer checks IsInitialized.
_lastlocation = new anywheresoftware.b4a.gps.LocationWrapper();
return "";
}
public static String  _service_create() throws Exception{
// "GPS" is the event prefix, so fixes and status reach _gps_locationchanged and _gps_gpsstatus
// below.
_gps.Initialize("GPS");
return "";
}
public static String  _startgps() throws Exception{
// A minimum time of 0 and a minimum distance of 0 ask for every update the provider gives.
_gps.Start(processBA,(long) (0),(float) (0));
return "";
}
public static String  _stopgps() throws Exception{
_gps.Stop();
return "";
}
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
_lastlocation = _location1;
_latitude = BA.NumberToString(_location1.getLatitude());
_longitude = BA.NumberToString(_location1.getLongitude());
// As RuntimeTest shows, CallSubNew2 does nothing while main's mostCurrent is null, so fixes that
// arrive while main is paused update only these fields.
Common.CallSubNew2(processBA,main.getObject(),"LocationChanged",(Object)(_location1));
return "";
}
public static String  _gps_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
Common.CallSubNew2(processBA,main.getObject(),"GpsStatus",(Object)(_satellites));
return "";
}
}
