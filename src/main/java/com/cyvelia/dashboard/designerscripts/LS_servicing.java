/*
 * Arranges the servicing form after scaling all views with a rate of 0.3, putting each field or
 * label directly after the right edge of the view to its left.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_servicing {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
laymap.get("edtperformed").vw.setLeft(laymap.get("label3").vw.getLeft()+laymap.get("label3").vw.getWidth());
// Chains label1, edtdate, label2 and edtmileage left to right. label2 must move before edtmileage
// reads its left.
laymap.get("edtdate").vw.setLeft(laymap.get("label1").vw.getLeft()+laymap.get("label1").vw.getWidth());
laymap.get("label2").vw.setLeft(laymap.get("edtdate").vw.getLeft()+laymap.get("edtdate").vw.getWidth());
laymap.get("edtmileage").vw.setLeft(laymap.get("label2").vw.getLeft()+laymap.get("label2").vw.getWidth());
}
}
