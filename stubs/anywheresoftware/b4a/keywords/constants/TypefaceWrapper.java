// Our own replacement of the runtime class behind Common.Typeface: creating and loading fonts.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

import java.util.HashMap;

public class TypefaceWrapper {
	public static final int STYLE_NORMAL = Typeface.NORMAL;
	public static final int STYLE_BOLD = Typeface.BOLD;
	private static final HashMap<String, Typeface> loaded = new HashMap<String, Typeface>();

	/** The given typeface in the given style. */
	public static Typeface CreateNew(Typeface typeface, int style) {
		return Typeface.create(typeface, style);
	}

	/** Loads a font file from the assets (each file is loaded once). */
	public static Typeface LoadFromAssets(String fileName) {
		Typeface t = loaded.get(fileName);
		if (t == null) {
			t = Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
			loaded.put(fileName, t);
		}
		return t;
	}
}
