/*
 * Arranges the spoke edit form after scaling all views with a rate of 0.3. Each edit field is
 * placed after its label, and a button is right-aligned and vertically centered inside each field.
 * lblcomment is then positioned from these buttons and from btnannul.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_spokeedit {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
laymap.get("edtrequest").vw.setLeft(laymap.get("label1").vw.getLeft()+laymap.get("label1").vw.getWidth());
laymap.get("edtaction").vw.setLeft(laymap.get("label2").vw.getLeft()+laymap.get("label2").vw.getWidth());
// Right-aligns btnrec against edtrequest's right edge, which was just set, and the next line
// centers it vertically on edtrequest.
laymap.get("btnrec").vw.setLeft((int)(laymap.get("edtrequest").vw.getLeft()+laymap.get("edtrequest").vw.getWidth()-laymap.get("btnrec").vw.getWidth()));
laymap.get("btnrec").vw.setTop((int)(laymap.get("edtrequest").vw.getTop()+laymap.get("edtrequest").vw.getHeight()/2-laymap.get("btnrec").vw.getHeight()/2));
laymap.get("btnlisten").vw.setLeft((int)(laymap.get("edtaction").vw.getLeft()+laymap.get("edtaction").vw.getWidth()-laymap.get("btnlisten").vw.getWidth()));
laymap.get("btnlisten").vw.setTop((int)(laymap.get("edtaction").vw.getTop()+laymap.get("edtaction").vw.getHeight()/2-laymap.get("btnlisten").vw.getHeight()/2));
laymap.get("lblcomment").vw.setTop((int)(laymap.get("btnlisten").vw.getTop()+laymap.get("btnlisten").vw.getHeight()+10d));
// Ends with lblcomment's bottom 10 pixels above btnannul. This offset is a raw pixel value and is
// not multiplied by scale.
laymap.get("lblcomment").vw.setTop((int)(laymap.get("btnannul").vw.getTop()-10d-laymap.get("lblcomment").vw.getHeight()));
}
}
