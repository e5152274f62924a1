// Our own replacement of the runtime's B4XViewWrapper: a loosely typed view wrapper (text, colours,
// fonts, geometry, child views, snapshots), with the nested XUI helper, bitmap wrapper and font.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    private View view() {
        return (View) getObject();
    }

    private TextView textView() {
        return (TextView) getObject();
    }

    public void setText(CharSequence text) {
        textView().setText(text);
    }

    public String getText() {
        return textView().getText().toString();
    }

    public void setTextColor(int color) {
        textView().setTextColor(color);
    }

    /** Sets the background to a plain colour. */
    public void setColor(int color) {
        view().setBackgroundColor(color);
    }

    public void setFont(B4XFont font) {
        TextView tv = textView();
        tv.setTypeface(font.typeface);
        tv.setTextSize(font.size);
    }

    /** Text size in sp, as setTextSize takes it. */
    public float getTextSize() {
        TextView tv = textView();
        DisplayMetrics dm = tv.getResources().getDisplayMetrics();
        return tv.getTextSize() / (dm.density * tv.getResources().getConfiguration().fontScale);
    }

    public void setTextSize(float size) {
        textView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** vertical: TOP, CENTER or BOTTOM; horizontal: LEFT, CENTER or RIGHT. */
    public void SetTextAlignment(String vertical, String horizontal) {
        int g;
        switch (vertical.toUpperCase(BA.cul)) {
            case "TOP": g = Gravity.TOP; break;
            case "BOTTOM": g = Gravity.BOTTOM; break;
            default: g = Gravity.CENTER_VERTICAL;
        }
        switch (horizontal.toUpperCase(BA.cul)) {
            case "LEFT": g |= Gravity.LEFT; break;
            case "RIGHT": g |= Gravity.RIGHT; break;
            default: g |= Gravity.CENTER_HORIZONTAL;
        }
        textView().setGravity(g);
    }

    /** Moves and resizes the view; the change is applied at once (no animation). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        ViewWrapper.place(view(), left, top, width, height);
    }

    /** Adds a child view to this panel at the given position and size. */
    public void AddView(View child, int left, int top, int width, int height) {
        ((ViewGroup) getObject()).addView(child, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveAllViews() {
        ((ViewGroup) getObject()).removeAllViews();
    }

    public int getLeft() { return ViewWrapper.left(view()); }
    public int getWidth() { return ViewWrapper.width(view()); }
    public int getHeight() { return ViewWrapper.height(view()); }
    public void setLeft(int left) { ViewWrapper.setLeft(view(), left); }
    public void setTop(int top) { ViewWrapper.setTop(view(), top); }

    /** A bitmap of the view (with its children) as it draws now. */
    public B4XBitmapWrapper Snapshot() {
        View v = view();
        ViewWrapper.layoutNow(v);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        B4XBitmapWrapper w = new B4XBitmapWrapper();
        w.setObject(bmp);
        return w;
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    /** A typeface with a text size in sp. */
    public static class B4XFont {
        public final Typeface typeface;
        public final float size;

        public B4XFont(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }
    }

    public static class XUI {
        public static final int Color_Black = Color.BLACK;
        public static final int Color_White = Color.WHITE;
        public static final int Color_Red = Color.RED;
        public static final int Color_Green = Color.GREEN;
        public static final int Color_Yellow = Color.YELLOW;
        public static final int Color_Gray = Color.GRAY;
        public static final int Color_LightGray = Color.LTGRAY;
        public static final int Color_Transparent = Color.TRANSPARENT;

        public int Color_RGB(int r, int g, int b) {
            return Color.rgb(r, g, b);
        }

        public B4XFont CreateFont(Typeface typeface, float size) {
            return new B4XFont(typeface, size);
        }

        public B4XFont CreateDefaultFont(float size) {
            return new B4XFont(Typeface.DEFAULT, size);
        }

        /** A colour value: a Number is an ARGB int, a String is "#AARRGGBB", "#RRGGBB" or a colour name. */
        public static int PaintOrColorToColor(Object color) {
            if (color instanceof Number)
                return ((Number) color).intValue();
            return Color.parseColor(String.valueOf(color));
        }

        /** A new empty, transparent panel (a BALayout); eventName_click is raised when it exists. */
        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            BALayout panel = new BALayout(ba.context);
            panel.setId(++ViewWrapper.lastId);
            ViewWrapper.wireClick(panel, ba, eventName);
            B4XViewWrapper w = new B4XViewWrapper();
            w.setObject(panel);
            return w;
        }
    }
}
