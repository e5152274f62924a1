// Our own replacement of the runtime's ViewWrapper: holds an android View and gives its tag,
// visibility and its position/size inside a BALayout (pixels).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Id given to the next created view; reset to 0 before an activity loads its layout. */
    public static int lastId;

    /** Creates the view and raises eventName_click on ba when it is clicked and that sub exists. */
    @SuppressWarnings("unchecked")
    public void Initialize(BA ba, String eventName) {
        View v = createView(ba.context);
        v.setId(++lastId);
        setObject((T) v);
        wireClick(v, ba, eventName);
    }

    /** The view type of this wrapper; subclasses create theirs. */
    protected View createView(Context context) {
        return new View(context);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getLeft() { return left(getObject()); }
    public int getTop() { return top(getObject()); }
    public int getWidth() { return width(getObject()); }
    public int getHeight() { return height(getObject()); }
    public void setLeft(int v) { setLeft(getObject(), v); }
    public void setTop(int v) { setTop(getObject(), v); }
    public void setWidth(int v) { setWidth(getObject(), v); }
    public void setHeight(int v) { setHeight(getObject(), v); }

    // Shared by the wrappers of this package: a view's geometry is its BALayout.LayoutParams, so it
    // is right before the first layout pass (designer scripts, custom views).

    static void wireClick(View v, final BA ba, String eventName) {
        if (eventName == null || eventName.length() == 0)
            return;
        final String event = eventName.toLowerCase(BA.cul) + "_click";
        if (ba.subExists(event))
            v.setOnClickListener(view -> ba.raiseEvent2(view, false, event, false));
    }

    static int left(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).left : v.getLeft();
    }

    static int top(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).top : v.getTop();
    }

    static int width(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p != null && p.width >= 0 ? p.width : v.getWidth();
    }

    static int height(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p != null && p.height >= 0 ? p.height : v.getHeight();
    }

    /** The view's BALayout params (created for a view that has none yet). */
    private static BALayout.LayoutParams params(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) p;
        return new BALayout.LayoutParams(v.getLeft(), v.getTop(), width(v), height(v));
    }

    static void setLeft(View v, int left) {
        BALayout.LayoutParams p = params(v);
        p.left = left;
        v.setLayoutParams(p);
    }

    static void setTop(View v, int top) {
        BALayout.LayoutParams p = params(v);
        p.top = top;
        v.setLayoutParams(p);
    }

    static void setWidth(View v, int width) {
        ViewGroup.LayoutParams p = v.getLayoutParams() != null ? v.getLayoutParams() : params(v);
        p.width = width;
        v.setLayoutParams(p);
    }

    static void setHeight(View v, int height) {
        ViewGroup.LayoutParams p = v.getLayoutParams() != null ? v.getLayoutParams() : params(v);
        p.height = height;
        v.setLayoutParams(p);
    }

    static void place(View v, int left, int top, int width, int height) {
        BALayout.LayoutParams p = params(v);
        p.left = left;
        p.top = top;
        p.width = width;
        p.height = height;
        v.setLayoutParams(p);
    }

    /** Measures and lays out v at its own params now, so it can be drawn before the next layout pass. */
    static void layoutNow(View v) {
        if (!v.isLayoutRequested() && v.getWidth() > 0)
            return;
        int w = Math.max(0, width(v)), h = Math.max(0, height(v)), l = left(v), t = top(v);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(l, t, l + w, t + h);
    }
}
