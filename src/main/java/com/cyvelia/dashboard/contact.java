package com.cyvelia.dashboard;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * Contact screen, opened by voice command 9. mostCurrent is set from create or resume until pause, as in main.
 */
public class contact extends Activity {
	public static contact mostCurrent;
	public static BA processBA;
	static boolean isFirst = true;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.cyvelia.dashboard", "com.cyvelia.dashboard.contact");
			processBA.loadHtSubs(this.getClass());
		}
		layout = new BALayout(this);
		setContentView(layout);
		activityBA = new BA(this, layout, processBA, "com.cyvelia.dashboard", "com.cyvelia.dashboard.contact");
		_activity = new ActivityWrapper(activityBA, "activity");
		// activity_create runs once the root has its size, which a designer script reads.
		BA.handler.post(new Runnable() {
			public void run() {
				if (layout.getWidth() == 0) {
					BA.handler.postDelayed(this, 5);
					return;
				}
				processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
				isFirst = false;
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
	}
	@Override
	public void onPause() {
		super.onPause();
		mostCurrent = null;
	}
    public static Class<?> getObject() {
		return contact.class;
	}
public static String  _process_globals() throws Exception{
return "";
}
}
