/*
 * Arranges the parameters screen after scaling all views with a rate of 0.3. A speed-limit button
 * is placed right of btunit with an alert label pinned inside its bottom-right corner. Below that,
 * a label-and-field form is chained from imgdialbox's top, and a slider image under the dial box
 * carries a centered label. Each placement reads positions already set by earlier lines, so the
 * order must be kept.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_param {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
// Leaves a gap of 10*scale after btunit's right edge; with scale 1.5 the gap is 15 pixels.
laymap.get("btlimit").vw.setLeft((int)(laymap.get("btunit").vw.getLeft()+laymap.get("btunit").vw.getWidth()+10d*scale));
// Right-aligns the alert label inside btlimit with a 7*scale inset.
laymap.get("lblspeedalert").vw.setLeft((int)(laymap.get("btlimit").vw.getLeft()+laymap.get("btlimit").vw.getWidth()-7d*scale-laymap.get("lblspeedalert").vw.getWidth()));
// Aligns the bottom of the alert label with btlimit's bottom.
laymap.get("lblspeedalert").vw.setTop(laymap.get("btlimit").vw.getTop()+laymap.get("btlimit").vw.getHeight()-laymap.get("lblspeedalert").vw.getHeight());
laymap.get("imgdialbox").vw.setLeft(laymap.get("btunit").vw.getLeft());
// Starts the form 10*scale below the top of the dial box.
laymap.get("lblodo").vw.setTop((int)(laymap.get("imgdialbox").vw.getTop()+10d*scale));
laymap.get("edtodo").vw.setLeft(laymap.get("lblodo").vw.getLeft()+laymap.get("lblodo").vw.getWidth());
laymap.get("lblunit").vw.setLeft(laymap.get("edtodo").vw.getLeft()+laymap.get("edtodo").vw.getWidth());
laymap.get("lblcall").vw.setLeft(laymap.get("lblodo").vw.getLeft());
// Each label row goes under the previous label, while each edit field goes under the previous edit
// field. This keeps the two columns stacked separately even when label and field heights differ.
laymap.get("lblcall").vw.setTop(laymap.get("lblodo").vw.getTop()+laymap.get("lblodo").vw.getHeight());
laymap.get("edtcall").vw.setLeft(laymap.get("lblcall").vw.getLeft()+laymap.get("lblcall").vw.getWidth());
laymap.get("edtcall").vw.setTop(laymap.get("edtodo").vw.getTop()+laymap.get("edtodo").vw.getHeight());
laymap.get("lbldash").vw.setLeft(laymap.get("lblcall").vw.getLeft());
laymap.get("lbldash").vw.setTop(laymap.get("lblcall").vw.getTop()+laymap.get("lblcall").vw.getHeight());
laymap.get("edtdash").vw.setLeft(laymap.get("lbldash").vw.getLeft()+laymap.get("lbldash").vw.getWidth());
laymap.get("edtdash").vw.setTop(laymap.get("edtcall").vw.getTop()+laymap.get("edtcall").vw.getHeight());
laymap.get("imgslider").vw.setLeft(laymap.get("imgdialbox").vw.getLeft());
laymap.get("imgslider").vw.setTop(laymap.get("imgdialbox").vw.getTop()+laymap.get("imgdialbox").vw.getHeight());
// Centers lblwanip both ways within imgslider, using integer halves of each size.
laymap.get("lblwanip").vw.setLeft(laymap.get("imgslider").vw.getLeft()+laymap.get("imgslider").vw.getWidth()/2-laymap.get("lblwanip").vw.getWidth()/2);
laymap.get("lblwanip").vw.setTop(laymap.get("imgslider").vw.getTop()+laymap.get("imgslider").vw.getHeight()/2-laymap.get("lblwanip").vw.getHeight()/2);
}
}
