/*
 * Robolectric tests that launch the dashboard's main activity and its yoyo relay module against an
 * IoioBoard paired through IoioBluetooth, then check toasts, timers, labels and board pins. Each
 * test starts the app with Launch, advances it with Launch.run and waits on conditions with until.
 * clear() resets the static IOIO bootstraps before each test, and stop() shuts down the app and
 * the board link after it. The connect test covers the Bluetooth-off, unpaired and paired cases,
 * poll follows board inputs to the display, and relay switches pin 1 from its button.
 */
package com.cyvelia.dashboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import ioio.lib.util.IOIOConnectionRegistry;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.IoioBluetooth;
import standin.IoioBoard;
import standin.ShadowIoioBluetoothDevice;

/**
 * NATIVE graphics mode makes BitmapFactory decode the PNG assets into real pixels, which shows
 * compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowIoioBluetoothDevice.class)
public class YoyoTest {
	static final String NO_BTH = "No K-Unit BTH to find, be sure to have the equipment paired first";
	final IoioBoard board = new IoioBoard();

	@Before
	public void clear() {
		IOIOConnectionRegistry.getBootstraps().clear();
	}

	@After
	public void stop() throws Exception {
		Launch.stop();
		board.linkDown();
	}

	/**
	 * Polls up to 300 rounds, each advancing the app with Launch.run(100) and then sleeping 20 ms
	 * of real time so background threads can progress; the final assert fails the test if c never
	 * became true.
	 */
	static void until(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
			Launch.run(100);
			Thread.sleep(20);
		}
		assertTrue(c.getAsBoolean());
	}

	/**
	 * Returns the relay module of the activity that Launch.start left as the current one.
	 */
	static yoyo start() throws Exception {
		Launch.start();
		return main.mostCurrent._relaymodule;
	}

	void pair() {
		IoioBluetooth.pair("00:11:22:33:44:55", "IOIO (test)", board);
	}

	@Test
	public void connect() throws Exception {
		yoyo y = start();
		Launch.run(6000);
		assertTrue(ShadowToast.showedToast("Make enable the bluetooth on your device first"));
		assertFalse(y._timer_pairing.getEnabled() || y._timer_ioio.getEnabled());
		Launch.stop();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		y = start();
		// With the adapter on but nothing bonded, the module gives up after five connection
		// attempts, shows the toast and stops both timers.
		Launch.run(36000);
		assertTrue(ShadowToast.showedToast(NO_BTH));
		assertEquals(5, y._connectattempts);
		assertFalse(y._timer_pairing.getEnabled() || y._timer_ioio.getEnabled());
		Launch.stop();
		// Once a board is paired, a fresh start connects: the IOIO timer runs, the pairing timer
		// is off and the board sees the link.
		pair();
		yoyo z = start();
		until(() -> z._timer_ioio.getEnabled());
		assertFalse(z._timer_pairing.getEnabled());
		assertTrue(board.isConnected());
	}

	@Test
	public void poll() throws Exception {
		for (int p : new int[] {10, 11, 15, 20})
			board.setDigitalLevel(p, true);
		board.setAnalog(44, 2.5);
		board.setPulseFrequency(31, 900);
		pair();
		yoyo y = start();
		main m = main.mostCurrent;
		until(() -> "3".equals(m._lblgear.getText()) && main._rpmvalue > 899);
		assertEquals(3, y._switchposition);
		assertEquals(900, main._rpmvalue, 0.1);
		assertEquals("", m._fntblws.getText());
		assertEquals("A", m._fntws.getText());
		assertEquals(0xFF00FF00, ((TextView) m._fntws.getObject()).getCurrentTextColor());
		assertEquals("H", m._fntviws.getText());
		assertEquals("", m._fntbrws.getText());
		assertEquals("85%", y._dashboardvalues.Get("fntRTWS"));
		for (int p : new int[] {10, 11, 15, 20})
			board.setDigitalLevel(p, false);
		for (int p : new int[] {12, 16, 25})
			board.setDigitalLevel(p, true);
		board.setPulseFrequency(31, 1500);
		until(() -> "4".equals(m._lblgear.getText()) && "E".equals(m._fntbrws.getText()));
		// fntSWBL follows the new 1500 Hz pulse, yet after one more second main._rpmvalue is still
		// 900.
		until(() -> Math.round((Float) y._dashboardvalues.Get("fntSWBL")) == 1500);
		Launch.run(1000);
		assertEquals(900, main._rpmvalue, 0.1);
		assertEquals("D", m._fntblws.getText());
		assertEquals("G", m._fntws.getText());
		assertEquals(0xFF0000FF, ((TextView) m._fntws.getObject()).getCurrentTextColor());
		assertEquals("", m._fntviws.getText());
	}

	static int pixel(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * Compares the centre pixel of the asset with the centre pixel that v shows; the non-zero
	 * check keeps two fully transparent centres from passing as a match.
	 */
	static void shows(String png, ImageView v) throws Exception {
		int p = pixel(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(png)));
		assertEquals(p, pixel(((BitmapDrawable) v.getDrawable()).getBitmap()));
		assertNotEquals(0, p);
	}

	@Test
	public void relay() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		yoyo y = start();
		ImageView b = main.mostCurrent._btnrelay.getObject();
		until(() -> ShadowToast.showedToast(NO_BTH));
		// Before pairing, a click only shows the toast and leaves the tag at STOP.
		b.performClick();
		assertTrue(ShadowToast.showedToast(NO_BTH + " for use this function"));
		assertEquals("STOP", b.getTag());
		pair();
		until(() -> y._timer_ioio.getEnabled());
		b.performClick();
		assertEquals("START", b.getTag());
		shows("on.png", b);
		until(() -> Boolean.TRUE.equals(board.getDigitalOutput(1)) && y._relayoutputpin1.IsInitialized());
		b.performClick();
		assertEquals("STOP", b.getTag());
		shows("off.png", b);
		until(() -> board.getDigitalOutput(1) == null);
		// After the relay output is closed, the board reports pin 1 as a floating input.
		assertEquals("in-float", board.getPinMode(1));
	}
}
