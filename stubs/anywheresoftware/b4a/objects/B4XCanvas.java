// Our own replacement of the runtime's B4XCanvas: draws on a panel through a bitmap of the panel's
// size that is shown as the panel's background; with the nested B4XPath and B4XRect.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class B4XCanvas {
    private View target;
    private Bitmap bitmap;
    private Canvas canvas;

    /**
     * Draws on target's background. A bitmap this class set earlier on the same panel, at the same
     * size, is drawn on again; otherwise a new one starts from the panel's background colour.
     */
    public void Initialize(B4XViewWrapper target) {
        View v = (View) target.getObject();
        int w = Math.max(1, ViewWrapper.width(v)), h = Math.max(1, ViewWrapper.height(v));
        Drawable bg = v.getBackground();
        Bitmap bmp = null;
        if (bg instanceof CanvasDrawable) {
            Bitmap old = ((CanvasDrawable) bg).getBitmap();
            if (old.getWidth() == w && old.getHeight() == h)
                bmp = old;
        }
        if (bmp == null) {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (bg instanceof ColorDrawable)
                bmp.eraseColor(((ColorDrawable) bg).getColor());
            v.setBackground(new CanvasDrawable(v, bmp));
        }
        this.target = v;
        this.bitmap = bmp;
        this.canvas = new Canvas(bmp);
    }

    public B4XRect getTargetRect() {
        return new B4XRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private static Paint paint(int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        return p;
    }

    public void DrawRect(B4XRect rect, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(rect.rect, paint(color, filled, strokeWidth));
    }

    public void DrawPath(B4XPath path, int color, boolean filled, float strokeWidth) {
        canvas.drawPath(path.path, paint(color, filled, strokeWidth));
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    /** Makes the rectangle fully transparent. */
    public void ClearRect(B4XRect rect) {
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(rect.rect, p);
    }

    /** Draws the bitmap scaled into the rectangle. */
    public void DrawBitmap(Bitmap bmp, B4XRect dest) {
        canvas.drawBitmap(bmp, null, dest.rect, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /** Shows what was drawn. */
    public void Invalidate() {
        target.invalidate();
    }

    /** Ends drawing; the panel keeps showing the bitmap. */
    public void Release() {
        canvas = null;
        bitmap = null;
        target = null;
    }

    /** The background drawable that carries a canvas bitmap. */
    private static class CanvasDrawable extends BitmapDrawable {
        CanvasDrawable(View v, Bitmap bmp) {
            super(v.getResources(), bmp);
        }
    }

    public static class B4XRect {
        final RectF rect;

        public B4XRect(float left, float top, float right, float bottom) {
            rect = new RectF(left, top, right, bottom);
        }
    }

    public static class B4XPath {
        Path path;

        /** Starts a path at (x, y). */
        public B4XPath Initialize(float x, float y) {
            path = new Path();
            path.moveTo(x, y);
            return this;
        }

        public B4XPath LineTo(float x, float y) {
            path.lineTo(x, y);
            return this;
        }

        /** A pie slice: centre, arc from startAngle through sweepAngle (degrees, clockwise from 3 o'clock), back to the centre. */
        public B4XPath InitializeArc(float cx, float cy, float radius, float startAngle, float sweepAngle) {
            path = new Path();
            path.moveTo(cx, cy);
            path.arcTo(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), startAngle, sweepAngle);
            path.close();
            return this;
        }

        public boolean IsInitialized() {
            return path != null;
        }
    }
}
