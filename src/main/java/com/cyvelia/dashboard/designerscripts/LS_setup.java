/*
 * Lays out the setup menu as two rows of four square buttons, after scaling all views with a rate
 * of 0.3. Every button copies btnservicing's size, which is set from the screen width. The lefts
 * are then chained from a 4% margin with 4% gaps, and the rows are placed at fixed fractions of
 * the height. Sizes are assigned before lefts because each left reads the previous button's width.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_setup {

/**
 * Four columns of 0.2*width plus five gaps of 0.04*width fill the width exactly: with width 1000,
 * the lefts are 40, 280, 520 and 760 and the right margin is 40. The (int) casts truncate, so
 * width 1001 still gives a side of 200.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
// Uses width for both sides so the buttons stay square whatever the height.
laymap.get("btnservicing").vw.setHeight((int)(width*0.2));
laymap.get("btnservicing").vw.setWidth((int)(width*0.2));
laymap.get("btnratio").vw.setHeight(laymap.get("btnservicing").vw.getHeight());
laymap.get("btnratio").vw.setWidth(laymap.get("btnservicing").vw.getWidth());
laymap.get("btnrecord").vw.setHeight(laymap.get("btnservicing").vw.getHeight());
laymap.get("btnrecord").vw.setWidth(laymap.get("btnservicing").vw.getWidth());
laymap.get("btnseting").vw.setHeight(laymap.get("btnservicing").vw.getHeight());
laymap.get("btnseting").vw.setWidth(laymap.get("btnservicing").vw.getWidth());
laymap.get("btndata").vw.setHeight(laymap.get("btnservicing").vw.getHeight());
laymap.get("btndata").vw.setWidth(laymap.get("btnservicing").vw.getWidth());
laymap.get("btnmaps").vw.setHeight(laymap.get("btnservicing").vw.getHeight());
laymap.get("btnmaps").vw.setWidth(laymap.get("btnservicing").vw.getWidth());
laymap.get("btntpms").vw.setHeight(laymap.get("btnservicing").vw.getHeight());
laymap.get("btntpms").vw.setWidth(laymap.get("btnservicing").vw.getWidth());
laymap.get("btnradio").vw.setHeight(laymap.get("btnservicing").vw.getHeight());
laymap.get("btnradio").vw.setWidth(laymap.get("btnservicing").vw.getWidth());
laymap.get("btnservicing").vw.setLeft((int)(width*0.04));
laymap.get("btnratio").vw.setLeft((int)(laymap.get("btnservicing").vw.getLeft()+laymap.get("btnservicing").vw.getWidth()+width*0.04));
laymap.get("btnrecord").vw.setLeft((int)(laymap.get("btnratio").vw.getLeft()+laymap.get("btnratio").vw.getWidth()+width*0.04));
laymap.get("btnseting").vw.setLeft((int)(laymap.get("btnrecord").vw.getLeft()+laymap.get("btnrecord").vw.getWidth()+width*0.04));
// Second-row buttons reuse the first-row columns, so each sits under the button above it.
laymap.get("btndata").vw.setLeft(laymap.get("btnservicing").vw.getLeft());
laymap.get("btnmaps").vw.setLeft((int)(laymap.get("btnservicing").vw.getLeft()+laymap.get("btnservicing").vw.getWidth()+width*0.04));
laymap.get("btntpms").vw.setLeft((int)(laymap.get("btnratio").vw.getLeft()+laymap.get("btnratio").vw.getWidth()+width*0.04));
laymap.get("btnradio").vw.setLeft((int)(laymap.get("btnrecord").vw.getLeft()+laymap.get("btnrecord").vw.getWidth()+width*0.04));
// The first row's top is at 20% of the height and the second row's at 60%; with height 500 those
// are 100 and 300.
laymap.get("btnservicing").vw.setTop((int)(height*0.2));
laymap.get("btnratio").vw.setTop(laymap.get("btnservicing").vw.getTop());
laymap.get("btnrecord").vw.setTop(laymap.get("btnratio").vw.getTop());
laymap.get("btnseting").vw.setTop(laymap.get("btnrecord").vw.getTop());
laymap.get("btndata").vw.setTop((int)(0.6*height));
laymap.get("btnmaps").vw.setTop(laymap.get("btndata").vw.getTop());
laymap.get("btntpms").vw.setTop(laymap.get("btndata").vw.getTop());
laymap.get("btnradio").vw.setTop(laymap.get("btndata").vw.getTop());
}
}
