/*
 * Arranges the main dashboard screen after scaling every view with a rate of 0.3. The speed
 * readout is centered on the screen, and most other views are then chained to it or to each other,
 * each placed against the edge of a view set just before it. Statements run in order, so a view
 * must be moved before any later line reads its position. A key missing from laymap makes get
 * return null and the .vw access throw.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main {

/**
 * width and height size the screen-relative placements, and scale multiplies the fixed pixel gaps.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
// Centers lblspeed horizontally using integer halves: with width 1000 and a view width of 200,
// left = 500 - 100 = 400.
laymap.get("lblspeed").vw.setLeft((int)(0.5*width-laymap.get("lblspeed").vw.getWidth()/2));
// Puts the center of lblspeed at 65% of the screen height: with height 600 and a view height of
// 100, top = 390 - 50 = 340.
laymap.get("lblspeed").vw.setTop((int)(0.65*height-laymap.get("lblspeed").vw.getHeight()/2));
laymap.get("lblspeedunit").vw.setLeft((int)(0.5*width-laymap.get("lblspeedunit").vw.getWidth()/2));
// Places the unit label directly under lblspeed, so lblspeed must be positioned first.
laymap.get("lblspeedunit").vw.setTop(laymap.get("lblspeed").vw.getTop()+laymap.get("lblspeed").vw.getHeight());
laymap.get("lblgear").vw.setTop((int)(0.65*height-laymap.get("lblgear").vw.getHeight()/2));
laymap.get("lblgearunit").vw.setTop(laymap.get("lblgear").vw.getTop()+laymap.get("lblgear").vw.getHeight());
// Sits imgtpms on top of lblgear and centers it on lblgear's horizontal middle.
laymap.get("imgtpms").vw.setTop(laymap.get("lblgear").vw.getTop()-laymap.get("imgtpms").vw.getHeight());
laymap.get("imgtpms").vw.setLeft(laymap.get("lblgear").vw.getLeft()+laymap.get("lblgear").vw.getWidth()/2-laymap.get("imgtpms").vw.getWidth()/2);
// Gives rpmmeter1 a fixed aspect ratio: a width of 500 gives a height of 200.
laymap.get("rpmmeter1").vw.setHeight((int)(0.4*laymap.get("rpmmeter1").vw.getWidth()));
laymap.get("imgrpm").vw.setLeft(laymap.get("fntbrbl").vw.getLeft());
// Overlaps imgrpm 20*scale pixels into the bottom of the unit label; with scale 2 that is 40
// pixels.
laymap.get("imgrpm").vw.setTop((int)(laymap.get("lblspeedunit").vw.getTop()+laymap.get("lblspeedunit").vw.getHeight()-20d*scale));
laymap.get("fntblws").vw.setTop(laymap.get("rpmmeter1").vw.getTop());
laymap.get("fntblws").vw.setLeft(laymap.get("rpmmeter1").vw.getLeft());
laymap.get("fntws").vw.setTop(laymap.get("lblspeed").vw.getTop());
// Puts fntws against lblspeed's left edge, and fntbrbl goes under it against the same edge.
laymap.get("fntws").vw.setLeft(laymap.get("lblspeed").vw.getLeft()-laymap.get("fntws").vw.getWidth());
laymap.get("fntbrbl").vw.setTop(laymap.get("fntws").vw.getTop()+laymap.get("fntws").vw.getHeight());
laymap.get("fntbrbl").vw.setLeft(laymap.get("lblspeed").vw.getLeft()-laymap.get("fntbrbl").vw.getWidth());
// Builds a row left to right, each view starting at the previous one's right edge from fntblrt
// onward. Reordering these lines would make a view read a neighbour that has not moved yet.
laymap.get("fntblsw").vw.setLeft(laymap.get("fntblrt").vw.getLeft()+laymap.get("fntblrt").vw.getWidth());
laymap.get("fntviws").vw.setLeft(laymap.get("fntblsw").vw.getLeft()+laymap.get("fntblsw").vw.getWidth());
laymap.get("fntbrgn").vw.setLeft(laymap.get("fntviws").vw.getLeft()+laymap.get("fntviws").vw.getWidth());
laymap.get("fntvisw").vw.setLeft(laymap.get("fntbrgn").vw.getLeft()+laymap.get("fntbrgn").vw.getWidth());
laymap.get("fntbl").vw.setLeft(laymap.get("fntvisw").vw.getLeft()+laymap.get("fntvisw").vw.getWidth());
laymap.get("fntbrws").vw.setLeft(laymap.get("fntbl").vw.getLeft()+laymap.get("fntbl").vw.getWidth());
laymap.get("fntbrsw").vw.setLeft(laymap.get("fntbrws").vw.getLeft()+laymap.get("fntbrws").vw.getWidth());
// Lines up the buttons leftward from clockview1, with a 10*scale gap between buttons: with
// btnrecord at 800, scale 2 and a btnrelay width of 60, btnrelay's left is 800 - 20 - 60 = 720.
laymap.get("btnrecord").vw.setLeft((int)(laymap.get("clockview1").vw.getLeft()-laymap.get("btnrecord").vw.getWidth()));
laymap.get("btnrelay").vw.setLeft((int)(laymap.get("btnrecord").vw.getLeft()-10d*scale-laymap.get("btnrelay").vw.getWidth()));
laymap.get("btndown").vw.setLeft((int)(laymap.get("btnrelay").vw.getLeft()-10d*scale-laymap.get("btndown").vw.getWidth()));
}
}
