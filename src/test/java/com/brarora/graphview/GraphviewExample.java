// Runnable example of the GraphView wrapper, which no app module calls:
// mvn -B -q test -Dtest=GraphviewExample   (writes target/graphview-example.png)
package com.brarora.graphview;

import static android.view.View.MeasureSpec.EXACTLY;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import anywheresoftware.b4a.BA;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphviewExample {
    /** The sub a tap on the "Speed" line reaches (argument: the tapped point). */
    public String _speed_onseriestap(Object point) {
        System.out.println("tapped " + point);
        return "";
    }

    @Test
    public void example() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        act.setTheme(android.R.style.Theme_Material_Light); // dark labels and grid
        BA ba = new BA(act, null, null, "com.brarora.graphview", "graphviewexample");
        ba.loadHtSubs(getClass());
        ba.eventsTarget = this;
        double[] t = a(0, 1, 2, 3, 4, 5, 6), day = new double[5];
        for (int i = 0; i < 5; i++) day[i] = 1718150400000d + i * 86400000d;
        graphview g = new graphview();
        GraphView[] views = new GraphView[3];

        // 1: numbers; bars and a line on the first scale, rpm on the second; y labels get " km/h".
        views[0] = g.Initialize(ba, "Lap 3");
        graphview.bargraphseries limit = new graphview.bargraphseries();
        limit.Initialize(ba, "Limit", "Limit", Color.LTGRAY, false, t, a(50, 50, 90, 90, 90, 50, 50));
        graphview.lineseries speed = new graphview.lineseries(), rpm = new graphview.lineseries();
        speed.Initialize(ba, "Speed", "Speed", Color.BLUE, false, t, a(0, 35, 80, 95, 70, 45, 20));
        speed.ShowDotDataPoints(ba);
        rpm.Initialize(ba, "Rpm", "Rpm", Color.RED, false, t, a(900, 2600, 3400, 3100, 2800, 1900, 1200));
        rpm.ShowDottedLine(ba, Color.RED, 3);
        g.AddBarSeries(ba, false, false, new graphview.bargraphseries[] {limit});
        g.AddLineSeries(ba, false, false, new graphview.lineseries[] {speed});
        g.AddLineSeries(ba, false, true, new graphview.lineseries[] {rpm});
        g.SetCustomLabel(ba, " km/h");
        g.SetSecondYScaleColor(ba, Color.RED);
        g.SetHorizontalAxisTitle(ba, "minute", Color.DKGRAY);
        g.SetGridStyletoBoth(ba);
        g.SetLegendAlignTop(ba);
        g.SetLegendTextColor(ba, Color.BLACK);
        g.HorizontalLabelColor(ba, Color.DKGRAY);

        // 2: dates on x; a line and fuel stops (second scale).
        views[1] = g.Initialize(ba, "Week");
        graphview.lineseries km = new graphview.lineseries();
        km.Initialize(ba, "Km", "Km per day", Color.rgb(0, 150, 136), true, day, a(120, 40, 260, 90, 180));
        km.DrawBackGroundColor(ba, Color.argb(60, 0, 150, 136));
        graphview.pointgraphseries fuel = new graphview.pointgraphseries();
        fuel.Initialize(ba, "Fuel", "Fuel (l)", Color.MAGENTA, true, a(day[0], day[2], day[4]), a(35, 42, 38));
        fuel.SetTriangleShape(ba);
        g.AddLineSeries(ba, true, false, new graphview.lineseries[] {km});
        g.AddPointsSeries(ba, true, true, new graphview.pointgraphseries[] {fuel});
        g.SetVerticalAxisTitle(ba, "km", Color.DKGRAY);
        g.SetLegendAlignMiddle(ba);

        // 3: points, labels with one fraction digit.
        views[2] = g.Initialize(ba, "Tyre pressure (bar)");
        graphview.pointgraphseries tyre = new graphview.pointgraphseries();
        tyre.Initialize(ba, "Tyre", "Front", Color.BLACK, false, a(1, 2, 3, 4), a(2.1, 2.3, 2.2, 2.4));
        tyre.SetRectangleShape(ba);
        g.AddPointsSeries(ba, false, false, new graphview.pointgraphseries[] {tyre});
        g.FormatLabels(ba, 1, 1);
        g.SetGridStyletoHorizontal(ba);
        g.SetBackGroundColor(ba, Color.rgb(250, 250, 235));

        // GraphView places its axis labels by the canvas size: draw each graph into its own bitmap.
        Bitmap png = Bitmap.createBitmap(800, 900, Bitmap.Config.ARGB_8888);
        Canvas all = new Canvas(png);
        for (int i = 0; i < 3; i++) all.drawBitmap(render(views[i], 800, 300), 0, 300 * i, null);
        try (FileOutputStream out = new FileOutputStream("target/graphview-example.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(views[0], 3, 95); // the speed point (3, 95)
    }

    static double[] a(double... v) { return v; }

    /** Lays the graph out at w x h and draws it into a bitmap. */
    static Bitmap render(GraphView v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, EXACTLY), View.MeasureSpec.makeMeasureSpec(h, EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        v.draw(new Canvas(b));
        return b;
    }

    /** Touches the graph where the value (x, y) of its first scale is drawn. */
    static void tap(GraphView v, double x, double y) {
        Viewport vp = v.getViewport();
        float px = (float) (v.getGraphContentLeft() + (x - vp.getMinX(false)) / (vp.getMaxX(false) - vp.getMinX(false)) * v.getGraphContentWidth());
        float py = (float) (v.getGraphContentTop() + (vp.getMaxY(false) - y) / (vp.getMaxY(false) - vp.getMinY(false)) * v.getGraphContentHeight());
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, px, py, 0));
    }
}
