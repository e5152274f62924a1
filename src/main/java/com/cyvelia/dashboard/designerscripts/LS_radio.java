/*
 * Lays out a grid of twelve radio buttons in three rows of four after scaling all views with a
 * rate of 0.3. The first button of each row (btradio1, 5 and 9) gets its size from the screen
 * width. The next three in that row copy its size and are chained rightward with a 6*scale gap.
 * Each row's top is 1*scale below the previous row's first button. Lefts of the row starters and
 * tops of btradio2 to btradio4 are not set here, so they keep their scaled designer positions.
 */
package com.cyvelia.dashboard.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_radio {

/**
 * Sizes depend only on width: with width 800, each button is 184 by 120 pixels. A row then spans
 * 4*184 + 3*6*scale pixels from its first button's left, which is 763 pixels with scale 1.5.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(laymap);
// The first button's size must be set before the chain below, because the chain reads its width
// and height.
laymap.get("btradio1").vw.setWidth((int)(0.23*width));
laymap.get("btradio1").vw.setHeight((int)(0.15*width));
// Each left is the previous button's right edge plus 6*scale, truncated to int.
laymap.get("btradio2").vw.setLeft((int)(laymap.get("btradio1").vw.getLeft()+laymap.get("btradio1").vw.getWidth()+6d*scale));
laymap.get("btradio2").vw.setWidth(laymap.get("btradio1").vw.getWidth());
laymap.get("btradio2").vw.setHeight(laymap.get("btradio1").vw.getHeight());
laymap.get("btradio3").vw.setLeft((int)(laymap.get("btradio2").vw.getLeft()+laymap.get("btradio2").vw.getWidth()+6d*scale));
laymap.get("btradio3").vw.setWidth(laymap.get("btradio1").vw.getWidth());
laymap.get("btradio3").vw.setHeight(laymap.get("btradio1").vw.getHeight());
laymap.get("btradio4").vw.setLeft((int)(laymap.get("btradio3").vw.getLeft()+laymap.get("btradio3").vw.getWidth()+6d*scale));
laymap.get("btradio4").vw.setWidth(laymap.get("btradio1").vw.getWidth());
laymap.get("btradio4").vw.setHeight(laymap.get("btradio1").vw.getHeight());
// The second row repeats the width-based sizing rather than copying btradio1's size; the result is
// the same for the same width.
laymap.get("btradio5").vw.setWidth((int)(0.23*width));
laymap.get("btradio5").vw.setHeight((int)(0.15*width));
// Puts the second row just under the first by reading btradio1's top and its height, which was set
// above.
laymap.get("btradio5").vw.setTop((int)(laymap.get("btradio1").vw.getTop()+laymap.get("btradio1").vw.getHeight()+1d*scale));
laymap.get("btradio6").vw.setLeft((int)(laymap.get("btradio5").vw.getLeft()+laymap.get("btradio5").vw.getWidth()+6d*scale));
laymap.get("btradio6").vw.setWidth(laymap.get("btradio5").vw.getWidth());
laymap.get("btradio6").vw.setHeight(laymap.get("btradio5").vw.getHeight());
// Aligns btradio6 to btradio8 with the row starter's top, because their own designer tops are not
// used.
laymap.get("btradio6").vw.setTop(laymap.get("btradio5").vw.getTop());
laymap.get("btradio7").vw.setLeft((int)(laymap.get("btradio6").vw.getLeft()+laymap.get("btradio6").vw.getWidth()+6d*scale));
laymap.get("btradio7").vw.setWidth(laymap.get("btradio5").vw.getWidth());
laymap.get("btradio7").vw.setHeight(laymap.get("btradio5").vw.getHeight());
laymap.get("btradio7").vw.setTop(laymap.get("btradio5").vw.getTop());
laymap.get("btradio8").vw.setLeft((int)(laymap.get("btradio7").vw.getLeft()+laymap.get("btradio7").vw.getWidth()+6d*scale));
laymap.get("btradio8").vw.setWidth(laymap.get("btradio5").vw.getWidth());
laymap.get("btradio8").vw.setHeight(laymap.get("btradio5").vw.getHeight());
laymap.get("btradio8").vw.setTop(laymap.get("btradio5").vw.getTop());
laymap.get("btradio9").vw.setWidth((int)(0.23*width));
laymap.get("btradio9").vw.setHeight((int)(0.15*width));
// Places the third row in the same way, below btradio5.
laymap.get("btradio9").vw.setTop((int)(laymap.get("btradio5").vw.getTop()+laymap.get("btradio5").vw.getHeight()+1d*scale));
laymap.get("btradio10").vw.setLeft((int)(laymap.get("btradio9").vw.getLeft()+laymap.get("btradio9").vw.getWidth()+6d*scale));
laymap.get("btradio10").vw.setWidth(laymap.get("btradio9").vw.getWidth());
laymap.get("btradio10").vw.setHeight(laymap.get("btradio9").vw.getHeight());
laymap.get("btradio10").vw.setTop(laymap.get("btradio9").vw.getTop());
laymap.get("btradio11").vw.setLeft((int)(laymap.get("btradio10").vw.getLeft()+laymap.get("btradio10").vw.getWidth()+6d*scale));
laymap.get("btradio11").vw.setWidth(laymap.get("btradio9").vw.getWidth());
laymap.get("btradio11").vw.setHeight(laymap.get("btradio9").vw.getHeight());
laymap.get("btradio11").vw.setTop(laymap.get("btradio9").vw.getTop());
laymap.get("btradio12").vw.setLeft((int)(laymap.get("btradio11").vw.getLeft()+laymap.get("btradio11").vw.getWidth()+6d*scale));
laymap.get("btradio12").vw.setWidth(laymap.get("btradio9").vw.getWidth());
laymap.get("btradio12").vw.setHeight(laymap.get("btradio9").vw.getHeight());
laymap.get("btradio12").vw.setTop(laymap.get("btradio9").vw.getTop());
}
}
