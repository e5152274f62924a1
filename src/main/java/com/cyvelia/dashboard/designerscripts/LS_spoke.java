/*
 * Scales all views with a rate of 0.3, then sets listspoke's height to 0.4 times its width.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_spoke {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
// A width of 500 gives a height of 200, truncated by the cast.
laymap.get("listspoke").vw.setHeight((int)(0.4*laymap.get("listspoke").vw.getWidth()));
}
}
