/*
 * Robolectric tests that drive the app's location handling through a shadowed LocationManager.
 * Each test grants permissions and sets the GPS provider with gps, starts the app with
 * Launch.start, and feeds fixes through send. The checks cover the starter service's last fix,
 * main's speed label, toasts, rows in the app database and whether a location listener is
 * registered. main and starter keep their state in statics that Launch.start resets, and the
 * @After hook closes the UDP socket left open by each run.
 */
package com.cyvelia.dashboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {
	/**
	 * Permission names granted through grantPermissions and compared with what the activity last
	 * requested.
	 */
	static final String FINE = "android.permission.ACCESS_FINE_LOCATION", WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

	@After
	public void stop() throws Exception {
		Launch.stop();
	}

	/**
	 * Grants the listed permissions to the application and switches the GPS provider, so call it
	 * before Launch.start for resume to see them; it can be called again mid-test to re-grant and
	 * re-enable. The returned shadow is what fixes are simulated on.
	 */
	static ShadowLocationManager gps(boolean on, String... granted) {
		android.app.Application a = RuntimeEnvironment.getApplication();
		shadowOf(a).grantPermissions(granted);
		ShadowLocationManager s = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
		s.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return s;
	}

	/**
	 * Speed is in metres per second; only position and speed are set on the fix.
	 */
	static Location fix(double lat, double lon, float speed) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setSpeed(speed);
		return l;
	}

	/**
	 * simulateLocation reaches only listeners registered at that moment, and the 10 ms looper run
	 * lets the app's posted callbacks finish before the caller asserts.
	 */
	static void send(ShadowLocationManager s, Location l) {
		s.simulateLocation(l);
		Launch.run(10);
	}

	/**
	 * Reads builder row 1 through the app's own open connection; the caller must move to the first
	 * row and close the cursor.
	 */
	static Cursor builder() {
		return main._dbconnect._database.ExecQuery("SELECT odometer, latitude, longitude FROM builder WHERE ID = 1");
	}

	@Test
	public void starterKeepsEachFixAndHandsItToMain() throws Exception {
		ShadowLocationManager s = gps(true, FINE);
		Launch.start();
		// No fix has arrived yet, so the wrapper is still uninitialised.
		assertFalse(starter._lastlocation.IsInitialized());
		Location l = fix(45.5, 7.25, 10);
		send(s, l);
		assertEquals(45.5, starter._lastlocation.getLatitude(), 0);
		assertEquals("45.5", starter._latitude);
		assertEquals("7.25", starter._longitude);
		// 10 m/s × 3.6 = 36, so with the default units the label shows whole km/h.
		assertEquals("36", main.mostCurrent._lblspeed.getText());
		anywheresoftware.b4a.gps.LocationWrapper first = starter._lastlocation;
		send(s, fix(45.6, 7.25, 0));
		// Each fix replaces the wrapper instead of updating it, so the earlier one still holds
		// 45.5.
		assertNotSame(first, starter._lastlocation);
		assertEquals(45.5, first.getLatitude(), 0);
		assertEquals("0", main.mostCurrent._lblspeed.getText());
	}

	@Test
	public void resumeAsksForGpsAndPermissionsAndPauseStopsGps() throws Exception {
		ShadowLocationManager s = gps(false);
		var c = Launch.start();
		assertEquals("Please enable the GPS device.", ShadowToast.getTextOfLatestToast());
		// Every started activity is drained because others may start too; the settings intent only
		// has to be among them.
		String acts = "";
		for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			acts += i.getAction();
		assertTrue(acts.contains(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		// With GPS off and nothing granted, the first request asks for storage access alone.
		assertArrayEquals(new String[] {WRITE}, shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
		// Turning GPS on and granting storage, then pausing and resuming, makes the next resume
		// ask for fine location.
		gps(true, WRITE);
		c.pause().resume();
		Launch.run(10);
		assertArrayEquals(new String[] {FINE}, shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
		// A result of -1 (PERMISSION_DENIED) must leave no location listener registered.
		c.get().onRequestPermissionsResult(1, new String[] {FINE}, new int[] {-1});
		Launch.run(10);
		assertTrue(s.getLocationUpdateListeners().isEmpty());
		// A result of 0 (PERMISSION_GRANTED) starts updates, so the next fix reaches the label: 20
		// m/s × 3.6 = 72.
		c.get().onRequestPermissionsResult(2, new String[] {FINE}, new int[] {0});
		Launch.run(10);
		send(s, fix(1, 2, 20));
		assertEquals("72", main.mostCurrent._lblspeed.getText());
		// Pausing the activity must remove the location listener.
		c.pause();
		Launch.run(10);
		assertTrue(s.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void imperialSpeedAlertsAboveLimitAndRecordsWhileRecording() throws Exception {
		// Row 1 is set to IMPERIAL before the start so the app reads it when it loads the builder
		// row.
		Launch.builder("measure", "IMPERIAL");
		ShadowLocationManager s = gps(true, FINE, WRITE);
		Launch.start();
		main m = main.mostCurrent;
		int n = ShadowToast.shownToastCount();
		send(s, fix(1, 2, 10));
		// 10 m/s is about 22.37 mph, shown as 22, and that is below the limit, so no toast
		// follows.
		assertEquals("22", m._lblspeed.getText());
		assertEquals(n, ShadowToast.shownToastCount());
		m._btnrecord.getObject().performClick();
		Launch.run(10);
		// RPM and the relay switch position are stored with each recorded fix as rpm and gear.
		main._rpmvalue = 900;
		m._relaymodule._switchposition = 3;
		send(s, fix(1, 2, 60));
		send(s, fix(1, 2, 60));
		// 60 m/s is about 134.2 mph, shown as 134, which is over 130, so each of the two fixes
		// adds a toast.
		assertEquals("134", m._lblspeed.getText());
		assertEquals(n + 2, ShadowToast.shownToastCount());
		assertEquals("above the limit of 130Mph", ShadowToast.getTextOfLatestToast());
		// Both fast fixes are rows under the current race name; the last row holds speed 134, gear
		// 3 and rpm 900.
		Cursor r = main._dbconnect._database.ExecQuery2("SELECT speed, gear, rpm FROM speed_ratio WHERE name = ?", new String[] {m._voicecommandmodule._racename});
		assertEquals(2, r.getCount());
		r.moveToLast();
		assertEquals(134, r.getInt(0));
		assertEquals(3, r.getInt(1));
		assertEquals(900, r.getInt(2));
		r.close();
	}

	@Test
	public void odometerAddsDistanceWhileMovingAndSavesWhenStopped() throws Exception {
		ShadowLocationManager s = gps(true, FINE, WRITE);
		Launch.start();
		odometer o = main.mostCurrent._odometermodule;
		Launch.run(5000);
		// With no fix yet, the odometer keeps its seeded 1000.
		assertEquals(1000, o._odometervalue, 0);
		Location a = fix(45, 7, 10), b = fix(45.05, 7, 10), c = fix(45.1, 7, 10), d = fix(45.2, 7, 10);
		// The expected increments are metre distances from Location.distanceTo divided by 4400,
		// for the legs a to b and b to d.
		double d1 = a.distanceTo(b) / 4400d, d2 = b.distanceTo(d) / 4400d;
		send(s, a);
		Launch.run(5000);
		send(s, b);
		Launch.run(20000);
		// 0.05° of latitude is about 5.56 km, and 5560 / 4400 ≈ 1.26, so the stored double is
		// 1001.26… and its whole part, 1001, goes into main._odometer.
		assertEquals(1000 + d1, o._odometervalue, 1e-6);
		assertEquals(1001, main._odometer);
		send(s, c);
		Launch.run(20000);
		send(s, d);
		Launch.run(5000);
		assertEquals(1000 + d1 + d2, o._odometervalue, 1e-6);
		Cursor r = builder();
		r.moveToFirst();
		// While moving, the saved odometer in the database still reads the seed value.
		assertEquals("1000", r.getString(0));
		r.close();
		// This fix at 1 m/s adds no distance and causes the odometer and this position to be
		// written to builder row 1.
		send(s, fix(45.3, 7.5, 1));
		Launch.run(5000);
		r = builder();
		r.moveToFirst();
		assertEquals(1000 + d1 + d2, Double.parseDouble(r.getString(0)), 1e-6);
		assertEquals("45.3", r.getString(1));
		assertEquals("7.5", r.getString(2));
		r.close();
		// main._odometer holds the saved value truncated to an int.
		assertEquals((int) (1000 + d1 + d2), main._odometer);
	}

	@Test
	public void gpsStatusRunsWithSatellitesAndWithNone() throws Exception {
		ShadowLocationManager s = gps(true, FINE, WRITE);
		Launch.start();
		GnssStatus.Builder g = new GnssStatus.Builder();
		for (int i = 1; i < 4; i++)
			g.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30 + i, 45, 90 * i, true, true, i == 2, false, 0, false, 0);
		s.simulateGnssStatus(g.build());
		Launch.run(10);
		// The test asserts nothing: it passes if the status handler runs without throwing, both
		// with three satellites and with an empty status.
		s.simulateGnssStatus(new GnssStatus.Builder().build());
		Launch.run(10);
	}
}
