/*
 * Runs as a JUnit test with no assertions; its output is what it prints and the PNG file. Before
 * the start, the IOIO library's registered connection bootstraps are cleared and the board's input
 * pins are set, and only then is the board paired. Five seconds of app time then pass before the
 * public B4XViewWrapper fields are read. Teardown stops the app, brings the board's link down and
 * removes the weather proxy.
 */
package com.cyvelia.dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ioio.lib.util.IOIOConnectionRegistry;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.IoioBluetooth;
import standin.IoioBoard;
import standin.ShadowIoioBluetoothDevice;
import standin.WeatherService;

/**
 * The start runner: attaches the stand-ins (an IOIO board paired over Bluetooth, the weather service
 * on 127.0.0.1), starts the dashboard, runs it a few seconds, prints what it shows and writes
 * target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowIoioBluetoothDevice.class)
public class StartDashboard {
	private final WeatherService weather = new WeatherService();
	private final IoioBoard board = new IoioBoard();

	@After
	public void stop() throws Exception {
		Launch.stop();
		board.linkDown();
		weather.stop();
		WeatherService.clearProxy();
	}

	@Test
	public void start() throws Exception {
		WeatherService.setProxy(weather.start(Paths.get("src/test/resources/weather-observations.json")));
		IOIOConnectionRegistry.getBootstraps().clear();
		// Digital levels, an analog value and a pulse frequency are set before pairing, so the app
		// reads them from its first connection.
		board.setDigitalLevel(10, true);
		board.setDigitalLevel(11, true);
		board.setDigitalLevel(17, true);
		board.setDigitalLevel(20, true);
		board.setAnalog(44, 2.5);
		// The frequency on pin 31 feeds what the app shows as rpm, printed below from
		// main._rpmvalue.
		board.setPulseFrequency(31, 900);
		IoioBluetooth.pair("00:11:22:33:44:55", "IOIO (dashboard)", board);
		Launch.start();
		Launch.run(5000);
		main m = main.mostCurrent;
		// Each public B4XViewWrapper field that is set is printed with its leading character
		// dropped, so _lblspeed prints as lblspeed.
		for (java.lang.reflect.Field f : main.class.getFields())
			if (f.getType() == anywheresoftware.b4a.objects.B4XViewWrapper.class && f.get(m) != null)
				System.out.println(f.getName().substring(1) + ": " + ((anywheresoftware.b4a.objects.B4XViewWrapper) f.get(m)).getText());
		System.out.println("rpm: " + main._rpmvalue);
		View root = m.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the activity must already be set up;
		// createBitmap throws on a zero width or height.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// FileOutputStream fails if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen-main.png");
	}
}
