/*
 * Starts the app on the default database, then checks the model name, the odometer reading of 1000
 * and the Km and Km/h unit labels on the main screen.
 */
package com.cyvelia.dashboard;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@After
	public void stop() throws Exception {
		Launch.stop();
	}

	@Test
	public void startShowsBuilderModelAndOdometer() throws Exception {
		Launch.start();
		main m = main.mostCurrent;
		assertEquals("K-Unit Roadster", m._lblmodel.getText());
		assertEquals("1000", m._lblodo.getText());
		assertEquals("Km", m._lblodounit.getText());
		assertEquals("Km/h", m._lblspeedunit.getText());
	}
}
