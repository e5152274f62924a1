// Our own stand-in for the support-v4 EdgeEffectCompat that GraphView 4.2.2 references (no registry serves
// it): each member hands on to the platform android.widget.EdgeEffect.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public class EdgeEffectCompat {
    private final EdgeEffect edge;

    public EdgeEffectCompat(Context context) { edge = new EdgeEffect(context); }

    public void setSize(int width, int height) { edge.setSize(width, height); }

    public boolean isFinished() { return edge.isFinished(); }

    public void finish() { edge.finish(); }

    /** Returns true: the host view should redraw. */
    public boolean onPull(float deltaDistance) { edge.onPull(deltaDistance); return true; }

    /** Returns true when the glow still has to fade, so the host view should redraw. */
    public boolean onRelease() { edge.onRelease(); return !edge.isFinished(); }

    public boolean onAbsorb(int velocity) { edge.onAbsorb(velocity); return true; }

    /** Returns true when the effect wants another frame. */
    public boolean draw(Canvas canvas) { return edge.draw(canvas); }
}
