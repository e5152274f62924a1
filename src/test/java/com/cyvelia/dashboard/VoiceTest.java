/*
 * Voice and record-button tests for main. The voice test seeds the database with the voice flag
 * and a custom command, and first checks the toast shown when no recognizer exists. It then
 * registers a fake recognizer activity, completes TTS initialisation, and sends spoken phrases
 * through say, checking which activity each one starts and what is spoken. The record test clicks
 * the record button twice and checks its tag, the recording flag and its icon.
 */
package com.cyvelia.dashboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	/**
	 * Set after Launch.start in each test; say reads it.
	 */
	main m;

	@After
	public void stop() throws Exception {
		Launch.stop();
	}

	/**
	 * Opens the app's database file directly; the caller must close it.
	 */
	static SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFilesDir() + "/device_data.db", null, 0);
	}

	/**
	 * Taps the layout and takes the pending for-result intent, which Robolectric also queues as a
	 * started activity, so that entry is consumed before the result arrives. It returns the
	 * activity the command started, or null if it started none.
	 */
	Intent say(int result, String phrase) {
		m.layout.performClick();
		Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(i, shadowOf(m).getNextStartedActivity());
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, i.getAction());
		ArrayList<String> r = new ArrayList<>();
		r.add(phrase);
		shadowOf(m).receiveResult(i, result, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, r));
		return shadowOf(m).getNextStartedActivity();
	}

	@Test
	public void tapListensAndRunsTheSpokenCommand() throws Exception {
		Launch.builder("voice", "true");
		SQLiteDatabase d = db();
		// A custom command: saying "honk" must speak "Beep" and leave the recording state alone.
		d.execSQL("INSERT INTO speaking (ID, request, action) VALUES (?,?,?)", new Object[] {3, "honk", "Beep"});
		d.close();
		Launch.start();
		m = main.mostCurrent;
		assertTrue(m._voicecommandmodule.IsInitialized());
		// With no recognizer registered, the tap only shows the toast and starts no recognition
		// intent.
		m.layout.performClick();
		assertEquals("Voice recognition is not supported.", ShadowToast.getTextOfLatestToast());
		for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null;)
			assertNotEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, i.getAction());
		ComponentName rec = new ComponentName("org.example.rec", "org.example.rec.Listen");
		// A registered activity with a RECOGNIZE_SPEECH filter lets the package manager resolve
		// the action, so later taps start recognition.
		shadowOf(m.getPackageManager()).addActivityIfNotPresent(rec);
		shadowOf(m.getPackageManager()).addIntentFilterForActivity(rec, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
		ShadowToast.reset();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Without a successful onInit, nothing in the app would be spoken.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Object[][] opens = {{"open setup", setup.class}, {"open tyres", tpms.class}, {"open maps", maps.class},
				{"open contacts", contact.class}, {"open radio", radio.class}};
		for (Object[] o : opens)
			assertEquals(((Class<?>) o[1]).getName(), say(Activity.RESULT_OK, (String) o[0]).getComponent().getClassName());
		// The shadow keeps only the last spoken text, so it reflects the final open command.
		assertEquals("Opening radio", shadowOf(tts).getLastSpokenText());
		assertNull(ShadowToast.getLatestToast());

		assertNull(say(Activity.RESULT_OK, "start recording"));
		assertEquals("Recording started", shadowOf(tts).getLastSpokenText());
		assertTrue(m._voicecommandmodule._rec);
		Calendar c = Calendar.getInstance();
		// The tachograph date is unpadded day/month/year, while the race name uses two-digit day
		// and month: day 5 of month 3 gives a name starting RACE_0503 followed by the year.
		String day = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
		String name = m._voicecommandmodule._racename;
		assertTrue(name, name.startsWith(String.format("RACE_%02d%02d%d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR))));
		d = db();
		assertEquals(day, DatabaseUtils.stringForQuery(d, "SELECT date FROM tachograph WHERE name = ?", new String[] {name}));
		d.close();
		say(Activity.RESULT_OK, "honk");
		assertEquals("Beep", shadowOf(tts).getLastSpokenText());
		assertTrue(m._voicecommandmodule._rec);
		say(Activity.RESULT_OK, "stop recording");
		assertFalse(m._voicecommandmodule._rec);

		shadowOf(tts).clearLastSpokenText();
		// The spoken text was cleared just before, so an unknown phrase and a cancelled result
		// must both start nothing and say nothing.
		assertNull(say(Activity.RESULT_OK, "open the pod bay doors"));
		assertNull(say(Activity.RESULT_CANCELED, "open radio"));
		assertNull(shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void recordButtonTogglesRecording() throws Exception {
		Launch.start();
		m = main.mostCurrent;
		ImageView b = m._btnrecord.getObject();
		// The first click starts recording, setting the tag to RECORD and the icon to
		// stop_record.png; the second click stops it, setting STOP and start_record.png.
		for (String[] s : new String[][] {{"stop_record.png", "RECORD"}, {"start_record.png", "STOP"}}) {
			b.performClick();
			assertEquals(s[1], b.getTag());
			assertEquals(s[1].equals("RECORD"), m._voicecommandmodule._rec);
			assertTrue(((BitmapDrawable) b.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(m.getAssets().open(s[0]))));
		}
	}
}
