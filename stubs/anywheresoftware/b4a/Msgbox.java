// Our own replacement of the runtime class anywheresoftware.b4a.Msgbox: modal dialogs that block
// their (UI thread) caller while the UI keeps handling messages, and closing them on pause.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
	/** Set while open dialogs are being closed because the activity pauses. */
	public static boolean isDismissing;
	private static final ArrayList<Modal> open = new ArrayList<Modal>();
	private static Method next;

	private static final class Modal implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
		AlertDialog dialog;
		int which = DialogInterface.BUTTON_NEUTRAL;
		boolean done;

		public void onClick(DialogInterface d, int which) {
			this.which = which;
		}

		public void onDismiss(DialogInterface d) {
			done = true;
		}
	}

	/** Closes every open dialog, which also ends the wait of their callers. */
	public static void dismiss(boolean dismissing) {
		isDismissing = dismissing;
		for (Modal m : new ArrayList<Modal>(open)) {
			m.done = true;
			m.dialog.dismiss();
		}
	}

	/**
	 * Shows an AlertDialog on activity and returns only when it is answered or dismissed, running the
	 * caller's message loop meanwhile. Empty button texts leave that button out. Returns the
	 * DialogInterface.BUTTON_* value of the pressed button; BUTTON_NEUTRAL when closed otherwise.
	 */
	public static int showAndWait(Activity activity, CharSequence title, CharSequence message, String positive,
			String neutral, String negative, Drawable icon) {
		if (activity == null) {
			BA.LogInfo("Msgbox: no activity is running, dialog not shown: " + message);
			return DialogInterface.BUTTON_NEUTRAL;
		}
		Modal m = new Modal();
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, m);
		if (neutral != null && neutral.length() > 0)
			b.setNeutralButton(neutral, m);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, m);
		if (icon != null)
			b.setIcon(icon);
		m.dialog = b.create();
		m.dialog.setOnDismissListener(m);
		open.add(m);
		try {
			m.dialog.show();
			loopUntilDone(m);
		} finally {
			open.remove(m);
		}
		return m.which;
	}

	/** Nested message loop on the current looper's queue until the dialog is done. */
	private static void loopUntilDone(Modal m) {
		if (Looper.myLooper() == null)
			throw new IllegalStateException("A modal dialog must be shown from a thread with a Looper (the UI thread).");
		MessageQueue queue = Looper.myQueue();
		try {
			if (next == null) {
				Method n = MessageQueue.class.getDeclaredMethod("next");
				n.setAccessible(true);
				next = n;
			}
			while (!m.done) {
				Message msg = (Message) next.invoke(queue);
				if (msg == null)
					return; // the looper is quitting
				msg.getTarget().dispatchMessage(msg);
			}
		} catch (InvocationTargetException e) {
			throw BA.asRuntime(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
