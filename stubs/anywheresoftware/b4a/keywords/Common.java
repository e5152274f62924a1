// Our own replacement of the runtime class anywheresoftware.b4a.keywords.Common: the language's
// built-in keywords. All members are static, since modules reach them through a null "__c".
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	/** Declared Object so that it can be cast to any reference type. */
	public static final Object Null = null;
	public static final String CRLF = "\n";
	/** The display density (1 = 160 dpi). */
	public static float Density = Resources.getSystem().getDisplayMetrics().density;

	public static final Colors Colors = new Colors();
	public static final KeyCodes KeyCodes = new KeyCodes();
	public static final DialogResponse DialogResponse = new DialogResponse();
	public static final TypefaceWrapper Typeface = new TypefaceWrapper();
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();

	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	// ---- logging and messages ----

	public static void LogImpl(String id, String message, int color) {
		BA.Log(message);
	}

	public static void ToastMessageShow(final CharSequence message, final boolean longDuration) {
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			show.run();
		else
			BA.handler.post(show);
	}

	/**
	 * Modal dialog on the current activity: returns only when it is answered, as DialogResponse.POSITIVE,
	 * NEGATIVE or CANCEL (the "cancel" button, or closed otherwise). Empty texts leave a button out.
	 */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		Activity a = ba.currentActivity();
		return Msgbox.showAndWait(a, title, message, positive, cancel, negative,
				icon == null || a == null ? null : new BitmapDrawable(a.getResources(), icon));
	}

	// ---- activities and subs of other modules ----

	/** Starts an activity given its Class or an Intent. */
	public static void StartActivity(BA ba, Object target) {
		Activity a = ba.currentActivity();
		Context c = a != null ? a : BA.applicationContext;
		Intent i;
		if (target instanceof Intent)
			i = (Intent) target;
		else if (target instanceof Class)
			i = new Intent(c, (Class<?>) target);
		else
			throw new IllegalArgumentException("StartActivity expects an Intent or an activity class: " + target);
		if (a == null)
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return callSub(ba, component, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
		return callSub(ba, component, sub, new Object[] { arg });
	}

	/** Calls the sub after the current event has returned (posted to the UI queue). */
	public static void CallSubDelayed(final BA ba, final Object component, final String sub) {
		BA.handler.post(new Runnable() {
			public void run() {
				try {
					callSub(ba, component, sub, new Object[0]);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** Whether component (a module class or a class instance) has the sub (case-insensitive). */
	public static boolean SubExists(BA ba, Object component, String sub) {
		String name = sub.toLowerCase(BA.cul);
		if (component instanceof Class)
			return BA.subsOf((Class<?>) component).get(name) != null;
		return instanceSub(component, name) != null;
	}

	/**
	 * Synchronous call of a sub in another module. A module (its Class) runs its static sub, and is
	 * skipped (null) while it is an activity that is not running (static mostCurrent null). A class
	 * instance handles it in callSub first, then through its sub table.
	 */
	private static Object callSub(BA ba, Object component, String sub, Object[] args) throws Exception {
		String name = sub.toLowerCase(BA.cul);
		Method m;
		Object target = null;
		if (component instanceof Class) {
			Class<?> module = (Class<?>) component;
			if (!moduleRunning(module))
				return null;
			m = BA.subsOf(module).get(name);
		} else {
			if (component instanceof BA.SubDelegator) {
				Object r = ((BA.SubDelegator) component).callSub(name, ba == null ? null : ba.eventsTarget, args);
				if (r != BA.SubDelegator.SubNotFound)
					return r;
			}
			m = instanceSub(component, name);
			target = component;
		}
		if (m == null)
			throw new RuntimeException("Sub " + sub + " was not found in " + component + ".");
		return BA.invoke(m, Modifier.isStatic(m.getModifiers()) ? null : target, args);
	}

	private static boolean moduleRunning(Class<?> module) {
		try {
			Field f = module.getDeclaredField("mostCurrent");
			if (!Modifier.isStatic(f.getModifiers()))
				return true;
			f.setAccessible(true);
			return f.get(null) != null;
		} catch (NoSuchFieldException e) {
			return true;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Method instanceSub(Object component, String lowerName) {
		if (component instanceof B4AClass.ImplB4AClass) {
			BA cba = ((B4AClass.ImplB4AClass) component).getBA();
			if (cba != null && cba.htSubs != null)
				return cba.htSubs.get(lowerName);
		}
		return component == null ? null : BA.subsOf(component.getClass()).get(lowerName);
	}

	/** Continues the resumable sub after ms milliseconds on the UI thread (the caller returns at once). */
	public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
		final Runnable resume = new Runnable() {
			public void run() {
				try {
					rs.resume(ba, null);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				ba.runWhenNotPaused(resume);
			}
		}, Math.max(0, ms));
	}

	// ---- bitmaps and lists ----

	/** Decodes the image file dir/fileName (dir may be File.getDirAssets()). */
	public static B4XViewWrapper.B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
		InputStream in = File.OpenInput(dir, fileName).getObject();
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (b == null)
			throw new IOException("Error loading bitmap: " + fileName);
		B4XViewWrapper.B4XBitmapWrapper w = new B4XViewWrapper.B4XBitmapWrapper();
		w.setObject(b);
		return w;
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	// ---- numbers and strings ----

	public static long Round(double d) {
		return Math.round(d);
	}

	/** With grouping; rounded (half up) to maxFrac fraction digits. */
	public static String NumberFormat(double number, int minInt, int maxFrac) {
		return NumberFormat2(number, minInt, maxFrac, 0, true);
	}

	public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(BA.cul));
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		f.setMinimumFractionDigits(minFrac);
		f.setGroupingUsed(grouping);
		if (grouping)
			f.setGroupingSize(3);
		f.setRoundingMode(RoundingMode.HALF_UP);
		// rounded first, so that a value rounding to zero prints without a minus sign
		return f.format(BigDecimal.valueOf(number).setScale(maxFrac, RoundingMode.HALF_UP));
	}

	/**
	 * Formats value for a smart string: format "I.F" is NumberFormat(value, I, F) (e.g. "2.0" turns
	 * 9 into "09"); an empty format gives the value as text.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		if (format == null || format.length() == 0)
			return BA.ObjectToString(value);
		int dot = format.indexOf('.');
		if (dot < 0)
			throw new IllegalArgumentException("Unknown smart string format: " + format);
		int minInt = Integer.parseInt(format.substring(0, dot));
		int maxFrac = Integer.parseInt(format.substring(dot + 1));
		return NumberFormat(BA.ObjectToNumber(value), minInt, maxFrac);
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static boolean IsNumber(String s) {
		return s != null && NUMBER.matcher(s.trim()).matches();
	}

	public static String BytesToString(byte[] data, int offset, int length, String charset)
			throws java.io.UnsupportedEncodingException {
		return new String(data, offset, length, charset);
	}

	/** dip to pixels at the current density. */
	public static int DipToCurrent(int length) {
		float d = BA.applicationContext != null ? BA.applicationContext.getResources().getDisplayMetrics().density
				: Density;
		return (int) (length * d);
	}

	public static double CosD(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static double SinD(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}
}
