/*
 * Exercises main's dbconnect after a real launch. On first start the database file is copied into
 * the files directory, and the check keeps edited data while the version and tables match. The
 * check recopies the database when the version differs or the version table is gone; an extra
 * table alone does not cause a recopy. It also covers adding a missing column, backup files,
 * creating a table only when absent, and a copy to external storage that needs mounted storage and
 * never overwrites an existing file.
 */
package com.cyvelia.dashboard;

import static org.junit.Assert.*;

import android.os.Environment;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbConnectTest {
	@After
	public void stop() throws Exception {
		// Stops the launched app after each test, so the next test starts from a fresh launch.
		Launch.stop();
	}

	static SQL db() {
		// The open database of main's dbconnect.
		return main._dbconnect._database;
	}

	static void set(String sql, Object v) {
		// Binds the single value to the one "?" in sql.
		db().ExecNonQuery2(sql, Common.ArrayToList(new Object[] {v}));
	}

	static String label() {
		return db().ExecQuerySingleResult("SELECT label FROM builder WHERE ID = 1");
	}

	@Test
	public void firstStartCopiesAndVersionCheckReplaces() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "device_data.db");
		// The file is absent before the first start, so start itself must create it.
		assertFalse(f.exists());
		Launch.start();
		assertTrue(f.exists() && db().IsInitialized());
		// The model label shown at launch comes from builder row 1.
		assertEquals("K-Unit Roadster", main.mostCurrent._lblmodel.getText());
		set("UPDATE builder SET label = ? WHERE ID = 1", "kept");
		main._dbconnect._checkversiontable();
		// The version still matches, so the edited row survives.
		assertEquals("kept", label());
		set("UPDATE version SET version = ?", 99);
		main._dbconnect._checkversiontable();
		// Version 99 does not match, so a fresh copy restores the label.
		assertEquals("K-Unit Roadster", label());
		set("UPDATE builder SET label = ? WHERE ID = 1", "kept");
		db().ExecNonQuery("CREATE TABLE zz (a TEXT)");
		main._dbconnect._checkversiontable();
		// An extra table with a matching version does not trigger a recopy.
		assertEquals("kept", label());
		db().ExecNonQuery("DROP TABLE version");
		main._dbconnect._checkversiontable();
		assertEquals("K-Unit Roadster", label());
		// After recopying because the version table was missing, zz is gone, so the whole file was
		// replaced.
		assertNull(db().ExecQuerySingleResult("SELECT name FROM sqlite_master WHERE name = 'zz'"));
	}

	@Test
	public void columnTableAndExternalCopy() throws Exception {
		Launch.start();
		File in = RuntimeEnvironment.getApplication().getFilesDir();
		main._dbconnect._ensurecolumn("builder", "extra", "TEXT");
		// The added column exists and is NULL for the existing row.
		assertNull(db().ExecQuerySingleResult("SELECT extra FROM builder WHERE ID = 1"));
		Launch.run(20);
		main._dbconnect._ensurecolumn("builder", "label", "INTEGER");
		// Backups are named device_data.db, then digits, then _backup, and exactly one exists at
		// this point.
		String[] b = in.list((d, n) -> n.matches("device_data\\.db\\d+_backup"));
		assertEquals(1, b.length);
		main._dbconnect._createtableifmissing("zt", "a TEXT");
		main._dbconnect._createtableifmissing("zt", "b TEXT");
		// count(a) still works, so the second call left the first definition of zt in place.
		assertEquals("0", db().ExecQuerySingleResult("SELECT count(a) FROM zt"));
		File ext = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "device_data.db");
		main._dbconnect._copydatabasetoexternal();
		// External storage is not mounted by default under Robolectric, so no copy is made.
		assertFalse(ext.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main._dbconnect._copydatabasetoexternal();
		// Once storage is mounted, the copy has the same length as the database asset.
		assertEquals(RuntimeEnvironment.getApplication().getAssets().open("device_data.db").readAllBytes().length, ext.length());
		Files.write(ext.toPath(), new byte[1]);
		main._dbconnect._copydatabasetoexternal();
		// An existing external file is left alone: its 1 byte stays.
		assertEquals(1, ext.length());
	}
}
