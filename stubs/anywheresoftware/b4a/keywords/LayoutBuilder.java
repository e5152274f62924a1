// Our own replacement of the runtime's LayoutBuilder, the part the designer scripts use: the
// auto-scale of a loaded layout and the laymap entries.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    private static double scaleRate = 0.3;
    private static int screenWidth, screenHeight;
    private static float density = 1;

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Size (pixels) and density of the layout being loaded; set by LoadLayout before the script runs. */
    public static void setScreen(int width, int height, float deviceDensity) {
        screenWidth = width;
        screenHeight = height;
        density = deviceDensity;
    }

    /** The designer's auto-scale factor: 1 + rate * ((100%x + 100%y) / (320dip + 480dip) - 1). */
    public static double getScale() {
        return 1 + scaleRate * ((screenWidth + screenHeight) / ((320 + 480) * (double) density) - 1);
    }

    /** Multiplies every view's left, top, width, height and text size by the auto-scale factor. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> laymap) {
        double s = getScale();
        for (ViewWrapperAndAnchor a : laymap.values()) {
            ViewWrapper<?> vw = a.vw;
            vw.setLeft((int) Math.round(vw.getLeft() * s));
            vw.setTop((int) Math.round(vw.getTop() * s));
            vw.setWidth((int) Math.round(vw.getWidth() * s));
            vw.setHeight((int) Math.round(vw.getHeight() * s));
            View v = vw.getObject();
            if (v instanceof TextView)
                scaleText((TextView) v, s);
            if (a.label != null)
                scaleText(a.label, s);
        }
    }

    private static void scaleText(TextView tv, double s) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize() * s));
    }

    /** A laymap entry: the view (a custom view's base panel) and, for a custom view, its designer label. */
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;
        public final TextView label;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw, TextView label) {
            this.vw = vw;
            this.label = label;
        }
    }
}
