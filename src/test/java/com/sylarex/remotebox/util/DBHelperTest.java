/*
 * Tests the user database kept in a SQLCipher file. setUp clears the app's statics through
 * AppStart.reset, so GlobalVars.dbHelper is unset and no helper from an earlier test stays open.
 * One test writes a remote, its component table and the last-shown setting, then closes and
 * reopens the file and reads them back together with the default settings. The other test builds a
 * database with an older schema by hand, then runs the splash screen, which upgrades the file, and
 * checks the result through the helper that the splash screen stores in GlobalVars.dbHelper.
 */
package com.sylarex.remotebox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sylarex.remotebox.AppStart;
import com.sylarex.remotebox.R;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The user database in a file opened through SQLCipher, and its upgrade at start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DBHelperTest {

	private Context context;
	private File file;

	@Before
	public void setUp() {
		AppStart.reset();
		context = RuntimeEnvironment.getApplication();
		// SQLCipher's native libraries must be loaded before the first open; the second test opens
		// the file directly, without going through DBHelper.
		SQLiteDatabase.loadLibs(context);
		file = context.getDatabasePath("SmartHome.db");
		// The raw openOrCreateDatabase in the second test needs the database folder to exist
		// already.
		file.getParentFile().mkdirs();
	}

	@Test
	public void remotesAndSettingsOutliveReopeningTheFile() {
		DBHelper db = new DBHelper();
		db.createDataBase(file, false);
		int id = db.insertToRC_MAIN(GlobalVars.RCTYPE_TV, 3, "TV", 2, (byte) 0xC8, 0, 0, 0);
		db.createComponentTable("RC_" + id);
		db.updateSettingLast(id);
		db.close();

		// A new helper over the same file shows that the values below come from the file itself
		// and not from a helper still open in memory.
		db = new DBHelper();
		db.createDataBase(file, true);
		LeftItemData rc = db.getOneFromRC_MAIN(id);
		assertEquals("TV", rc.name);
		assertEquals((byte) 0xC8, rc.addr);
		assertEquals(7, db.getRCCarrier(id));
		assertEquals(id, db.getSettingLast());
		assertEquals(1, db.getSettingDing());
		assertEquals(1, db.getSettingTextsize());
		assertTrue(db.isTableExist("RC_" + id));
		assertFalse(db.isTableExist("RC_" + (id + 1)));
	}

	@Test
	public void startUpgradesADatabaseOfAnOlderVersion() {
		// Builds the file with the older tables, which lack the columns and tables that the
		// upgrade adds.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, "", null, new DatabaseHook());
		old.execSQL("CREATE TABLE RC_MAIN(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(40),"
				+ " icon INTEGER, type INTEGER, pages INTEGER, carrier INTEGER, addr INTEGER,"
				+ " theme INTEGER, extra INTEGER)");
		old.execSQL("CREATE TABLE SCENE_MAIN(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name VARCHAR(40), icon INTEGER, study INTEGER, count INTEGER,"
				+ " carrier INTEGER, extra INTEGER)");
		old.execSQL("CREATE TABLE SCENE_DATA_1(id INTEGER PRIMARY KEY, delay INTEGER,"
				+ " data VARCHAR(2000), code INTEGER, addr INTEGER, extra INTEGER)");
		old.execSQL("CREATE TABLE DEVICE_LIST(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name VARCHAR(40), key VARCHAR(60), mac VARCHAR(60), choose INTEGER,"
				+ " passwd INTEGER, extra INTEGER)");
		// Two remotes are inserted so the test can check that the upgrade numbers their sequence
		// in row order, 0 and then 1.
		old.execSQL("INSERT INTO RC_MAIN(name, icon, type, pages, carrier, addr, theme, extra)"
				+ " VALUES ('A', 0, 0, 1, 7, 0, 0, 0), ('B', 0, 0, 1, 7, 0, 0, 0)");
		old.execSQL("INSERT INTO SCENE_MAIN(name, icon, study, count, carrier, extra)"
				+ " VALUES ('S', 0, 0, 0, 7, 0)");
		old.execSQL("INSERT INTO DEVICE_LIST(name, key, mac, choose, passwd, extra)"
				+ " VALUES ('blank', 'k', 'm', 0, 0, 0)");
		old.close();

		// The splash screen opens and upgrades the database at start.
		AppStart.splash();

		DBHelper db = GlobalVars.dbHelper;
		assertFalse(db.checkColumnNotExist("SCENE_DATA_1", "description"));
		List<LeftItemData> remotes = db.getAllFromRC_MAIN();
		assertEquals("A", remotes.get(0).name);
		assertEquals(0, remotes.get(0).sequence);
		assertEquals(1, remotes.get(1).sequence);
		assertEquals(0, db.getAllFromSCENE_MAIN().get(0).sequence);
		DeviceData device = db.getChooseFromDeviceList();
		// After the upgrade, the stored name 'blank' gives way to the device_name string followed
		// by the row id.
		assertEquals(context.getString(R.string.device_name) + device.id, device.name);
		assertTrue(db.isTableExist("CAMERA_DATA"));
		assertTrue(db.isTableExist("RC_CODE"));
	}
}
