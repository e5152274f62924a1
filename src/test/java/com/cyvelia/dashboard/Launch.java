package com.cyvelia.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part of a start: builds main as Android does and creates the starter service when main starts it. */
final class Launch {
	private static main last;

	static ActivityController<main> start() throws Exception {
		// Each test is a new process for the app, but statics outlive a test in one sandbox.
		main.processBA = null;
		main.mostCurrent = null;
		main.isFirst = true;
		main.afterFirstLayout = false;
		main.previousOne = null;
		Field f = main.class.getDeclaredField("processGlobalsRun");
		f.setAccessible(true);
		f.set(null, false);
		starter.processBA = null;
		// HTTP goes through a proxy on this machine: the weather stand-in where a test starts it, else
		// a closed port, so no fetch leaves it.
		if (System.getProperty("http.proxyHost") == null)
			standin.WeatherService.setProxy(9);
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		Intent svc;
		while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (svc.getComponent().getClassName().equals(starter.class.getName()))
				Robolectric.buildService(starter.class, svc).create().startCommand(0, 1);
		run(200);
		last = c.get();
		return c;
	}

	/** Seeds the app's database from the asset, as the first start does, with builder row 1's column set to value. */
	static void builder(String column, String value) throws Exception {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		java.io.File db = new java.io.File(ctx.getFilesDir(), "device_data.db");
		if (!db.exists())
			try (java.io.InputStream in = ctx.getAssets().open("device_data.db")) {
				java.nio.file.Files.copy(in, db.toPath());
			}
		android.database.sqlite.SQLiteDatabase d = android.database.sqlite.SQLiteDatabase.openDatabase(db.getPath(), null, 0);
		d.execSQL("UPDATE builder SET " + column + " = ? WHERE ID = 1", new Object[] {value});
		d.close();
	}

	/** Ends the run as the process's end would: the UDP socket the network module bound is closed. */
	static void stop() throws Exception {
		if (last != null && last._netconnectmodule != null && last._netconnectmodule.udpSocket != null)
			last._netconnectmodule.udpSocket.Close();
		last = null;
	}

	/** Lets the main looper run for ms of the app's time. */
	static void run(long ms) {
		for (long t = 0; t < ms; t += 10)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
