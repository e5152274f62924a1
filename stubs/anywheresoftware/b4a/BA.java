// Our own replacement of the runtime class anywheresoftware.b4a.BA: the event hub of a module
// (sub table, event dispatch by name, UI-thread handler, activity results), written from its callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BA {
	/** Locale used to lower-case event and sub names. */
	public static final Locale cul = Locale.US;
	/** Handler of the main (UI) looper. */
	public static final Handler handler = new Handler(Looper.getMainLooper());
	/** The sender of the event whose sub is running. */
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	/** Set by every constructor; used wherever a Context is needed without a BA. */
	public static Context applicationContext;

	private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "B4A worker");
		t.setDaemon(true);
		return t;
	});

	public Context context;
	public Activity activity;
	public BALayout vg;
	/** The root process BA (itself for a process BA). */
	public BA processBA;
	/** Shared by a process BA and every BA derived from it. */
	public SharedProcessBA sharedProcessBA;
	public HashMap<String, Method> htSubs;
	public String className;
	/** The class instance whose subs run (null for activity/service modules, whose subs are static). */
	public Object eventsTarget;

	/** State shared by a process BA and all BAs derived from it. */
	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		boolean activityPaused;
		int lastRequestCode;
		final HashMap<Integer, IOnActivityResult> resultCallbacks = new HashMap<Integer, IOnActivityResult>();
		/** Work that waits until the activity is no longer paused (e.g. a Sleep that ended meanwhile). */
		final ArrayList<Runnable> waitingForResume = new ArrayList<Runnable>();
		Exception lastException;
	}

	public interface IOnActivityResult {
		void ResultArrived(int resultCode, Intent data);
	}

	/** Implemented by class modules: dispatches a sub by name, or returns SubNotFound. */
	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	/** A sub that can pause (Sleep) and continue later at its saved state. */
	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Version {
		float value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ActivityObject {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Author {
		String value();
	}

	/** Process BA (processBA == null) or activity/service BA derived from processBA. */
	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		setApplicationContext(context);
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.className = className;
		if (processBA == null) {
			this.processBA = this;
			this.sharedProcessBA = new SharedProcessBA();
		} else {
			this.processBA = processBA.processBA;
			this.sharedProcessBA = processBA.sharedProcessBA;
		}
	}

	/** BA of a class instance: inherits context, activity and process state from parent. */
	public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		setApplicationContext(parent.context);
		this.context = parent.context;
		this.activity = parent.activity;
		this.vg = parent.vg;
		this.processBA = parent.processBA;
		this.sharedProcessBA = parent.sharedProcessBA;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.className = className;
	}

	private static void setApplicationContext(Context c) {
		if (c == null)
			return;
		Context app = c.getApplicationContext();
		applicationContext = app != null ? app : c;
	}

	/** The activity of this BA, else the current activity of the process, else null. */
	public Activity currentActivity() {
		if (activity != null)
			return activity;
		WeakReference<BA> ref = sharedProcessBA.activityBA;
		BA a = ref == null ? null : ref.get();
		return a == null ? null : a.activity;
	}

	private static final HashMap<Class<?>, HashMap<String, Method>> subTables = new HashMap<Class<?>, HashMap<String, Method>>();

	/** Reflects the class's subs (methods "_xxx") into htSubs with key "xxx" (lower case). */
	public void loadHtSubs(Class<?> cls) {
		htSubs = subsOf(cls);
	}

	/** The subs of cls by lower-case name, reflected once per class. */
	public static synchronized HashMap<String, Method> subsOf(Class<?> cls) {
		HashMap<String, Method> subs = subTables.get(cls);
		if (subs == null) {
			subs = new HashMap<String, Method>();
			for (Method m : cls.getDeclaredMethods()) {
				String n = m.getName();
				if (n.length() > 1 && n.charAt(0) == '_') {
					m.setAccessible(true);
					subs.put(n.substring(1).toLowerCase(cul), m);
				}
			}
			subTables.put(cls, subs);
		}
		return subs;
	}

	/** Invokes m, handing on the exception the method itself threw. */
	public static Object invoke(Method m, Object target, Object... args) throws Exception {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof Exception)
				throw (Exception) c;
			throw (Error) c;
		}
	}

	private Method findSub(String lowerName) {
		HashMap<String, Method> subs = htSubs;
		if (subs == null && eventsTarget == null && processBA != null)
			subs = processBA.htSubs;
		return subs == null ? null : subs.get(lowerName);
	}

	public boolean subExists(String sub) {
		return findSub(sub.toLowerCase(cul)) != null;
	}

	public void setActivityPaused(boolean paused) {
		SharedProcessBA s = processBA.sharedProcessBA;
		s.activityPaused = paused;
		if (!paused && !s.waitingForResume.isEmpty()) {
			ArrayList<Runnable> list = new ArrayList<Runnable>(s.waitingForResume);
			s.waitingForResume.clear();
			for (Runnable r : list)
				handler.post(r);
		}
	}

	public boolean isActivityPaused() {
		return processBA.sharedProcessBA.activityPaused;
	}

	/** Runs r now, or when the activity resumes if this BA belongs to an activity that is paused. */
	public void runWhenNotPaused(Runnable r) {
		if (activity != null && isActivityPaused())
			processBA.sharedProcessBA.waitingForResume.add(r);
		else
			r.run();
	}

	/** Lifecycle hooks: this app registers none, so nothing is hooked. */
	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	/** There is no shell (remote debugging) mode in this runtime. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * Raises the event synchronously: calls the sub named event (case-insensitive) and returns its
	 * result, or null when it was not run.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
			Object... params) {
		String name = event.toLowerCase(cul);
		if (!allowDuringPause && isActivityPaused()) {
			Log.d("B4A", "ignoring event while paused: " + name);
			return null;
		}
		Object previous = senderHolder.get();
		senderHolder.set(sender);
		try {
			if (eventsTarget instanceof SubDelegator) {
				Object r = ((SubDelegator) eventsTarget).callSub(name, sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = findSub(name);
			if (m == null) {
				if (throwErrorIfMissing)
					throw new RuntimeException("Sub " + name + " was not found (" + className + ").");
				return null;
			}
			Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
			return m.invoke(target, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			throw asRuntime(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(previous);
		}
	}

	static RuntimeException asRuntime(Throwable t) {
		if (t instanceof RuntimeException)
			return (RuntimeException) t;
		if (t instanceof Error)
			throw (Error) t;
		return new RuntimeException(t);
	}

	/** Posts the event to the UI thread queue. */
	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, false, params);
			}
		});
	}

	/** Called from a worker thread: raises the event on the UI thread. */
	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissing, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, true, event, throwErrorIfMissing, params);
			}
		});
	}

	/** Runs r on a background worker thread. */
	public static void submitRunnable(Runnable r, Object container, int taskId) {
		pool.execute(r);
	}

	public void setLastException(Exception e) {
		sharedProcessBA.lastException = e;
		Log.w("B4A", "last exception: " + e);
	}

	/** Starts intent on the current activity; its result goes to cb through onActivityResult. */
	public void startActivityForResult(IOnActivityResult cb, Intent intent) {
		Activity a = currentActivity();
		if (a == null) {
			LogInfo("startActivityForResult: no activity is running.");
			cb.ResultArrived(Activity.RESULT_CANCELED, null);
			return;
		}
		SharedProcessBA s = sharedProcessBA;
		s.lastRequestCode = s.lastRequestCode % 0xffff + 1;
		s.resultCallbacks.put(s.lastRequestCode, cb);
		a.startActivityForResult(intent, s.lastRequestCode);
	}

	/** Hands an activity result to the callback that started that request. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult cb = sharedProcessBA.resultCallbacks.remove(requestCode);
		if (cb != null)
			cb.ResultArrived(resultCode, data);
	}

	// ---- logging and conversions ----

	public static void LogInfo(String msg) {
		Log(msg);
	}

	public static void Log(String msg) {
		Log.i("B4A", String.valueOf(msg));
		System.out.println(msg);
	}

	/** Index of the first value equal to test, else -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (test == null ? v == null : test.equals(v)) {
				return i;
			}
		}
		return -1;
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return ObjectToString(o);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Float)
			return NumberToString(((Float) o).floatValue());
		if (o instanceof Double)
			return NumberToString(((Double) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return o != null && "true".equalsIgnoreCase(String.valueOf(o).trim());
	}

	public static String NumberToString(int n) {
		return Integer.toString(n);
	}

	public static String NumberToString(long n) {
		return Long.toString(n);
	}

	/** As NumberToString(double), with the float's own shortest decimal form. */
	public static String NumberToString(float n) {
		if (Float.isNaN(n) || Float.isInfinite(n) || (n == Math.rint(n) && Math.abs(n) < 1e15))
			return NumberToString((double) n);
		return new BigDecimal(Float.toString(n)).stripTrailingZeros().toPlainString();
	}

	/** Integral values without ".0"; others with up to 15 significant digits, no grouping. */
	public static String NumberToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return Double.toString(d);
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
	}

	/** Compares a requested sub name with a sub's upper-case name, ignoring case. */
	public static boolean fastSubCompare(String sub, String upperName) {
		return sub != null && sub.equalsIgnoreCase(upperName);
	}
}
