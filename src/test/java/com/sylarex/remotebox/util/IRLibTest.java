/*
 * Tests the IR library that the main screen installs. setUp starts the app through AppStart.main,
 * so the library database and the code files are in the database folder before each test opens
 * them with main as the context. One test follows a brand to its first model, then to that model's
 * key file and format string. Another looks up key codes in a code file. The third builds
 * air-conditioner codes with MainActivity.getIRLibRealCode from a template and two panel states.
 */
package com.sylarex.remotebox.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylarex.remotebox.AppStart;
import com.sylarex.remotebox.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The IR library the main screen installs: brands and models in irlibnew.db, codes in the
 * per-model code files, and the air-conditioner code built from both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IRLibTest {

	private MainActivity main;

	@Before
	public void setUp() {
		AppStart.reset();
		main = AppStart.main();
	}

	@Test
	public void libraryBrandsLeadToModelsWithTheirFormat() {
		IRLibDBManager lib = new IRLibDBManager(main);
		List<IRLibBrandData> tv = lib.getAllBrand(GlobalVars.IRLIB_TV);
		assertFalse(tv.isEmpty());
		// modeList is comma-separated, so this is the first model of the first TV brand.
		String model = tv.get(0).modeList.split(",")[0];
		ModelTableData modelData = lib.getFormatId(model, GlobalVars.IRLIB_TV);
		// The key file number is padded to three digits, so 1 gives tv_001.db.
		assertTrue(main.getDatabasePath(
				String.format("tv_%03d.db", modelData.m_keyfile)).exists());
		FormatsTableData format = lib.getFormatString(modelData.m_format_id, GlobalVars.IRLIB_TV);
		assertTrue(format.format_string.length() > 0);
	}

	@Test
	public void codeFileGivesTheCodeOfAKeyIndex() {
		IRLibRCDBManager codes = new IRLibRCDBManager(main, "tv_001.db");
		assertEquals(37, codes.getIRLibRCDBSequence());
		assertTrue(codes.isTableExist("Code"));
		// The table name must match exactly, so the lowercase spelling is not found.
		assertFalse(codes.isTableExist("code"));
		String key5 = codes.getIRLibKeyCode(5);
		assertFalse(key5.equals(new IRLibRCDBManager(main, "tv_002.db").getIRLibKeyCode(5)));
		assertFalse(key5.equals(codes.getIRLibKeyCode(6)));
		// An index beyond the file's codes gives null rather than an exception.
		assertNull(codes.getIRLibKeyCode(1000));
	}

	@Test
	public void airConditionerCodeFollowsThePanelState() {
		RCTemplate template = new RCTemplate();
		template.model = "26,00,00,00,00,00,00,00,00,00,00,00";
		template.rules = "8-4";
		template.squency = 3000;
		IRLibRCDBManager codes = new IRLibRCDBManager(main, "ir_7.db");
		ACIRCodePointData on = new ACIRCodePointData();
		on.cMode = 1;
		on.cTemp = 26;
		on.cWind = 2;
		on.cWinddir = 1;
		ACIRCodePointData off = new ACIRCodePointData();
		off.cOnoff = 1;
		off.cTemp = 26;

		byte[] cool = main.getIRLibRealCode(template, codes, on, 0);
		byte[] none = main.getIRLibRealCode(template, codes, off, 0);
		assertArrayEquals(new byte[] { (byte) 0x92, 0x1A, 0x01, (byte) 0xB4 },
				Arrays.copyOfRange(cool, 8, 12));
		// The first byte equals the template model's first field, "26", read as hex.
		assertEquals(0x26, cool[0]);
		assertArrayEquals(new byte[] { 0, 0, 0, 7 }, Arrays.copyOfRange(none, 8, 12));
		// A different squency must give the same bytes, so here it has no effect on the code that
		// is built.
		template.squency = 15000;
		assertArrayEquals(cool, main.getIRLibRealCode(template, codes, on, 0));
	}
}
