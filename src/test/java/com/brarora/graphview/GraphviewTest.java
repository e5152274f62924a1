// Tests of the GraphView wrapper's rules (com.brarora.graphview.graphview).
package com.brarora.graphview;

import static com.brarora.graphview.GraphviewExample.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import anywheresoftware.b4a.BA;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.SecondScale;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.Series;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics lets render lay out and draw each graph, so tap positions fall on the drawn
 * data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphviewTest {
    /** An event target like a class module: records "sub sender argument" (a series shown as S). */
    static class Target implements BA.SubDelegator {
        /**
         * Holds each delivered event in order as one string.
         */
        final List<String> calls = new ArrayList<>();

        public Object callSub(String sub, Object sender, Object[] args) {
            // A series sender gives "sub S arg"; a series argument gives "sub sender S". Line taps
            // give "speed_onseriestap S [1.0/10.0]", while bar and point taps give "gear_ondatatap
            // [3.0/5.0] S".
            calls.add(sub + " " + (sender instanceof Series ? "S " + args[0] : sender + (args[0] instanceof Series ? " S" : "")));
            return null;
        }
    }

    /**
     * The graph's own BA; series may be initialised with a different one, as in the tap test.
     */
    final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.brarora.graphview", "test");
    final graphview g = new graphview();

    static graphview.lineseries line(BA ba, String name, double[] x, double[] y) {
        graphview.lineseries s = new graphview.lineseries();
        s.Initialize(ba, name, name, Color.BLUE, false, x, y);
        return s;
    }

    @Test
    public void boundsAreTheUnionOfTheSeriesExtents() {
        g.Initialize(ba, "t");
        Viewport vp = g.AddLineSeries(ba, false, false, new graphview.lineseries[] {
                line(ba, "A", a(0, 4), a(1, 3)), line(ba, "B", a(2, 10), a(-5, 2))}).getViewport();
        // A covers x 0 to 4 and y 1 to 3, and B covers x 2 to 10 and y -5 to 2, so the union is x
        // 0 to 10 and y -5 to 3.
        assertEquals("0.0 10.0 -5.0 3.0", vp.getMinX(false) + " " + vp.getMaxX(false) + " " + vp.getMinY(false) + " " + vp.getMaxY(false));
        SecondScale sc = g.AddLineSeries(ba, false, true, new graphview.lineseries[] {
                line(ba, "C", a(0, 1), a(100, 300)), line(ba, "D", a(0, 1), a(50, 200))}).getSecondScale();
        // Only C and D set the second scale: its minimum is min(100, 50) = 50 and its maximum is
        // max(300, 200) = 300.
        assertEquals("50.0 300.0", sc.getMinY(false) + " " + sc.getMaxY(false));
    }

    @Test
    public void customLabelAppendsTheSignToYLabelsOnly() {
        g.Initialize(ba, "t");
        graphview other = new graphview();
        other.Initialize(ba, "u");
        g.SetCustomLabel(ba, "%");
        LabelFormatter f = g.getObject().getGridLabelRenderer().getLabelFormatter();
        // The second argument of formatLabel marks an x value: the y label 12 becomes "12%", and
        // the x label stays "12".
        assertEquals("12% 12", f.formatLabel(12, false) + " " + f.formatLabel(12, true));
        // A graph that never called SetCustomLabel keeps plain labels, so the custom label belongs
        // to one graph only.
        assertEquals("12", other.getObject().getGridLabelRenderer().getLabelFormatter().formatLabel(12, false));
    }

    @Test
    public void tapsRaiseTheSeriesEventsThroughTheBAThatInitialisedTheSeries() {
        Target target = new Target();
        // Events for series initialised with seriesBA go to target, even though the graph itself
        // uses ba.
        BA seriesBA = new BA(ba, target, null, "target");
        GraphView v = g.Initialize(ba, "t");
        graphview.bargraphseries bars = new graphview.bargraphseries();
        bars.Initialize(seriesBA, "Gear", "B", Color.GRAY, false, a(3, 7), a(5, 5));
        graphview.pointgraphseries points = new graphview.pointgraphseries();
        points.Initialize(seriesBA, "Stop", "P", Color.RED, false, a(5), a(9));
        g.AddBarSeries(ba, false, false, new graphview.bargraphseries[] {bars});
        g.AddPointsSeries(ba, false, false, new graphview.pointgraphseries[] {points});
        g.AddLineSeries(ba, false, false, new graphview.lineseries[] {line(seriesBA, "Speed", a(0, 1, 10), a(0, 10, 10))});
        // Without layout the content area has no size, and tap could not find screen positions.
        render(v, 800, 400);
        // (1, 10) is a point on the Speed line, (3, 2.5) is halfway up the Gear bar at x 3, and
        // (5, 9) is the Stop point.
        tap(v, 1, 10);
        tap(v, 3, 2.5);
        tap(v, 5, 9);
        // Each event name is the series' event name in lower case plus _onseriestap or _ondatatap,
        // and events arrive in tap order.
        assertEquals(List.of("speed_onseriestap S [1.0/10.0]", "gear_ondatatap [3.0/5.0] S", "stop_ondatatap [5.0/9.0] S"),
                target.calls);
    }
}
