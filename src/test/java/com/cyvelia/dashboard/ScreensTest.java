/*
 * Checks that the setup button starts the setup activity, and that each secondary screen becomes
 * its class's mostCurrent with the expected layout and clears it on pause. setup must show eight
 * labelled buttons in two rows of four, radio twelve numbered buttons in rows of four, and the
 * other screens no children. main.isAnyActivityVisible must follow each screen's resume and pause.
 */
package com.cyvelia.dashboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@After
	public void stop() throws Exception {
		Launch.stop();
	}

	@Test
	public void setupButtonOpensSetup() throws Exception {
		Launch.start();
		((View) main.mostCurrent._btndown.getObject()).performClick();
		assertEquals(setup.class.getName(), shadowOf(main.mostCurrent).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screensOpenWithTheirLayouts() throws Exception {
		// Pausing main first means only the screen under test counts as visible.
		Launch.start().pause();
		String[] words = {"Servicing", "Ratio", "Record", "Settings", "Data", "Maps", "TPMS", "Radio"};
		for (Class<? extends Activity> c : java.util.List.of(setup.class, radio.class, tpms.class, maps.class, contact.class)) {
			ActivityController<? extends Activity> a = Robolectric.buildActivity(c).setup();
			Launch.run(100);
			assertSame(a.get(), c.getField("mostCurrent").get(null));
			assertTrue(main.isAnyActivityVisible());
			ViewGroup g = (ViewGroup) ((ViewGroup) a.get().findViewById(android.R.id.content)).getChildAt(0);
			int W = g.getWidth(), H = g.getHeight(), n = c == setup.class ? 8 : c == radio.class ? 12 : 0;
			float d = a.get().getResources().getDisplayMetrics().density;
			assertEquals(n, g.getChildCount());
			for (int i = 0; i < n; i++) {
				Button b = (Button) g.getChildAt(i);
				// p is the previous button and up the one four back, which is the button above in
				// rows of four; Math.max keeps both indexes valid for the first buttons.
				View p = g.getChildAt(Math.max(0, i - 1)), up = g.getChildAt(Math.max(0, i - 4));
				if (n == 8) {
					assertEquals(words[i], b.getText().toString());
					assertEquals((int) (W * .2), b.getWidth());
					assertEquals((int) (W * .2), b.getHeight());
					// The first row sits at 20% of the height and the second at 60%.
					assertEquals((int) (H * (i < 4 ? .2 : .6)), b.getTop());
					// Each row starts 4% of the width in, with a 4% gap after each button: for W =
					// 1000, lefts are 40, 280, 520 and 760.
					assertEquals(i % 4 == 0 ? (int) (W * .04) : (int) (p.getRight() + W * .04), b.getLeft());
				} else {
					assertEquals("" + (i + 1), b.getText().toString());
					assertEquals((int) (W * .23), b.getWidth());
					assertEquals((int) (W * .15), b.getHeight());
					if (i % 4 > 0) {
						// Radio buttons sit 6 dp apart within a row, and each new row starts 1 dp
						// below the button four places back.
						assertEquals((int) (p.getRight() + 6 * d), b.getLeft());
						assertEquals(p.getTop(), b.getTop());
					} else if (i > 0)
						assertEquals((int) (up.getBottom() + d), b.getTop());
				}
			}
			a.pause();
			assertNull(c.getField("mostCurrent").get(null));
			assertFalse(main.isAnyActivityVisible());
		}
	}
}
