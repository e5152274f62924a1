/*
 * A custom view that shows the current time as HH:MM, optionally with seconds, in a label that
 * fills its base panel. _initialize must run first: it calls innerInitialize, which resets every
 * field through class_globals, then stores the caller's event name and module and prepares a
 * one-second timer. _designercreateview later wraps the base panel and label, applies the
 * TextColor and ShowSeconds properties, and starts the timer. Each tick rewrites the label text,
 * and _base_resize keeps the label matching the panel size.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clockview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Builds the BA context only once per instance. The static sub table is filled by reflection
	 * on the first instance and then shared by every later one. Running class_globals here resets
	 * all fields, so callers must set fields only after this returns.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.clockview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", clockview.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _parentmodule = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _parentpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _clocklabel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.Timer _timer1 = null;
public boolean _showseconds = false;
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
 * A zero duration applies the new bounds at once, keeping the label at the origin and the full
 * size of the panel.
 */
public String  _base_resize(double _width,double _height) throws Exception{
_clocklabel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_width),(int) (_height));
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_parentmodule = new Object();
_parentpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_clocklabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_timer1 = new anywheresoftware.b4a.objects.Timer();
_showseconds = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_parentpanel.setObject(_base);
_clocklabel.setObject(_lbl.getObject());
// The label starts at 0,0 with the panel's current size; later size changes go through
// _base_resize.
_parentpanel.AddView((android.view.View)(_clocklabel.getObject()),(int) (0),(int) (0),_parentpanel.getWidth(),_parentpanel.getHeight());
_clocklabel.SetTextAlignment("CENTER","CENTER");
_clocklabel.setTextColor(anywheresoftware.b4a.objects.B4XViewWrapper.XUI.PaintOrColorToColor(_props.Get((Object)("TextColor"))));
// The ShowSeconds designer property decides whether every tick appends seconds.
_showseconds = BA.ObjectToBoolean(_props.Get((Object)("ShowSeconds")));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Calls the tick once right away so the label shows the time immediately instead of after the
// first 1000 ms interval.
_timer1_tick();
return "";
}
public String  _initialize(BA _ba,Object _module,String _eventnamevalue) throws Exception{
innerInitialize(_ba);
_eventname = _eventnamevalue;
_parentmodule = _module;
// The timer is created here but stays disabled until _designercreateview enables it. Its "Timer1"
// event name routes each tick to _timer1_tick.
_timer1.Initialize(ba,"Timer1",(long) (1000));
return "";
}
public String  _timer1_tick() throws Exception{
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Time shown as HH:MM, two digits each
_clocklabel.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2.0",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_now)))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2.0",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_now)))));
// Seconds are appended to the text just set, and every part is read from the same _now value, so
// 09:05 becomes 09:05:07.
if (_showseconds) { 
_clocklabel.setText(BA.ObjectToCharSequence(_clocklabel.getText()+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2.0",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_now)))));};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then reports every sub name as not found.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
