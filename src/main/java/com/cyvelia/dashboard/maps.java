package com.cyvelia.dashboard;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BALayout;

/**
 * Maps screen, opened by voice command 8; it has no layout of its own. mostCurrent is set from create or resume until pause, as
 * in main.
 */
public class maps extends Activity {
	public static maps mostCurrent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		setContentView(new BALayout(this));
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
		return maps.class;
	}
public static String  _process_globals() throws Exception{
return "";
}
}
