package com.cyvelia.dashboard;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.WeatherService;

/**
 * Native graphics gives decoded bitmaps real pixels, which Bitmap.sameAs needs to compare the tyre
 * icon with the asset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkTest {
	final WeatherService w = new WeatherService();
	final Application app = RuntimeEnvironment.getApplication();
	final InetAddress lo = InetAddress.getLoopbackAddress();

	@Before
	public void weather() throws Exception {
		// The proxy is set before Launch.start, which installs its closed-port proxy only while
		// http.proxyHost is unset.
		WeatherService.setProxy(w.start(Paths.get("src/test/resources/weather-observations.json")));
	}

	@After
	public void stop() throws Exception {
		Launch.stop();
		w.stop();
		WeatherService.clearProxy();
		System.setProperty("dashboard.pinghost", "127.0.0.1");
	}

	@Test
	public void networkCheckFindsIpsAndPings() throws Exception {
		Launch.start();
		// The network IP only has to look like a dotted numeric address, while the Wi-Fi IP reads
		// as loopback and the toast still reports no Wi-Fi.
		assertTrue(main._network_ip.matches("[0-9.]+"));
		assertEquals("127.0.0.1", main._wifi_ip);
		assertTrue(ShadowToast.showedToast("No WiFi connection"));
		assertTrue(main.mostCurrent._netconnectmodule.pingOk);
	}

	@Test
	public void pingErrorSkipsWeather() throws Exception {
		// ping fails on its error stream at once, sending nothing
		System.setProperty("dashboard.pinghost", "-I nosuchif0 127.0.0.1");
		Launch.start();
		assertFalse(main.mostCurrent._netconnectmodule.pingOk);
		assertEquals("", main.mostCurrent._lbltemp.getText());
		assertTrue(w.requests.isEmpty());
	}

	@Test
	public void tpmsDatagramsSetIcon() throws Exception {
		Launch.start();
		ImageView iv = (ImageView) main.mostCurrent._imgtpms.getObject();
		// Pairs of datagram text and expected icon: names without an underscore get "_tire"
		// appended, so "high" means high_tire.png while "pressure_empty" is used as is.
		String[] c = {"FrontHighPressure", "high", "RearHighPressure", "high", "FrontLowPressure", "low",
				"RearLowPressure", "low", "FrontHighTemp", "temp", "Other", "temp", "RearHighTemp", "temp",
				"AllItGood", "pressure_empty"};
		// The sender binds an ephemeral port on loopback, and the app receives on 52830.
		try (DatagramSocket s = new DatagramSocket(0, lo)) {
			for (int i = 0; i < c.length; i += 2) {
				Drawable d = iv.getDrawable();
				byte[] b = c[i].getBytes(UTF_8);
				s.send(new DatagramPacket(b, b.length, lo, 52830));
				// The datagram arrives off the main thread, so the loop sleeps and idles the
				// looper up to 300 times. If the drawable object never changes (two messages in a
				// row with the same icon), the loop ends after about three seconds and the pixel
				// check still runs.
				for (int t = 0; t < 300 && iv.getDrawable() == d; t++) {
					Thread.sleep(10);
					shadowOf(Looper.getMainLooper()).idle();
				}
				String f = c[i + 1].contains("_") ? c[i + 1] : c[i + 1] + "_tire";
				assertTrue(c[i], ((BitmapDrawable) iv.getDrawable()).getBitmap()
						.sameAs(BitmapFactory.decodeStream(app.getAssets().open(f + ".png"))));
			}
		}
	}

	@Test
	public void dataLogSendsFieldListOnFix() throws Exception {
		Launch.builder("datalog", "true");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Port 52831 is bound before the start so the app's first datagram to it is caught;
		// receive gives up after five seconds.
		try (DatagramSocket s = new DatagramSocket(52831, lo)) {
			s.setSoTimeout(5000);
			Launch.start();
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(48.85);
			l.setLongitude(2.35);
			shadowOf(lm).simulateLocation(l);
			Launch.run(10);
			DatagramPacket p = new DatagramPacket(new byte[500], 500);
			s.receive(p);
			assertEquals("Accelerometer,RPM,Speed,Gear,Temp,frontpressure,rearpressure,frontemp,reaptemp,inclination,lap,telemetry",
					new String(p.getData(), 0, p.getLength(), UTF_8));
			// The header leaves from 52830, the same port the app listens on for TPMS datagrams.
			assertEquals(52830, p.getPort());
		}
	}
}
