/*
 * Runs the dashboard's main screen. The Android lifecycle, menu, key and permission callbacks are
 * passed through the BA runtime to the lowercase event subs further down. Creation happens in two
 * phases. onCreate installs an empty layout, and WaitForLayout waits until that layout has a size.
 * Then afterFirstLayout sets up the process globals once and the per-activity globals, and raises
 * activity_create followed by activity_resume. The create sub loads the layout, styles the gauges
 * and reads configuration from the builder table; static fields keep state across activity
 * recreation, while _locationchanged and _fntdash_value feed live data into the labels.
 */
package com.cyvelia.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	/**
	 * Holds the instance that has been created or resumed and not yet paused. It is set in
	 * onCreate and onResume and cleared in onPause, and callbacks compare against it so that a
	 * stale instance does nothing.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a laid-out view. Every onCreate resets it, so each new
	 * instance waits for its own layout again.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag. It is true only for the first create in
	 * the process and is cleared right after that event.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide statics are reset once per process, not
     * on every activity recreation.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, built by the first onCreate and shared by later instances. activityBA
	 * is rebuilt for each instance and bound to its layout.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weakly holds an instance that paused without finishing, so the next onCreate can finish it
     * instead of leaving two copies alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    
public static B4XViewWrapper.XUI _xuihelper = null;
/**
 * Speed shown on the dashboard, in km/h or mph depending on _measureunit. It is written by
 * _locationchanged.
 */
public static int _currentspeed = 0;
/**
 * Kept in kilometres. _refreshdisplay converts it for display when the unit is not METRIC.
 */
public static int _odometer = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public static com.cyvelia.dashboard.dbconnect _dbconnect = null;
public static String _distresscall = "";
/**
 * "METRIC" selects km-based units throughout this class. Any other value, including the empty
 * default, selects miles.
 */
public static String _measureunit = "";
public static String _model = "";
/**
 * Last value handed to the RPM meter. It is updated from dash data only when that value is below
 * 1200, and it is stored with each speed ratio row.
 */
public static double _rpmvalue = 0;
public static int _speedlimit = 0;
public static boolean _speedalert = false;
public static boolean _tpmsenabled = false;
public static boolean _voiceenabled = false;
public static boolean _datalogenabled = false;
public static String _udpip = "";
public static int _udpport = 0;
public static String _wifi_ip = "";
public static String _network_ip = "";
public static double _temperature = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public com.cyvelia.dashboard.rpmmeter _rpmmeter1 = null;
public com.cyvelia.dashboard.clockview _clockview1 = null;
public com.cyvelia.dashboard.weather _weatherservice = null;
public com.cyvelia.dashboard.odometer _odometermodule = null;
public com.cyvelia.dashboard.yoyo _relaymodule = null;
public com.cyvelia.dashboard.voicecmd _voicecommandmodule = null;
public com.cyvelia.dashboard.netconnect _netconnectmodule = null;
public B4XViewWrapper _lblspeed = null;
public B4XViewWrapper _lblspeedunit = null;
public B4XViewWrapper _lblmodel = null;
public B4XViewWrapper _lblgear = null;
public B4XViewWrapper _lblgearunit = null;
public B4XViewWrapper _lbltemp = null;
public B4XViewWrapper _lblodo = null;
public B4XViewWrapper _lblodounit = null;
public B4XViewWrapper _btndown = null;
public B4XViewWrapper _fntblsw = null;
public B4XViewWrapper _fntblrt = null;
public B4XViewWrapper _fntviws = null;
public B4XViewWrapper _fntbrgn = null;
public B4XViewWrapper _fntvisw = null;
public B4XViewWrapper _fntbl = null;
public B4XViewWrapper _fntbrsw = null;
public B4XViewWrapper _fntbrws = null;
public B4XViewWrapper _fntblws = null;
public B4XViewWrapper _fntws = null;
public B4XViewWrapper _fntbrbl = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _btnrecord = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _btnrelay = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgtpms = null;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first create in the process builds the shared runtime, loads its handler subs and
		// registers the display density. Later creates reuse all of this.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.cyvelia.dashboard", "com.cyvelia.dashboard.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Stays marked as paused until the resume event is raised from afterFirstLayout or
        // ResumeMessage.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // full screen without a title bar
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The shared weak reference to the activity runtime is cleared until afterFirstLayout
        // creates the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // WaitForLayout is posted 5 ms later, but only when the starter helper returns true;
        // otherwise this method does not post it.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

/**
 * Reports whether any of the eleven activity classes listed here currently has a non-null
 * mostCurrent instance.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (setup.mostCurrent != null);
vis = vis | (servicing.mostCurrent != null);
vis = vis | (tpms.mostCurrent != null);
vis = vis | (articulate.mostCurrent != null);
vis = vis | (call.mostCurrent != null);
vis = vis | (contact.mostCurrent != null);
vis = vis | (maps.mostCurrent != null);
vis = vis | (radio.mostCurrent != null);
vis = vis | (settings.mostCurrent != null);
vis = vis | (speedratio.mostCurrent != null);
return vis;}
/**
 * Re-posts itself every 5 ms until the layout reports a non-zero width. It stops without work if
 * the flag is already set or no instance is current, for example after a pause.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// Pins the layout params to the measured pixel size before the activity runtime and its
		// views are created.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
private void afterFirstLayout() {
    // A newer instance may have become current during the wait. Only the current instance
    // continues.
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "com.cyvelia.dashboard", "com.cyvelia.dashboard.main");
	
	processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    // In shell mode the runtime gets SHELL on the first create and a CREATE event carrying the new
    // objects, and then the activity wrapper is rebound.
    if (BA.isShellModeRuntimeCheck(processBA)) {
		if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "com.cyvelia.dashboard.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // The order matters. _activity_create uses _dbconnect and _wakestate from the process globals,
    // and the view and module objects built by _globals, so both must run before it.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// Checked again because activity_create runs application code. The resume event is raised only
	// if this instance is still current.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (main) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		try {
			// Called through reflection on API 11 and above, so menu items added during create
			// appear. Failures are only printed.
			android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Items are collected during create and turned into real menu entries in
		// onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. onOptionsItemSelected raises that sub.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, returning false means no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with the runtime's culture. A click raises
			// "<name>_click", with the item title as the sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is handled here; every other item goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook sees the menu, and the method always returns true so the menu is displayed.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus change is forwarded only when its handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Filled on the first key event, so subExists runs once per instance. Null means it has not
	 * been checked yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hook that returns true consumes the key before anything else.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// With a keypress sub, the back key on API 18 and above is consumed at once and
			// handled later by a posted HandleKeyDelayed. Other keys run the sub directly and
			// reach the default handling only when it returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result consumes the key. False on back finishes the activity, and
			// false on any other key lets onKeyDown fall through. Example: for back,
			// _activity_keypress returns True, so nothing finishes here and the quit dialog comes
			// from HandleBackKey.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);	
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as onKeyDown: a null or true result from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so that later getIntent calls return the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran for this instance, so there is nothing
        // to pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Any open dialog is dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Cleared here because ResumeMessage, WaitForLayout and isAnyActivityVisible treat null as
        // paused.
        mostCurrent = null;
		// Only an instance that is not finishing is remembered, so the next onCreate can finish
		// it.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted so it runs after onResume returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds its activity weakly, so a pending message does not keep an old instance alive. It
     * drops itself when another instance became current or this one paused before it ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime receives the full result first. The hook then gets only the request and
		// result codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event, handled by _globals below, which builds fresh per-instance
		// view and module objects.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised per permission, so grantResults must be at least as long as
            // permissions.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            // Each pair of permission name and granted flag matches the two parameters of
            // _activity_permissionresult.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
	        // The flag is set before the calls. A failing reset is rethrown as a RuntimeException
	        // and is not retried later in the process.
	        processGlobalsRun = true;
		    try {
		        main._process_globals();
                starter._process_globals();
                setup._process_globals();
                servicing._process_globals();
                tpms._process_globals();
                articulate._process_globals();
                call._process_globals();
                contact._process_globals();
                maps._process_globals();
                radio._process_globals();
                settings._process_globals();
                speedratio._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
public static String  _activity_click() throws Exception{
// with voice commands enabled a tap on the screen starts listening
if (_voiceenabled) { 
// A tap does nothing unless voice is enabled. The voice module is initialized lazily on the first
// tap if it isn't ready, then starts listening.
if (mostCurrent._voicecommandmodule.IsInitialized()) { 
mostCurrent._voicecommandmodule._startlistening();
 }else {
mostCurrent._voicecommandmodule._initialize(processBA);
mostCurrent._voicecommandmodule._startlistening();
 };
 };
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// KeepAlive is called with True, so the device stays awake while the dashboard runs.
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
// The layout has to load first, because it fills the label and view fields that are styled below.
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
// The dial is drawn from the base.png asset, and the meter's scale font uses size 25.
mostCurrent._rpmmeter1._drawdial((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"base.png").getObject()));
mostCurrent._rpmmeter1._setscalefont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("gravedigger.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),(float) (25)));
// The speed and gear labels get the bold style of one asset font and keep the text size set in the
// layout. The indicator labels below get the normal style of a second asset font.
mostCurrent._lblspeed.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("gravedigger.ttf"),mostCurrent.__c.Typeface.STYLE_BOLD),mostCurrent._lblspeed.getTextSize()));
mostCurrent._lblgear.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("gravedigger.ttf"),mostCurrent.__c.Typeface.STYLE_BOLD),mostCurrent._lblgear.getTextSize()));
mostCurrent._fntblsw.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntblsw.getTextSize()));
mostCurrent._fntblrt.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntblrt.getTextSize()));
mostCurrent._fntviws.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntviws.getTextSize()));
mostCurrent._fntbrgn.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntbrgn.getTextSize()));
mostCurrent._fntvisw.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntvisw.getTextSize()));
mostCurrent._fntbl.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntbl.getTextSize()));
mostCurrent._fntbrsw.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntbrsw.getTextSize()));
mostCurrent._fntbrws.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntbrws.getTextSize()));
mostCurrent._fntws.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntws.getTextSize()));
mostCurrent._fntbrbl.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntbrbl.getTextSize()));
mostCurrent._fntblws.setFont(mostCurrent._xuihelper.CreateFont(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.LoadFromAssets("K-Unit_BTH.ttf"),mostCurrent.__c.Typeface.STYLE_NORMAL),mostCurrent._fntblws.getTextSize()));
// Default text colour for each indicator. Three of them share RGB 255,170,9, and _fntdash_value
// recolours _fntws on every update.
mostCurrent._fntblsw.setTextColor(mostCurrent.__c.Colors.Green);
mostCurrent._fntblrt.setTextColor(mostCurrent.__c.Colors.Green);
mostCurrent._fntviws.setTextColor(mostCurrent.__c.Colors.Yellow);
mostCurrent._fntbrgn.setTextColor(mostCurrent._xuihelper.Color_RGB((int) (255),(int) (170),(int) (9)));
mostCurrent._fntvisw.setTextColor(mostCurrent.__c.Colors.Red);
mostCurrent._fntbl.setTextColor(mostCurrent.__c.Colors.Red);
mostCurrent._fntbrsw.setTextColor(mostCurrent._xuihelper.Color_RGB((int) (255),(int) (170),(int) (9)));
mostCurrent._fntbrws.setTextColor(mostCurrent._xuihelper.Color_RGB((int) (255),(int) (170),(int) (9)));
mostCurrent._fntws.setTextColor(mostCurrent.__c.Colors.Blue);
mostCurrent._fntbrbl.setTextColor(mostCurrent.__c.Colors.Yellow);
mostCurrent._fntblws.setTextColor(mostCurrent.__c.Colors.Red);
// Only the label text shows; every indicator background is made transparent.
mostCurrent._fntblsw.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntblrt.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntviws.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntbrgn.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntvisw.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntbl.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntbrsw.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntbrws.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntws.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntbrbl.setColor(mostCurrent.__c.Colors.Transparent);
mostCurrent._fntblws.setColor(mostCurrent.__c.Colors.Transparent);
// _dbconnect is process-wide and stays open across activity recreation, so it is opened on the
// first create, or again when a quit has closed it. _loadbuilderconfig below needs it on every create.
if (_firsttime || mostCurrent._dbconnect._database.IsInitialized()==Common.False) { 
mostCurrent._dbconnect._initialize(processBA);
 };
// Configuration loads before the network starts, because _startnetwork builds the weather query
// from the latitude and longitude this load stores in starter.
_loadbuilderconfig();
mostCurrent._relaymodule._initialize(processBA);
_startnetwork();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// the back key asks for confirmation before quitting
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0: {
// Deferred so the modal dialog opens after the key event returns. Returning True stops runDirectly
// from finishing the activity.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"HandleBackKey");
if (true) return anywheresoftware.b4a.keywords.Common.True;
break; }
default: {
if (true) return anywheresoftware.b4a.keywords.Common.False;
break; }
}
;
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// GPS is stopped on every pause. After a later resume it starts again only through the permission
// result.
Common.CallSubNew(processBA,starter.getObject(),"StopGPS");
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// Only a granted fine-location result starts GPS. Denials and the storage permission result are
// ignored here.
if ((_permission).equals("android.permission.ACCESS_FINE_LOCATION") && _result) { 
Common.CallSubNew(processBA,starter.getObject(),"StartGPS");
 };
return "";
}
public static String  _activity_resume() throws Exception{
// When GPS is off, the user sees a toast and the location settings screen, and no permission is
// requested on this pass. When GPS is on, the location request leads to StartGPS through the
// permission result event.
if (starter._gps.getGPSEnabled()==Common.False) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Please enable the GPS device."),Common.False);
Common.StartActivity(processBA,(Object)(starter._gps.getLocationSettingsIntent()));
 }else {
starter._permissions.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
 };
// Storage permission is requested only while it is missing.
if (!starter._permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")) { 
starter._permissions.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
 };
// Unit labels and model are refreshed on every resume, so a changed unit or model shows up.
_refreshdisplay();
return "";
}
public static String  _alert_tpms(String _title) throws Exception{
// Each pair of titles shares one icon, and "AllItGood" shows the pressure_empty image. Any other
// title matches no case and leaves the current icon in place.
switch (BA.switchObjectToInt(_title,"FrontHighPressure","RearHighPressure","FrontLowPressure","RearLowPressure","FrontHighTemp","RearHighTemp","AllItGood")) {
case 0: 
case 1: {
mostCurrent._imgtpms.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"high_tire.png").getObject()));
 break; }
case 2: 
case 3: {
mostCurrent._imgtpms.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"low_tire.png").getObject()));
 break; }
case 4: 
case 5: {
mostCurrent._imgtpms.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"temp_tire.png").getObject()));
 break; }
case 6: {
mostCurrent._imgtpms.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"pressure_empty.png").getObject()));
 break; }
}
;
return "";
}
public static String  _btndown_click() throws Exception{
Common.StartActivity(processBA,(Object)(setup.getObject()));
return "";
}
public static String  _btnrecord_click() throws Exception{
Common.LogImpl("47340033",BA.ObjectToString(mostCurrent._btnrecord.getTag()),0);
// The tag toggles between "STOP" and "RECORD" and decides which voice command is sent. It must be
// non-null, since equals is called on it.
if (mostCurrent._btnrecord.getTag().equals((Object)("STOP"))) { 
mostCurrent._btnrecord.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"stop_record.png").getObject()));
mostCurrent._voicecommandmodule._command(1);
mostCurrent._btnrecord.setTag((Object)("RECORD"));
 }else {
mostCurrent._btnrecord.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"start_record.png").getObject()));
mostCurrent._voicecommandmodule._command(2);
mostCurrent._btnrecord.setTag((Object)("STOP"));
 };
return "";
}
public static String  _btnrelay_click() throws Exception{
// the relay can only be switched while the IOIO timer runs
if (mostCurrent._relaymodule._timer_ioio.getEnabled()) { 
Common.LogImpl("47405570",BA.ObjectToString(mostCurrent._btnrelay.getTag()),0);
// Like the record button, the tag toggles between "STOP" and "START" and decides whether RL1_ON or
// RL1_OFF is called on the relay module.
if (mostCurrent._btnrelay.getTag().equals((Object)("STOP"))) { 
mostCurrent._btnrelay.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"on.png").getObject()));
Common.CallSubNew(processBA,(Object)(mostCurrent._relaymodule),"RL1_ON");
mostCurrent._btnrelay.setTag((Object)("START"));
 }else {
mostCurrent._btnrelay.setBitmap((android.graphics.Bitmap)(mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"off.png").getObject()));
Common.CallSubNew(processBA,(Object)(mostCurrent._relaymodule),"RL1_OFF");
mostCurrent._btnrelay.setTag((Object)("STOP"));
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("No K-Unit BTH to find, be sure to have the equipment paired first for use this function"),Common.False);
 };
return "";
}
public static String  _finishallactivities() throws Exception{
anywheresoftware.b4j.object.JavaObject jo = null;
// closes every activity of this task
jo = new anywheresoftware.b4j.object.JavaObject();
// The context is the current activity, so finishAffinity is called on it.
jo.InitializeContext(processBA);
jo.RunMethod("finishAffinity",(Object[]) anywheresoftware.b4a.keywords.Common.Null);
return "";
}
public static String  _refreshdisplay() throws Exception{
// Example: with _odometer at 100 and an imperial unit, the label shows Round(100 × 0.621371) =
// Round(62.1371) = 62 with "Mi".
if (_measureunit.equals("METRIC")) { 
mostCurrent._lblodounit.setText(BA.ObjectToCharSequence("Km"));
mostCurrent._lblspeedunit.setText(BA.ObjectToCharSequence("Km/h"));
mostCurrent._lblodo.setText(BA.ObjectToCharSequence(_odometer));
 }else {
mostCurrent._lblodounit.setText(BA.ObjectToCharSequence("Mi"));
mostCurrent._lblspeedunit.setText(BA.ObjectToCharSequence("Mph"));
mostCurrent._lblodo.setText(BA.ObjectToCharSequence(Common.Round(_odometer*0.621371)));
 };
mostCurrent._lblmodel.setText(BA.ObjectToCharSequence(_model));
return "";
}
public static void  _fntdash_value(anywheresoftware.b4a.objects.collections.Map _value) throws Exception{
// Runs the state machine below with no parent object. resume runs synchronously up to the first
// Sleep and then returns; the rest continues on later 250 ms wake-ups. A second call during a
// blink starts a separate run that interleaves with the first.
ResumableSub_fntDash_Value rsub = new ResumableSub_fntDash_Value(null,_value);
rsub.resume(processBA, null);
}
/**
 * Each case is one step, and the state field picks the next one. Sleep returns out of resume, and
 * -1 ends the run.
 */
public static class ResumableSub_fntDash_Value extends BA.ResumableSub {
/**
 * parent is null here. Every access through it is to a static member, which Java resolves by the
 * declared type, so no dereference takes place.
 */
public ResumableSub_fntDash_Value(com.cyvelia.dashboard.main parent,anywheresoftware.b4a.objects.collections.Map _value) {
this.parent = parent;
this._value = _value;
}
com.cyvelia.dashboard.main parent;
anywheresoftware.b4a.objects.collections.Map _value;
/**
 * This field shadows main._rpmvalue. Only state 3 writes the static field.
 */
double _rpmvalue = 0;
/**
 * Both blink loops use this counter, and each loop resets it to 0 when it starts.
 */
int _i = 0;
int step25;
int limit25;
int step36;
int limit36;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Unit labels are refreshed first, and the fntSWBL entry is read as a number.
_refreshdisplay();
_rpmvalue = BA.ObjectToNumber(_value.Get((Object)("fntSWBL")));
if (true) break;

case 1:
this.state = 6;
// Below 1200 the value goes to the meter and to the static field. At 1200 or more, state 5 does
// nothing, so both keep their previous values.
if (_rpmvalue<1200) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._rpmmeter1._setvalue(BA.ObjectToNumber(_value.Get((Object)("fntSWBL"))));
parent._rpmvalue = BA.ObjectToNumber(_value.Get((Object)("fntSWBL")));
 if (true) break;

case 5:
this.state = 6;
;
 if (true) break;

case 6:
this.state = 7;
// The map entries are copied as text into their labels, and fntSWGN goes to the gear label.
parent.mostCurrent._fntviws.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntVIWS"))));
parent.mostCurrent._fntbrgn.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBRGN"))));
parent.mostCurrent._fntvisw.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntVISW"))));
parent.mostCurrent._fntbl.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBL"))));
parent.mostCurrent._fntbrsw.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBRSW"))));
parent.mostCurrent._fntbrws.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBRWS"))));
parent.mostCurrent._lblgear.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntSWGN"))));
parent.mostCurrent._fntblws.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBLWS"))));
parent.mostCurrent._fntbrbl.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBRBL"))));
parent.mostCurrent._fntws.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntWS"))));
if (true) break;

case 7:
this.state = 12;
// "G" turns the label blue; any other text turns it green.
if (parent.mostCurrent._fntws.getText().equals("G")) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent.mostCurrent._fntws.setTextColor(parent.mostCurrent.__c.Colors.Blue);
 if (true) break;

case 11:
this.state = 12;
parent.mostCurrent._fntws.setTextColor(parent.mostCurrent.__c.Colors.Green);
 if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._fntblsw.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBLSW"))));
if (true) break;

case 13:
this.state = 26;
// Only an "M" value blinks. Anything else jumps to state 26, leaving the text just set.
if (_value.Get((Object)("fntBLSW")).equals((Object)("M"))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
// blink the "M" indicator
this.state = 25;
// The loop runs i from 0 to 5: six passes of 250 ms, 1.5 s in total. Even i shows "M" and odd i
// shows blank, so the last pass (i = 5) leaves the label blank.
step25 = 1;
limit25 = (int) (5);
_i = (int) (0) ;
this.state = 41;
if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
if (_i % 2 == 0) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
parent.mostCurrent._fntblsw.setText(BA.ObjectToCharSequence("M"));
 if (true) break;

case 23:
this.state = 24;
parent.mostCurrent._fntblsw.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 24:
this.state = 42;
;
// Sleep schedules a resume and returns. State 43 then leads to state 42, which increments i.
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (250));
this.state = 43;
return;
case 43:
this.state = 42;
;
 if (true) break;

case 25:
this.state = 26;
;
 if (true) break;

case 26:
this.state = 27;
parent.mostCurrent._fntblrt.setText(BA.ObjectToCharSequence(_value.Get((Object)("fntBLRT"))));
if (true) break;

case 27:
this.state = 40;
// Same blinking as above for an "L" value, on the other label.
if (_value.Get((Object)("fntBLRT")).equals((Object)("L"))) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
// blink the "L" indicator
this.state = 39;
// Again six passes from 0 to 5, ending blank after about 1.5 s.
step36 = 1;
limit36 = (int) (5);
_i = (int) (0) ;
this.state = 44;
if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
this.state = 38;
if (_i % 2 == 0) { 
this.state = 35;
}else {
this.state = 37;
}if (true) break;

case 35:
this.state = 38;
parent.mostCurrent._fntblrt.setText(BA.ObjectToCharSequence("L"));
 if (true) break;

case 37:
this.state = 38;
parent.mostCurrent._fntblrt.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 38:
this.state = 45;
;
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (250));
this.state = 46;
return;
case 46:
this.state = 45;
;
 if (true) break;

case 39:
this.state = 40;
;
 if (true) break;

case 40:
this.state = -1;
;
if (true) break;

case 41:
this.state = 25;
// Loop test: while i is within the limit, the run enters the body at state 18; otherwise it leaves
// to state 25 and on to the "L" check.
if ((step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25)) this.state = 18;
if (true) break;

case 42:
this.state = 41;
_i = ((int)(0 + _i + step25));
if (true) break;

case 44:
this.state = 39;
// Loop test for the second blink: the body is at state 32, and state 39 leads to the end at -1.
if ((step36 > 0 && _i <= limit36) || (step36 < 0 && _i >= limit36)) this.state = 32;
if (true) break;

case 45:
this.state = 44;
_i = ((int)(0 + _i + step36));
if (true) break;
}
    }
}
}
public static String  _globals() throws Exception{
// Runs on every create, so each instance gets fresh view and module objects. It also resets the
// static _temperature.
mostCurrent._rpmmeter1 = new com.cyvelia.dashboard.rpmmeter();
mostCurrent._clockview1 = new com.cyvelia.dashboard.clockview();
mostCurrent._weatherservice = new com.cyvelia.dashboard.weather();
mostCurrent._odometermodule = new com.cyvelia.dashboard.odometer();
mostCurrent._relaymodule = new com.cyvelia.dashboard.yoyo();
mostCurrent._voicecommandmodule = new com.cyvelia.dashboard.voicecmd();
mostCurrent._netconnectmodule = new com.cyvelia.dashboard.netconnect();
mostCurrent._lblspeed = new B4XViewWrapper();
mostCurrent._lblspeedunit = new B4XViewWrapper();
mostCurrent._lblmodel = new B4XViewWrapper();
mostCurrent._lblgear = new B4XViewWrapper();
mostCurrent._lblgearunit = new B4XViewWrapper();
mostCurrent._lbltemp = new B4XViewWrapper();
mostCurrent._lblodo = new B4XViewWrapper();
mostCurrent._lblodounit = new B4XViewWrapper();
mostCurrent._btndown = new B4XViewWrapper();
_temperature = 0;
mostCurrent._fntblsw = new B4XViewWrapper();
mostCurrent._fntblrt = new B4XViewWrapper();
mostCurrent._fntviws = new B4XViewWrapper();
mostCurrent._fntbrgn = new B4XViewWrapper();
mostCurrent._fntvisw = new B4XViewWrapper();
mostCurrent._fntbl = new B4XViewWrapper();
mostCurrent._fntbrsw = new B4XViewWrapper();
mostCurrent._fntbrws = new B4XViewWrapper();
mostCurrent._fntblws = new B4XViewWrapper();
mostCurrent._fntws = new B4XViewWrapper();
mostCurrent._fntbrbl = new B4XViewWrapper();
mostCurrent._btnrecord = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btnrelay = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgtpms = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
public static String  _gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _msg = null;
int _i = 0;
anywheresoftware.b4a.gps.GpsSatelliteWrapper _s = null;
_msg = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_msg.Initialize();
// For each satellite, one line is appended with PRN, SNR, used-in-fix flag, azimuth and elevation;
// the numbers use the "1.2" smart-string format. limit3 is size − 1, so an empty list skips the
// loop.
_msg.Append("Satellites:").Append(Common.CRLF);
{
final int step3 = 1;
final int limit3 = (int) (_satellites.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_s = new anywheresoftware.b4a.gps.GpsSatelliteWrapper();
_s.setObject((android.location.GpsSatellite)(_satellites.Get(_i)));
_msg.Append(Common.CRLF).Append(BA.NumberToString(_s.getPrn())).Append(" "+Common.SmartStringFormatter("1.2",(Object)(_s.getSnr()))).Append(" ").Append(BA.ObjectToString(_s.getUsedInFix()));
_msg.Append(" ").Append(" "+Common.SmartStringFormatter("1.2",(Object)(_s.getAzimuth()))).Append(" "+Common.SmartStringFormatter("1.2",(Object)(_s.getElevation())));
 }
};
return "";
}
public static String  _handlebackkey() throws Exception{
int _response = 0;
// Msgbox2 waits for an answer. Only the positive "Yes" answer quits.
_response = Common.Msgbox2(BA.ObjectToCharSequence("Please confirm to Quit"),BA.ObjectToCharSequence("W A R N I N G"),"Yes","","No",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA);
if (_response==Common.DialogResponse.POSITIVE) { 
_dbconnect._database.Close();
// The UDP port is released too, so a later launch in the same process can listen on it again.
if (mostCurrent._netconnectmodule.IsInitialized()) { 
mostCurrent._netconnectmodule.udpSocket.Close();
 };
// After the database and socket are closed, this activity finishes and then finishAffinity
// finishes the rest of the task.
mostCurrent._activity.Finish();
_finishallactivities();
 };
return "";
}
public static String  _loadbuilderconfig() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _i = 0;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Reads every builder row in ID order, but only the row with ID 1 is applied. Without that row,
// all settings keep their process defaults and the display and module helpers below never run.
_c.setObject((android.database.Cursor)(_dbconnect._database.ExecQuery("SELECT * FROM builder ORDER by ID")));
{
final int step4 = 1;
final int limit4 = (int) (_c.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_c.setPosition(_i);
// only the row with ID 1 holds the configuration
if (_c.GetString("ID").equals(BA.NumberToString(1))) { 
_model = _c.GetString("label");
mostCurrent._lblmodel.setText(BA.ObjectToCharSequence(_model));
_measureunit = _c.GetString("measure");
starter._latitude = _c.GetString("latitude");
starter._longitude = _c.GetString("longitude");
_distresscall = _c.GetString("distresscall");
// The text is parsed as a double and then cast, which truncates: "1234.9" becomes 1234.
// Non-numeric text throws a NumberFormatException.
_odometer = (int) (Double.parseDouble(_c.GetString("odometer")));
mostCurrent._lblodo.setText(BA.ObjectToCharSequence(_odometer));
// The odometer module is initialized after the stored odometer value is in place.
mostCurrent._odometermodule._initialize(processBA);
if (_measureunit.equals("METRIC")) { 
// A placeholder top speed stays shown until the first location fix. 149 is 240 × 0.621371 ≈ 149.1,
// rounded.
mostCurrent._lblspeed.setText(BA.ObjectToCharSequence("240"));
 }else {
mostCurrent._lblspeed.setText(BA.ObjectToCharSequence("149"));
 };
_speedlimit = (int) (Double.parseDouble(_c.GetString("speed")));
_speedalert = BA.ObjectToBoolean(_c.GetString("speedalert"));
_tpmsenabled = BA.ObjectToBoolean(_c.GetString("tpms"));
_voiceenabled = BA.ObjectToBoolean(_c.GetString("voice"));
_datalogenabled = BA.ObjectToBoolean(_c.GetString("datalog"));
_udpip = _c.GetString("udpIP");
_udpport = (int) (Double.parseDouble(_c.GetString("udpPort")));
Common.LogImpl("46160415","StartBuilder",0);
// These helpers run once for the matching row, after every setting they read has been set.
_refreshdisplay();
_startvoicecommand();
_updateweather();
 };
 }
};
_c.Close();
return "";
}
public static String  _locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
if (_measureunit.equals("METRIC")) { 
// Location speed in m/s is multiplied by 3.6 to get km/h. Example at 10 m/s: metric gives
// Round(36) = 36. Imperial gives Round(36) × 0.621371 = 22.37, which the int cast truncates to 22.
_currentspeed = (int) (Common.Round(_location1.getSpeed()*3.6));
 }else {
_currentspeed = (int) (Common.Round(_location1.getSpeed()*3.6)*0.621371);
 };
mostCurrent._lblspeed.setText(BA.ObjectToCharSequence(_currentspeed));
// The comparison is strict, so driving at exactly the limit shows no toast. While above it, a
// toast appears on every fix.
if (_speedalert && _currentspeed>_speedlimit) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("above the limit of "+BA.NumberToString(_speedlimit)+mostCurrent._lblspeedunit.getText()),Common.False);
 };
// while recording, every sample is stored for the speed ratio table
if (mostCurrent._voicecommandmodule._rec) { 
// The gear column takes the relay module's switch position. The rpm column takes the last value
// accepted from dash data, which is below 1200.
_dbconnect._database.ExecNonQuery2("INSERT INTO speed_ratio (speed,gear,rpm,name) VALUES(?,?,?,?)",Common.ArrayToList(new Object[]{(Object)(_currentspeed),(Object)(mostCurrent._relaymodule._switchposition),(Object)(_rpmvalue),(Object)(mostCurrent._voicecommandmodule._racename)}));
 };
if (_datalogenabled) { 
// On every fix, the same fixed comma-separated field list is handed to _udp_sendpacket.
mostCurrent._netconnectmodule._udp_sendpacket("Accelerometer,RPM,Speed,Gear,Temp,frontpressure,rearpressure,frontemp,reaptemp,inclination,lap,telemetry");
 };
return "";
}
public static String  _startnetwork() throws Exception{
String _urlbase = "";
if (mostCurrent._netconnectmodule.pingOk) { 
// The query carries the latitude and longitude that _loadbuilderconfig stored in starter.
_urlbase = "lat="+starter._latitude+"&lon="+starter._longitude;
// The "wt" prefix routes the service's results to _wt_ready and _wt_failed. When the ping did not
// succeed, the temperature label is cleared instead.
mostCurrent._weatherservice._initialize(mostCurrent.activityBA,main.getObject(),"wt",_urlbase,Common.True,(int) (5));
 }else {
mostCurrent._lbltemp.setText(BA.ObjectToCharSequence(""));
 };
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process through initializeProcessGlobals, so these values survive activity
// recreation.
_xuihelper = new B4XViewWrapper.XUI();
_currentspeed = 0;
_odometer = 0;
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_dbconnect = new com.cyvelia.dashboard.dbconnect();
_distresscall = "";
_measureunit = "";
_model = "";
_rpmvalue = 0;
_speedlimit = 0;
_speedalert = false;
_tpmsenabled = false;
_voiceenabled = false;
_datalogenabled = false;
_udpip = "";
_udpport = 0;
_wifi_ip = "";
_network_ip = "";
return "";
}
public static String  _updatetemperature() throws Exception{
// the weather service reports Kelvin
_temperature = (double)(Double.parseDouble(mostCurrent._weatherservice._getvalue("temp")));
if (_measureunit.equals("METRIC")) { 
mostCurrent._lbltemp.setText(BA.ObjectToCharSequence(Common.NumberFormat(_temperature-273.15,(int) (1),(int) (0))+"°C"));
 }else {
mostCurrent._lbltemp.setText(BA.ObjectToCharSequence(Common.NumberFormat(_temperature*1.8-459.67,(int) (1),(int) (0))+"°F"));
 };
return "";
}
public static String  _logdata() throws Exception{
if (_datalogenabled) { 
};
return "";
}
public static String  _updateweather() throws Exception{
// Initializes the network module, not the weather service, and only when TPMS or data logging is
// enabled.
if (_tpmsenabled || _datalogenabled) { 
mostCurrent._netconnectmodule._initialize(processBA);
 };
return "";
}
public static String  _startvoicecommand() throws Exception{
// The voice module is set up at config load only when voice is enabled. _activity_click can still
// set it up lazily later.
if (_voiceenabled) { 
mostCurrent._voicecommandmodule._initialize(processBA);
 };
return "";
}
public static String  _wt_failed() throws Exception{
// A weather request failure is only logged, and the temperature label keeps its current text.
Common.LogImpl("47012353","wt_Failed",0);
return "";
}
public static String  _wt_ready() throws Exception{
// Called when the weather service named "wt" has data. The temperature label is then updated from
// its "temp" value.
_updatetemperature();
return "";
}
}
