/*
 * Draws a car-style rev gauge on a designer panel. The lowest third of the Min..Max range is a
 * filled arc, and the rest is a bar that widens toward the right, with ten numbered scale labels
 * whose highlight follows the value. designercreateview reads the Min, Max, RedLineTo, Color and
 * UM properties, builds a needle panel and a dial panel of the same size, and lays out the labels.
 * It then draws the dial once through drawdial, followed by the empty gauge. setvalue and
 * updategauge repaint only the needle panel and the label styles, while base_resize moves the
 * views. initialize has to run first, because designercreateview uses the BA context and the XUI
 * object that it sets up.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class rpmmeter 
	extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance to initialize fills it and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on the first call but runs class_globals on every call, so
     * calling initialize again resets all fields and replaces the view wrappers with new empty
     * ones.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.rpmmeter");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.cyvelia.dashboard.rpmmeter.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _eventname = "";
    public Object _callback = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _dialpanel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _needlepanel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _valuelabel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _unitlabel = null;
    /**
     * Ten labels where index i shows i+1; updategauge highlights one of them per value.
     */
    public anywheresoftware.b4a.objects.B4XViewWrapper[] _scalelabels = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    /**
     * Fill color for the arc and bar; the part beyond the red line is drawn in red instead.
     */
    public int _needlecolor = 0;
    /**
     * Base panel size captured once in designercreateview for label layout; base_resize does not
     * update these.
     */
    public int _panelwidth = 0;
    public int _panelheight = 0;
    public double _minvalue = 0;
    public double _maxvalue = 0;
    /**
     * Labels above this value turn reddish and the bar gets a red overlay; with the default 0
     * every label counts as above it.
     */
    public double _redlinevalue = 0;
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

public String  _base_resize(double _width,double _height) throws Exception{
// Needle and dial panels get the same rectangle so the dial's ticks stay over the bar; neither is
// repainted here, and updategauge reads the needle panel's new size on its next call.
_needlepanel.SetLayoutAnimated((int) (0),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)),(int) (_width-__c.DipToCurrent((int) (40))),(int) (_height-__c.DipToCurrent((int) (40))));
_dialpanel.SetLayoutAnimated((int) (0),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)),(int) (_width-__c.DipToCurrent((int) (40))),(int) (_height-__c.DipToCurrent((int) (40))));
// The value label's top stays at a tenth of the height, and every size follows the new width and
// height.
_valuelabel.SetLayoutAnimated((int) (0),__c.DipToCurrent((int) (40)),(int) (_height/(double)10),(int) (_width-__c.DipToCurrent((int) (40))),(int) (_height));
// The unit label fills the bottom fifth: with height 300, top 240 and height 60.
_unitlabel.SetLayoutAnimated((int) (0),__c.DipToCurrent((int) (40)),(int) (_height-_height/(double)5),(int) (_width-__c.DipToCurrent((int) (40))),(int) (_height/(double)5));
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dialpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_needlepanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_valuelabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_unitlabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_scalelabels = new anywheresoftware.b4a.objects.B4XViewWrapper[(int) (10)];
{
int count = _scalelabels.length;
for (int i = 0;i < count;i++) {
_scalelabels[i] = new anywheresoftware.b4a.objects.B4XViewWrapper();
}
}
;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_needlecolor = _xui.Color_Yellow;
_panelwidth = 0;
_panelheight = 0;
_minvalue = 0;
// Max is used as a divisor in updategauge's label checks, so it must not be zero.
_maxvalue = 1000;
_redlinevalue = 0;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblunit = null;
int _labelwidth = 0;
int _i = 0;
anywheresoftware.b4a.objects.LabelWrapper _scalelabel = null;
_panel.setObject((java.lang.Object)(_base));
_valuelabel.setObject((android.view.View)(_lbl.getObject()));
// These props overwrite the class_globals defaults and are in value units.
_minvalue = BA.ObjectToNumber(_props.Get((Object)("Min")));
_maxvalue = BA.ObjectToNumber(_props.Get((Object)("Max")));
_redlinevalue = BA.ObjectToNumber(_props.Get((Object)("RedLineTo")));
_needlecolor = _xui.PaintOrColorToColor(_props.Get((Object)("Color")));
_panelwidth = _panel.getWidth();
_panelheight = _panel.getHeight();
_needlepanel = _xui.CreatePanel(ba,"");
_needlepanel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_panelwidth,_panelheight);
_dialpanel = _xui.CreatePanel(ba,"");
_dialpanel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_panelwidth,_panelheight);
_lblunit = new anywheresoftware.b4a.objects.LabelWrapper();
_lblunit.Initialize(ba,"");
_unitlabel.setObject((android.view.View)(_lblunit.getObject()));
_unitlabel.setTextColor(_xui.Color_Green);
_unitlabel.setColor(_xui.Color_Transparent);
// The UM property supplies the unit text; setunittext can replace it later.
_unitlabel.setText(BA.ObjectToCharSequence(_props.Get((Object)("UM"))));
_unitlabel.setFont(_xui.CreateDefaultFont((float) (20)));
_unitlabel.SetTextAlignment("TOP","CENTER");
// The dial panel is added after the needle panel, so it sits above it and its ticks show over the
// bar.
_panel.AddView((android.view.View)(_needlepanel.getObject()),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)),_panelwidth-__c.DipToCurrent((int) (60)),_panelheight-__c.DipToCurrent((int) (40)));
_panel.AddView((android.view.View)(_dialpanel.getObject()),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)),_panelwidth-__c.DipToCurrent((int) (60)),_panelheight-__c.DipToCurrent((int) (40)));
_panel.AddView((android.view.View)(_valuelabel.getObject()),__c.DipToCurrent((int) (40)),(int) (_panelheight/(double)10),_panelwidth-__c.DipToCurrent((int) (60)),_panelheight);
_panel.AddView((android.view.View)(_unitlabel.getObject()),__c.DipToCurrent((int) (40)),(int) (_panelheight-_panelheight/(double)5),_panelwidth-__c.DipToCurrent((int) (60)),(int) (_panelheight/(double)5));
_valuelabel.SetTextAlignment("CENTER","CENTER");
// the scale labels share the panel width in ten slots
_labelwidth = (int) (_panelwidth/(double)10);
{
final int step = 1;
final int limit = (int) (9);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_scalelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_scalelabel.Initialize(ba,"");
_scalelabels[_i].setObject((android.view.View)(_scalelabel.getObject()));
if (_i<2) {
// the first two labels sit on the left side of the arc
_panel.AddView((android.view.View)(_scalelabels[_i].getObject()),(int) (0),(int) (_panelheight-__c.DipToCurrent((int) (60))-_panelheight*_i/(double)2),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
_scalelabels[_i].SetTextAlignment("CENTER","CENTER");
}else if(_i==2) {
// drawdial later moves this label's left onto the third arc tick.
_panel.AddView((android.view.View)(_scalelabels[_i].getObject()),__c.DipToCurrent((int) (60)),(int) (_panelheight*0.04),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
_scalelabels[_i].SetTextAlignment("CENTER","CENTER");
}else if(_i==9) {
// The label showing 10 is the only one drawdial leaves in place, flush with the right edge.
_panel.AddView((android.view.View)(_scalelabels[_i].getObject()),_panel.getWidth()-_labelwidth,(int) (0),_labelwidth,__c.DipToCurrent((int) (40)));
_scalelabels[_i].SetTextAlignment("CENTER","RIGHT");
}else {
// Example with width 600: slot width 60, so label 3 starts at 150; drawdial then recenters it on
// its tick.
_panel.AddView((android.view.View)(_scalelabels[_i].getObject()),(int) ((_i-0.5)*_labelwidth),(int) (0),_labelwidth,__c.DipToCurrent((int) (40)));
_scalelabels[_i].SetTextAlignment("CENTER","CENTER");
};
_scalelabels[_i].setText(BA.ObjectToCharSequence(_i+1));
_scalelabels[_i].setTextSize((float) (30));
_scalelabels[_i].setFont(_xui.CreateDefaultFont((float) (30)));
 }
};
// Runs after all labels exist because drawdial repositions them; the snapshot, taken before the
// base panel is painted black, becomes the dial's background bitmap.
_drawdial(_panel.Snapshot());
_panel.setColor(_xui.Color_Black);
// Draws the resting gauge so the gray track shows right after creation.
_updategauge(0);
return "";
}
public String  _updategauge(double _value) throws Exception{
double _angle = 0;
double _barlength = 0;
anywheresoftware.b4a.objects.B4XCanvas.B4XPath _p = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XPath _p2 = null;
int _i = 0;
String _scaled = "";
int _n = 0;
anywheresoftware.b4a.objects.B4XCanvas _cvs = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _r = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _normalfont = null;
_cvs = new anywheresoftware.b4a.objects.B4XCanvas();
// Clears the panel's child views so each call starts from an empty needle panel before a new
// canvas is attached.
_needlepanel.RemoveAllViews();
_cvs.Initialize(_needlepanel);
_r = _cvs.getTargetRect();
// The light gray fill is the unlit track; the colored shape is drawn over it.
_cvs.DrawRect(_r,_xui.Color_LightGray,anywheresoftware.b4a.keywords.Common.True,(float) (1));
// the lowest third of the range is drawn as an arc, the rest as a bar
if (_value<_minvalue+(_maxvalue-_minvalue)/(double)3) { 
// The sweep grows from 0 to 180 degrees across the lowest third; with Min 0 and Max 1000, value
// 100 gives 54 degrees.
_angle = 180*(_value-_minvalue)/((_maxvalue-_minvalue)/(double)3);
_p = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
// Pie centered at half the height with radius equal to the height, starting at 90 degrees
// (straight down) and sweeping clockwise toward the top.
_p.InitializeArc((float) (_needlepanel.getHeight()/(double)2),(float) (_needlepanel.getHeight()/(double)2),_needlepanel.getHeight(),(float) (90),(float) (_angle));
_cvs.DrawPath(_p,_needlecolor,anywheresoftware.b4a.keywords.Common.True,(float) (1));
 }else {
// The bar grows from half the height to the full width over the upper two thirds of the range.
// Example with Min 0 and Max 1000: value 666.7 gives half of (width - height/2).
_barlength = ((_needlepanel.getWidth()-_needlepanel.getHeight()/(double)2))*(_value-(_minvalue+(_maxvalue-_minvalue)/(double)3))/(_maxvalue-(_minvalue+(_maxvalue-_minvalue)/(double)3));
_p = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
_p2 = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
_p.Initialize((float) (0),(float) (0));
// Three shapes by band; with Min 0 and Max 1000 the cut points are 610 and 700, and below 610 the
// bar is a plain rectangle from the left edge.
if (_value<(_maxvalue-_minvalue)*0.61) { 
_p.LineTo((float) (_needlepanel.getHeight()/(double)2+_barlength),(float) (0));
_p.LineTo((float) (_needlepanel.getHeight()/(double)2+_barlength),(float) (_needlepanel.getHeight()));
_p.LineTo((float) (0),(float) (_needlepanel.getHeight()));
 }else if(_value<(_maxvalue-_minvalue)*0.7) { 
// The top edge is stretched by 1.04 and the bottom corner is pinned at 0.53 of the width, giving a
// slanted right side.
_p.LineTo((float) (_needlepanel.getHeight()/(double)2+_barlength*1.04),(float) (0));
_p.LineTo((float) (_needlepanel.getWidth()*0.53),(float) (_needlepanel.getHeight()));
_p.LineTo((float) (0),(float) (_needlepanel.getHeight()));
 }else {
// The bottom corner sits at 0.59 of the width, the same point drawdial's slanted ticks aim at.
_p.LineTo((float) (_needlepanel.getHeight()/(double)2+1.04*_barlength),(float) (0));
_p.LineTo((float) (_needlepanel.getWidth()*0.59),(float) (_needlepanel.getHeight()));
_p.LineTo((float) (0),(float) (_needlepanel.getHeight()));
// The red overlay is only built in this top band.
if (_value>_redlinevalue) { 
// red part of the bar beyond the red line
_p2.Initialize((float) ((_needlepanel.getWidth()-_needlepanel.getHeight()/(double)2)*(_redlinevalue-(_minvalue+(_maxvalue-_minvalue)/(double)3))/(_maxvalue-(_minvalue+(_maxvalue-_minvalue)/(double)3))*1.04+_needlepanel.getHeight()/(double)2),(float) (0));
_p2.LineTo((float) (_needlepanel.getHeight()/(double)2+_barlength*1.04),(float) (0));
_p2.LineTo((float) (_needlepanel.getWidth()*0.59),(float) (_needlepanel.getHeight()));
 };
 }
;
_cvs.DrawPath(_p,_needlecolor,anywheresoftware.b4a.keywords.Common.True,(float) (1));
// p2 is only initialized in the top band above the red line, so this check keeps an empty path
// from being drawn.
if (_p2.IsInitialized()) { 
_cvs.DrawPath(_p2,_xui.Color_Red,anywheresoftware.b4a.keywords.Common.True,(float) (1));
 };
 };
// The labels highlighted before go back to the plain face.
_normalfont = _xui.CreateFont((android.graphics.Typeface)(__c.Typeface.CreateNew(__c.Typeface.LoadFromAssets("gravedigger.ttf"),__c.Typeface.STYLE_NORMAL)),(float) (25));
{
final int step = 1;
final int limit = (int) (9);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_scalelabels[_i].setTextSize((float) (25));
_scalelabels[_i].setFont(_normalfont);
if (_i+1>_redlinevalue/(double)_maxvalue*10) { 
_scalelabels[_i].setTextColor(_xui.Color_RGB((int) (200),(int) (100),(int) (100)));
 }else {
_scalelabels[_i].setTextColor(_xui.Color_Gray);
 };
 }
};
// the integer part of the scaled value selects the highlighted scale label
_scaled = BA.NumberToString(__c.Min(9,__c.Max(0,10*(_value-1)/(double)_maxvalue)));
// The integer part is cut from the text at the first '.' or ','. This works with either decimal
// separator. Example: value 451 with Max 1000 gives 4.5, so n = 4 and the label showing "5" is
// highlighted. n stays within 0..9, so values from Max + 1 up highlight the last label.
_n = (int) (Double.parseDouble(_scaled.indexOf(".")>-1 || _scaled.indexOf(",")>-1 ? _scaled.substring(0,_scaled.replace(",",".").indexOf(".")) : _scaled));
// The active label is redrawn bold at size 35, larger than the 25 the loop above reset it to.
_scalelabels[_n].setFont(_xui.CreateFont((android.graphics.Typeface)(__c.Typeface.CreateNew(__c.Typeface.LoadFromAssets("gravedigger.ttf"),__c.Typeface.STYLE_BOLD)),(float) (35)));
// Uses the same red-line test as the loop, so the active label is red above the red line and white
// otherwise.
if (_n+1>_redlinevalue/(double)_maxvalue*10) { 
_scalelabels[_n].setTextColor(_xui.Color_Red);
 }else {
_scalelabels[_n].setTextColor(_xui.Color_White);
 };
_cvs.Invalidate();
// The canvas is released after invalidating, and the next call builds a fresh one.
_cvs.Release();
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _getfacebitmap() throws Exception{
// Bitmap of the dial panel as currently drawn, including background and ticks.
return _dialpanel.Snapshot();
}
public String  _getunittext() throws Exception{
return _unitlabel.getText();
}
/**
 * Stores the callback and event name after innerInitialize, because its class_globals call would
 * otherwise reset them.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_callback = _callback1;
return "";
}
/**
 * Paints the face bitmap stretched over the dial panel, then draws nine ticks in shapes matching
 * updategauge's arc, bar and widening bands. It moves scale labels 0 to 8 onto the ticks in order
 * through the counter s.
 */
public String  _drawdial(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _facebmp) throws Exception{
int _i = 0;
int _x = 0;
int _y = 0;
int _s = 0;
double _k = 0;
anywheresoftware.b4a.objects.B4XCanvas _cvs = null;
_cvs = new anywheresoftware.b4a.objects.B4XCanvas();
// Tick length as a fraction of the height, shrinking by 0.02 per arc tick: 0.52, 0.50, 0.48.
_k = 0.52;
_s = 0;
_dialpanel.RemoveAllViews();
_cvs.Initialize(_dialpanel);
_cvs.ClearRect(_cvs.getTargetRect());
_cvs.DrawBitmap((android.graphics.Bitmap)(_facebmp.getObject()),_cvs.getTargetRect());
// ticks on the arc part of the dial
{
final int step = 53;
final int limit = (int) (270);
// Angles 145, 198 and 251 degrees; with Min 0 and Max 1000 these are the arc ends for values near
// 100, 200 and 300, the labels 1 to 3.
_i = (int) (145) ;
for (;_i <= limit ;_i = _i + step ) {
_x = 0;
_y = 0;
_x = (int) (_needlepanel.getHeight()/(double)2+_needlepanel.getHeight()*_k*__c.CosD(_i));
_y = (int) (_needlepanel.getHeight()/(double)2+_needlepanel.getHeight()*_k*__c.SinD(_i));
_cvs.DrawLine((float) (_needlepanel.getHeight()/(double)2),(float) (_needlepanel.getHeight()/(double)2),_x,_y,__c.Colors.Black,__c.DipToCurrent((int) (3)));
_k = _k-0.02;
// The two lower ticks set a label's top, and the upper tick at 251 degrees sets a label's left.
if (_i<250) { 
_scalelabels[_s].setTop(_y+__c.DipToCurrent((int) (20)));
 }else {
_scalelabels[_s].setLeft((int) (_x+_needlepanel.getLeft()));
 };
_s = (int) (_s+1);
 }
};
// vertical ticks on the straight part
{
final int step = 100;
final int limit = (int) (267);
_i = (int) (67) ;
for (;_i <= limit ;_i = _i + step ) {
// Same mapping as the bar in updategauge, with i as the value above the one-third point; with Min
// 0 and Max 1000, i of 67, 167 and 267 sit near values 400, 500 and 600, the labels 4 to 6.
_x = (int) (_needlepanel.getHeight()/(double)2+(_needlepanel.getWidth()-_needlepanel.getHeight()/(double)2)*(_i/(double)666));
_y = (int) (0.06*_needlepanel.getHeight());
_cvs.DrawLine((float) (_x),(float) (_y),(float) (_x),(float) (_y+_needlepanel.getHeight()/(double)3),__c.Colors.Black,__c.DipToCurrent((int) (3)));
// Adds the needle panel's left offset to turn canvas x into base-panel x, then centers the label
// on the tick.
_scalelabels[_s].setLeft((int) (_x+_needlepanel.getLeft()-_scalelabels[_s].getWidth()/(double)2));
_s = (int) (_s+1);
 }
};
// One slanted tick at 0.57 of the bar span, near value 713 with Min 0 and Max 1000, for the label
// showing 7.
_x = (int) (_needlepanel.getHeight()/(double)2+(_needlepanel.getWidth()-_needlepanel.getHeight()/(double)2)*0.57);
_cvs.DrawLine((float) (_x),(float) (0.06*_needlepanel.getHeight()),(float) (0.56*_needlepanel.getWidth()),_needlepanel.getHeight(),__c.Colors.Black,__c.DipToCurrent((int) (3)));
_scalelabels[_s].setLeft((int) (_x+_needlepanel.getLeft()-_scalelabels[_s].getWidth()/(double)2));
_s = (int) (_s+1);
// slanted ticks on the widening part
{
final int step = 100;
final int limit = (int) (567);
_i = (int) (467) ;
for (;_i <= limit ;_i = _i + step ) {
// Uses the 1.04 stretch of the widening bar's top edge; with Min 0 and Max 1000, i of 467 and 567
// land near values 800 and 900 for labels 8 and 9, and each line ends at 0.59 of the width on the
// bottom edge.
_x = (int) ((_needlepanel.getWidth()-_needlepanel.getHeight()/(double)2)*(_i/(double)667)*1.04+_needlepanel.getHeight()/(double)2);
_cvs.DrawLine((float) (_x),(float) (0),(float) (0.59*_needlepanel.getWidth()),_needlepanel.getHeight(),__c.Colors.Black,__c.DipToCurrent((int) (3)));
_scalelabels[_s].setLeft((int) (_x+_needlepanel.getLeft()-_scalelabels[_s].getWidth()/(double)2));
_s = (int) (_s+1);
 }
};
_cvs.Invalidate();
_cvs.Release();
return "";
}
/**
 * updategauge resets every label's font on each call, so a font set here lasts only until the next
 * update.
 */
public String  _setscalefont(anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _f) throws Exception{
int _i = 0;
{
final int step = 1;
final int limit = (int) (9);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_scalelabels[_i].setFont(_f);
 }
};
return "";
}
public String  _setunittext(String _text) throws Exception{
_unitlabel.setText(BA.ObjectToCharSequence(_text));
return "";
}
public String  _setvalue(double _value) throws Exception{
_updategauge(_value);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports every sub name as not found, so this method runs no sub.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
