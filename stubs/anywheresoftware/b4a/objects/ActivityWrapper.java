// Our own replacement of the runtime's ActivityWrapper: the activity's root layout (ba.vg), its
// click event, Finish, and LoadLayout, which builds a layout from our own JSON layout files.
//
// Layout file format: assets/<name>.json (name lower-cased), read with org.json:
//   {"color": root background colour,
//    "views": [{"name": "lblspeed", "type": "Label" | "Button" | "EditText" | "ImageView" | "Panel" | "CustomView",
//               "left": 10, "top": 10, "width": 100, "height": 40,   (dip, before the designer script's auto-scale)
//               "text": "0", "textSize": 20 (sp), "textColor": colour, "color": background colour,
//               "gravity": "CENTER" | "LEFT|CENTER_VERTICAL" | ... (android.view.Gravity names joined by |),
//               "tag": "STOP", "image": "off.png" (asset file, ImageView),
//               "class": "com.cyvelia.dashboard.rpmmeter", "props": {"Min": 0, ...} (CustomView only)}]}
//   Colours are "#AARRGGBB" / "#RRGGBB" strings or ARGB numbers. Views are placed in ba.vg in list order.
//   For a CustomView, text/textSize/textColor/gravity go to the designer label handed to the class.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Stands in for the runtime's Activity object but offers far fewer members. That object's
 * LoadLayout reads the designer's binary .bal layout files, while this one reads JSON files from
 * the assets and builds the views itself.
 */
public class ActivityWrapper extends ViewWrapper<BALayout> {
    private BA ba;

    /** Wraps ba.vg and raises eventName_click when the root is clicked. */
    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        this.ba = ba;
        setObject(ba.vg);
        final BA b = ba;
        final String event = eventName.toLowerCase(BA.cul) + "_click";
        ba.vg.setOnClickListener(v -> b.raiseEvent2(v, false, event, false));
    }

    public void Finish() {
        ba.activity.finish();
    }

    /**
     * Builds layout <name> in ba.vg: creates and places the views, binds them to the activity's
     * fields _<name>, wires <name>_click, runs designerscripts.LS_<name>.LS_general, then creates
     * the custom views, which so see their final size.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        String lname = name.toLowerCase(BA.cul);
        JSONObject root;
        try (InputStream in = BA.applicationContext.getAssets().open(lname + ".json")) {
            root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Context ctx = ba.context;
        BALayout vg = ba.vg;
        Object module = ba.activity;
        float density = BALayout.getDeviceScale();
        if (root.has("color"))
            vg.setBackgroundColor(B4XViewWrapper.XUI.PaintOrColorToColor(root.get("color")));
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> laymap = new LinkedHashMap<>();
        ArrayList<Object[]> customViews = new ArrayList<>();
        JSONArray views = root.getJSONArray("views");
        for (int i = 0; i < views.length(); i++) {
            JSONObject e = views.getJSONObject(i);
            String vname = e.getString("name").toLowerCase(BA.cul);
            String type = e.getString("type");
            View v;
            switch (type) {
                case "Label": v = new TextView(ctx); break;
                case "Button": v = new Button(ctx); break;
                case "EditText": v = new EditText(ctx); break;
                case "ImageView": v = new ImageView(ctx); break;
                case "Panel": case "CustomView": v = new BALayout(ctx); break;
                // Only these six types are built, and any other type in the file throws here. The
                // runtime's layout loader also creates the designer's other views.
                default: throw new IllegalArgumentException("layout " + name + ": unknown view type " + type);
            }
            v.setId(++lastId);
            vg.addView(v, new BALayout.LayoutParams(dip(e, "left", density), dip(e, "top", density),
                    dip(e, "width", density), dip(e, "height", density)));
            if (e.has("color"))
                v.setBackgroundColor(B4XViewWrapper.XUI.PaintOrColorToColor(e.get("color")));
            if (e.has("tag"))
                v.setTag(e.getString("tag"));
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (e.has("image"))
                    iv.setImageBitmap(Common.LoadBitmap(File.getDirAssets(), e.getString("image")).getObject());
            }
            TextView label = null;
            if (type.equals("CustomView")) {
                label = new TextView(ctx);
                label.setId(++lastId);
                applyText(label, e);
                customViews.add(new Object[] {e, v, label, vname});
            } else {
                if (v instanceof TextView)
                    applyText((TextView) v, e);
                Field f = findField(module.getClass(), "_" + vname);
                if (f != null) {
                    Object w = f.get(module);
                    if (w == null && AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
                        w = f.getType().getDeclaredConstructor().newInstance();
                        f.set(module, w);
                    }
                    if (w instanceof AbsObjectWrapper)
                        setWrapped((AbsObjectWrapper<?>) w, v);
                }
                wireClick(v, ba, vname);
            }
            ViewWrapper<View> vw = new ViewWrapper<View>();
            vw.setObject(v);
            laymap.put(vname, new LayoutBuilder.ViewWrapperAndAnchor(vw, label));
        }

        int width = vg.getWidth(), height = vg.getHeight();
        if (width == 0 || height == 0) {
            width = ctx.getResources().getDisplayMetrics().widthPixels;
            height = ctx.getResources().getDisplayMetrics().heightPixels;
        }
        LayoutBuilder.setScreen(width, height, density);
        Class<?> script = null;
        try {
            script = Class.forName(module.getClass().getPackage().getName() + ".designerscripts.LS_" + lname);
        } catch (ClassNotFoundException ignored) {
            // a layout without a designer script keeps its file positions
        }
        if (script != null)
            BA.invoke(script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class),
                    null, laymap, width, height, density);

        for (Object[] c : customViews) {
            JSONObject e = (JSONObject) c[0];
            String vname = (String) c[3];
            Field f = findField(module.getClass(), "_" + vname);
            Object instance = f != null ? f.get(module) : null;
            if (instance == null) {
                instance = Class.forName(e.getString("class")).getDeclaredConstructor().newInstance();
                if (f != null)
                    f.set(module, instance);
            }
            LabelWrapper lbl = new LabelWrapper();
            lbl.setObject((TextView) c[2]);
            Map props = new Map();
            props.Initialize();
            JSONObject jp = e.optJSONObject("props");
            if (jp != null) {
                for (Iterator<String> it = jp.keys(); it.hasNext(); ) {
                    String k = it.next();
                    Object val = jp.get(k);
                    props.Put(k, val == JSONObject.NULL ? null : val);
                }
            }
            BA.invoke(BA.subsOf(instance.getClass()).get("initialize"), instance, ba, module, vname);
            BA.invoke(BA.subsOf(instance.getClass()).get("designercreateview"), instance, c[1], lbl, props);
        }
    }

    @SuppressWarnings("unchecked")
    private static void setWrapped(AbsObjectWrapper<?> w, View v) {
        ((AbsObjectWrapper<Object>) w).setObject(v);
    }

    private static int dip(JSONObject e, String key, float density) throws Exception {
        return Math.round((float) e.getDouble(key) * density);
    }

    private static void applyText(TextView tv, JSONObject e) throws Exception {
        if (e.has("text"))
            tv.setText(e.getString("text"));
        if (e.has("textSize"))
            tv.setTextSize((float) e.getDouble("textSize"));
        if (e.has("textColor"))
            tv.setTextColor(B4XViewWrapper.XUI.PaintOrColorToColor(e.get("textColor")));
        if (e.has("gravity"))
            tv.setGravity(gravity(e.getString("gravity")));
    }

    private static int gravity(String s) {
        int g = 0;
        for (String part : s.split("\\|")) {
            switch (part.trim().toUpperCase(BA.cul)) {
                case "LEFT": g |= Gravity.LEFT; break;
                case "RIGHT": g |= Gravity.RIGHT; break;
                case "TOP": g |= Gravity.TOP; break;
                case "BOTTOM": g |= Gravity.BOTTOM; break;
                case "CENTER": g |= Gravity.CENTER; break;
                case "CENTER_HORIZONTAL": g |= Gravity.CENTER_HORIZONTAL; break;
                case "CENTER_VERTICAL": g |= Gravity.CENTER_VERTICAL; break;
                case "FILL": g |= Gravity.FILL; break;
                default: throw new IllegalArgumentException("unknown gravity " + part);
            }
        }
        return g;
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
