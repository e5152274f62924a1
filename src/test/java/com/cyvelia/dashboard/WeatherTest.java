package com.cyvelia.dashboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import standin.WeatherService;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	final WeatherService w = new WeatherService();

	@Before
	public void weather() throws Exception {
		WeatherService.setProxy(w.start(Paths.get("src/test/resources/weather-observations.json")));
	}

	@After
	public void stop() throws Exception {
		Launch.stop();
		w.stop();
		WeatherService.clearProxy();
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds. The sleep lets background threads finish
	 * and the idle runs what they posted to the main looper; the final assert makes a timeout fail
	 * the test.
	 */
	static void until(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	static main ready() throws Exception {
		Launch.start();
		main m = main.mostCurrent;
		// The fixture's 284 K gives 284 − 273.15 = 10.85, shown rounded as 11°C.
		until(() -> m._lbltemp.getText().equals("11°C"));
		return m;
	}

	@Test
	public void weatherShowsCachesAndRefreshes() throws Exception {
		weather ws = ready()._weatherservice;
		assertTrue(w.requests.get(0).contains("/data/2.5/weather?lat=48.8566&lon=2.3522&appid="));
		assertEquals("Moderate rain", ws._getvalue("description"));
		assertEquals("WSW", ws._getvalue("cardinal"));
		assertTrue(new File(ws._directory, "weather.txt").exists());
		// A second instance returns the temperature as soon as it is initialised, with no looper
		// run, so the value comes from weather.txt.
		weather again = new weather();
		again._initialize(main.mostCurrent.activityBA, main.getObject(), "wt", "", false, 0);
		assertEquals("284", again._getvalue("temp"));
		// Five minutes of looper time trigger the refresh timer, which sends the second request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		until(() -> w.requests.size() == 2);
	}

	@Test
	public void temperatureInBothUnits() throws Exception {
		main m = ready();
		// 293.15 K is 20°C, and 20 × 9/5 + 32 = 68°F once the static unit is switched to IMPERIAL.
		m._weatherservice._weatherdata.Put("temp", "293.15");
		main._wt_ready();
		assertEquals("20°C", m._lbltemp.getText());
		main._measureunit = "IMPERIAL";
		main._wt_ready();
		assertEquals("68°F", m._lbltemp.getText());
	}

	@Test
	public void errorCallsFailedAndLeavesTemperature() throws Exception {
		// With latitude 999 in builder row 1, the fetch ends in wt_Failed (logged under tag B4A)
		// and the label shows --. The refresh timer still fires after five minutes.
		Launch.builder("latitude", "999");
		Launch.start();
		until(() -> ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("wt_Failed")));
		assertEquals("--", main.mostCurrent._lbltemp.getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		until(() -> w.requests.size() == 2);
	}

	@Test
	public void iconDownloadsOnceThenCached() throws Exception {
		main m = ready();
		ImageViewWrapper iv = new ImageViewWrapper();
		for (int i = 0; i < 2; i++) {
			iv.Initialize(m.activityBA, "");
			m._weatherservice._loadicon(iv);
			until(() -> iv.getObject().getDrawable() != null && iv.getObject().getVisibility() == 0);
		}
		assertEquals(1, w.requests.stream().filter(r -> r.endsWith("/img/w/10d.png")).count());
	}

	@Test
	public void degreesToCardinal() throws Exception {
		// Seventeen names, with N at both ends. Each multiple of 22.5 maps to p[i] and the point
		// 11.25 above it maps to p[i + 1]: 0 is N, 11.25 is NNE, and 348.75 wraps back to N.
		String[] p = "N NNE NE ENE E ESE SE SSE S SSW SW WSW W WNW NW NNW N".split(" ");
		weather ws = new weather();
		for (int i = 0; i < 16; i++) {
			assertEquals(p[i], ws._degreestocardinal("" + i * 22.5));
			assertEquals(p[i + 1], ws._degreestocardinal("" + (i * 22.5 + 11.25)));
		}
		assertEquals("N", ws._degreestocardinal("359.9"));
		// 360 and non-numeric input both give an empty string.
		assertEquals("", ws._degreestocardinal("360"));
		assertEquals("", ws._degreestocardinal("x"));
	}
}
