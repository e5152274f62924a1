/*
 * Scales all views with a rate of 0.3, then gives the servicing list a height of 0.4 times its
 * width.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_servicing_history {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
// A list width of 900 gives a height of 360.
laymap.get("listservicing").vw.setHeight((int)(0.4*laymap.get("listservicing").vw.getWidth()));
}
}
