/*
 * Launches main under Robolectric with native graphics and checks what the dashboard shows. It
 * covers imperial units and values, fonts, colours and the placement of the indicator row and
 * buttons, and the rpm gauge's face, bar, red line and labels at several values. It also covers
 * the clock text, the indicator map delivered through fntDash_Value with its gear, colours, rpm
 * and blinking, and the back-key quit dialog. The helpers read main's view fields by name through
 * reflection, and px samples the needle panel's background bitmap.
 */
package com.cyvelia.dashboard;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayTest {
	/**
	 * Set from main.mostCurrent in each test that reads views by name.
	 */
	main m;

	@After
	public void stop() throws Exception {
		Launch.stop();
	}

	View v(String n) throws Exception {
		// Reads field "_" + n, so "lblspeed" reads _lblspeed, then unwraps it to its Android view.
		return (View) ((AbsObjectWrapper<?>) main.class.getField("_" + n).get(m)).getObject();
	}

	static TextView t(AbsObjectWrapper<?> w) {
		return (TextView) w.getObject();
	}

	String s(String n) throws Exception {
		return ((TextView) v(n)).getText().toString();
	}

	static int px(AbsObjectWrapper<?> p, double x, double y) {
		// The needle panel draws into a bitmap background; x and y are truncated to whole pixels.
		return ((BitmapDrawable) ((View) p.getObject()).getBackground()).getBitmap().getPixel((int) x, (int) y);
	}

	@Test
	public void imperialBuilderFontsAndPlaces() throws Exception {
		// The builder setting is written before start, so main reads imperial units at launch.
		Launch.builder("measure", "IMPERIAL");
		Launch.start();
		m = main.mostCurrent;
		assertEquals("Mi Mph 621 149 K-Unit Roadster",
				String.join(" ", s("lblodounit"), s("lblspeedunit"), s("lblodo"), s("lblspeed"), s("lblmodel")));
		Typeface g = Common.Typeface.LoadFromAssets("gravedigger.ttf");
		// Speed uses gravedigger in bold; assertSame compares the Typeface instances.
		assertSame(Typeface.create(g, Typeface.BOLD), t(m._lblspeed).getTypeface());
		assertSame(Common.Typeface.LoadFromAssets("K-Unit_BTH.ttf"), t(m._fntvisw).getTypeface());
		assertEquals(Color.rgb(255, 170, 9), t(m._fntbrgn).getCurrentTextColor());
		assertEquals(Color.RED, t(m._fntblws).getCurrentTextColor());
		View sp = v("lblspeed");
		// The speed label's centre sits at 65% of the root's height and in the middle of its
		// width, to within 1 px.
		assertEquals(0.65 * m.layout.getHeight(), sp.getTop() + sp.getHeight() / 2, 1);
		assertEquals(m.layout.getWidth() / 2, sp.getLeft() + sp.getWidth() / 2, 1);
		String[] row = {"fntblrt", "fntblsw", "fntviws", "fntbrgn", "fntvisw", "fntbl", "fntbrws", "fntbrsw"};
		// Each indicator's left edge equals the previous one's right edge, so the eight sit side
		// by side with no gap.
		for (int i = 1; i < row.length; i++)
			assertEquals(v(row[i - 1]).getRight(), v(row[i]).getLeft());
		// The record button ends where the clock panel begins; relay and down follow to its left
		// with a 10 dip gap each.
		assertEquals(((View) m._clockview1._parentpanel.getObject()).getLeft(), v("btnrecord").getRight());
		assertEquals(10 * Common.Density, v("btnrecord").getLeft() - v("btnrelay").getRight(), 1);
		assertEquals(10 * Common.Density, v("btnrelay").getLeft() - v("btndown").getRight(), 1);
	}

	@Test
	public void rpmGaugeDrawsArcBarRedLineAndLabels() throws Exception {
		Launch.start();
		m = main.mostCurrent;
		rpmmeter r = m._rpmmeter1;
		// The gauge is 40% as high as it is wide: a 1000 px panel is 400 px high.
		assertEquals((int) (0.4 * r._panelwidth), r._panelheight);
		Bitmap face = BitmapFactory.decodeStream(m.getAssets().open("base.png")), dial = r._getfacebitmap().getObject();
		// Source pixel (8, 100) of base.png lands at 8/200 of the dial's width and at half its
		// height.
		assertEquals(face.getPixel(8, 100), dial.getPixel(dial.getWidth() * 8 / 200, dial.getHeight() / 2));
		assertSame(Typeface.create(Common.Typeface.LoadFromAssets("gravedigger.ttf"), 0), t(r._scalelabels[1]).getTypeface());
		assertEquals("rpm x1000", r._getunittext());
		r._setunittext("rpm");
		assertEquals("rpm", t(r._unitlabel).getText().toString());
		// h is the needle panel's height and d its width minus h/2; samples along the centre row
		// lie at h/2 + a fraction of d.
		double max = r._maxvalue, h = ((View) r._needlepanel.getObject()).getHeight(),
				d = ((View) r._needlepanel.getObject()).getWidth() - h / 2;
		int c = r._needlecolor, gray = Color.LTGRAY;
		// At 10% of max the needle colour covers (0.35h, 0.8h), while the point halfway along d is
		// still gray.
		r._setvalue(0.1 * max);
		assertEquals(c, px(r._needlepanel, 0.35 * h, 0.8 * h));
		assertEquals(gray, px(r._needlepanel, h / 2 + d / 2, h / 2));
		// At 45.1% the bar reaches 0.16d but not 0.2d, and the red-line spot at 0.845d in row 1
		// stays gray.
		r._setvalue(0.451 * max);
		assertEquals(c, px(r._needlepanel, h / 2 + 0.16 * d, h / 2));
		assertEquals(gray, px(r._needlepanel, h / 2 + 0.2 * d, h / 2));
		assertEquals(gray, px(r._needlepanel, h / 2 + 0.845 * d, 1));
		// Label 4 reads "5" and is enlarged to 35 in white, while its neighbour, label 3, is 25;
		// label 9 stays tinted rgb(200, 100, 100).
		assertEquals("5", t(r._scalelabels[4]).getText().toString());
		assertEquals(35, r._scalelabels[4].getTextSize(), 0.1);
		assertEquals(Color.WHITE, t(r._scalelabels[4]).getCurrentTextColor());
		assertEquals(25, r._scalelabels[3].getTextSize(), 0.1);
		assertEquals(Color.rgb(200, 100, 100), t(r._scalelabels[9]).getCurrentTextColor());
		r._setvalue(0.95 * max);
		// At 95% of max the red-line spot and label 9 both turn red.
		assertEquals(Color.RED, px(r._needlepanel, h / 2 + 0.845 * d, 1));
		assertEquals(Color.RED, t(r._scalelabels[9]).getCurrentTextColor());
		r._setvalue(max + 5);
		// A value above max still enlarges the last label.
		assertEquals(35, r._scalelabels[9].getTextSize(), 0.1);
	}

	@Test
	public void clockShowsTimeAndTicks() throws Exception {
		Launch.start();
		clockview k = main.mostCurrent._clockview1;
		// The label counts as current if it matches the time up to w ms earlier, checked in 500 ms
		// steps, which allows for a minute change during the check.
		assertTrue(now("HH:mm", k, 60000));
		k._showseconds = true;
		Launch.run(1000);
		// After one second with seconds enabled, the label uses the HH:mm:ss format.
		assertTrue(now("HH:mm:ss", k, 3000));
	}

	static boolean now(String f, clockview k, long w) {
		String t = t(k._clocklabel).getText().toString();
		for (long o = 0; o <= w; o += 500)
			if (t.equals(new SimpleDateFormat(f).format(new Date(Common.DateTime.getNow() - o))))
				return true;
		return false;
	}

	@Test
	public void indicatorValuesGaugeAndBlinks() throws Exception {
		Launch.start();
		m = main.mostCurrent;
		// Each of these keys is copied straight to the label "fnt" + key in lower case.
		String[] k = {"VIWS", "BRGN", "VISW", "BL", "BRSW", "BRWS", "BLWS", "BRBL"};
		Map v = new Map();
		v.Initialize();
		for (String x : k)
			v.Put("fnt" + x, x);
		// fntSWGN feeds lblgear; fntWS "G" is asserted to give blue text, and "A" at 1025 green.
		v.Put("fntSWGN", "4");
		v.Put("fntWS", "G");
		v.Put("fntBLSW", "M");
		v.Put("fntBLRT", "L");
		// fntSWBL 900 becomes _rpmvalue and moves the gauge needle to its low position.
		v.Put("fntSWBL", 900);
		// fntblrt starts as "-"; the asserts show BLRT's "L" does not appear at once, while BLSW's
		// "M" does.
		m._fntblrt.setText("-");
		Common.CallSubNew2(main.processBA, main.getObject(), "fntDash_Value", v);
		for (String x : k)
			assertEquals(x, s("fnt" + x.toLowerCase()));
		assertEquals("4 G M -", String.join(" ", s("lblgear"), s("fntws"), s("fntblsw"), s("fntblrt")));
		assertEquals(Color.BLUE, t(m._fntws).getCurrentTextColor());
		assertEquals(900, main._rpmvalue, 0);
		rpmmeter r = m._rpmmeter1;
		double h = ((View) r._needlepanel.getObject()).getHeight();
		assertEquals(r._needlecolor, px(r._needlepanel, 0.35 * h, 0.8 * h));
		Launch.run(300);
		// After 300 ms BLSW has blinked off; at 1400 ms BLRT still shows "-"; at 1600 ms BLSW is
		// blank and BLRT shows "L".
		assertEquals("", s("fntblsw"));
		Launch.run(1100);
		assertEquals("-", s("fntblrt"));
		Launch.run(200);
		assertEquals("L", s("fntblsw") + s("fntblrt"));
		v.Put("fntWS", "A");
		v.Put("fntSWBL", 1200);
		v.Put("fntBLSW", "");
		v.Put("fntBLRT", "");
		Common.CallSubNew2(main.processBA, main.getObject(), "fntDash_Value", v);
		assertEquals(Color.GREEN, t(m._fntws).getCurrentTextColor());
		// _rpmvalue is still 900 after the second update carried 1200.
		assertEquals(900, main._rpmvalue, 0);
		Launch.run(1500);
		// With BLSW and BLRT empty, both labels are blank after 1.5 s.
		assertEquals("", s("fntblsw") + s("fntblrt"));
	}

	@Test
	public void backAsksAndOnlyYesQuits() throws Exception {
		Launch.start();
		m = main.mostCurrent;
		// First presses No, then Yes, on the same activity.
		for (int b : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			// onKeyDown returning true means back is consumed and shows the dialog instead of
			// finishing.
			assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			// The dialog may appear only after queued work has run, so this polls the latest
			// dialog up to 50 times before clicking.
			BA.handler.post(new Runnable() {
				int n;

				public void run() {
					AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
					if (d == null || !d.isShowing()) {
						if (n++ < 50)
							BA.handler.post(this);
						return;
					}
					assertEquals("Please confirm to Quit", shadowOf(d).getMessage().toString());
					assertEquals("W A R N I N G", shadowOf(d).getTitle().toString());
					d.getButton(b).performClick();
				}
			});
			Launch.run(100);
			// Only Yes finishes the activity and closes the database; No leaves both running.
			assertEquals(b == AlertDialog.BUTTON_POSITIVE, m.isFinishing());
			assertEquals(b != AlertDialog.BUTTON_POSITIVE, main._dbconnect._database.IsInitialized());
		}
		// launched again while the process lives
		org.robolectric.Robolectric.buildActivity(main.class).setup();
		// A relaunch in the same process opens the database again and shows the model label again.
		Launch.run(100);
		assertEquals("K-Unit Roadster", main.mostCurrent._lblmodel.getText());
		main.mostCurrent._netconnectmodule.udpSocket.Close();
	}

	/**
	 * Robolectric's shadow exposes the message and title that AlertDialog does not return itself.
	 */
	static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}
