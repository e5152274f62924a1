// Our own replacement of the runtime's ServiceHelper: only the starter handshake that main calls.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServiceHelper {
	public static class StarterHelper {
		/** The application whose starter service has been created (a new process starts with none). */
		private static WeakReference<Context> startedFor = new WeakReference<Context>(null);
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

		/**
		 * True when the starter service already runs, so the caller may go on at once. Otherwise the
		 * service <package>.starter is started and afterStart runs once it reports its creation.
		 */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable afterStart, boolean unused) {
			if (startedFor.get() == activity.getApplicationContext())
				return true;
			waiting.add(afterStart);
			activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
			return false;
		}

		/** Called by the starter service at the end of its onCreate. */
		public static void starterCreated(Context context) {
			startedFor = new WeakReference<Context>(context.getApplicationContext());
			for (Runnable r : waiting)
				BA.handler.post(r);
			waiting.clear();
		}
	}
}
