/*
 * Drives the IR library screens reached from CreateRC through RemotesTest helpers, with AppStart's
 * gateway recording every frame it is asked to send in transmitted. Sent codes are compared with
 * library codes written as comma-separated hex. The brand list, its letter bar and its search are
 * checked on SelectIRLib. Chosen models come back to CreateRC through AppStart.giveResult, and
 * saving makes them the current remote, whose RCTemplate is then read from the database. The
 * intelligent-match test also serves a folder of release files through WebHosts, stopped in a
 * finally block, and feeds captures through the gateway's signal field.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.remotebox.sortlistview.PinyinComparator;
import com.sylarex.remotebox.sortlistview.SortModel;
import com.sylarex.remotebox.util.ACIRCodePointData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IRLibRCDBManager;
import com.sylarex.remotebox.util.ModelTableData;
import com.sylarex.remotebox.util.PullACIRCode;
import com.sylarex.remotebox.util.RCTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Gateway;
import standin.WebHosts;

/**
 * The IR library from CreateRC: the brand list with its letter bar and search, testing a model's
 * code through the gateway, the air-conditioner library remote it makes and its panel's codes;
 * the intelligent match of a captured signal, opened once the gateway's firmware is the newest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IRLibScreensTest {

	/**
	 * Folder of release files for the intelligent-match test; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder releases = new TemporaryFolder();

	private MainActivity main;
	private Gateway gateway;

	@Before
	public void setUp() {
		AppStart.reset();
		main = AppStart.main();
		gateway = AppStart.gateway;
	}

	/**
	 * The brand names in adapter order, which follow the current search filter.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((SortModel) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** The bytes of a library code written as comma-separated hex. */
	private static byte[] hex(String code) {
		// Each part is read in base 16 and cast to a byte, so "AC", which is 172, becomes -84.
		String[] parts = code.split(",");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i].trim(), 16);
		}
		return bytes;
	}

	/** The code of the frame the gateway sent out last, after the password bytes. */
	private byte[] lastSent(final int count) {
		// Waits until exactly count frames have been sent, then drops the first 5 bytes of the
		// last one; a 17-byte frame yields 12 code bytes.
		AppStart.waitFor(count + " codes sent", new Callable<Boolean>() {
			public Boolean call() {
				return gateway.transmitted.size() == count;
			}
		});
		byte[] frame = gateway.transmitted.get(count - 1);
		return Arrays.copyOfRange(frame, 5, frame.length);
	}

	@Test
	public void anAirConditionerFromTheLibrarySendsTheCodesOfItsModel() {
		// A one-element array so that openCreate can hand back the intent that save later needs.
		Intent[] request = new Intent[1];
		CreateRC create = RemotesTest.openCreate(main, request);
		// Wheel index 2 is sent to the library as rcType 1 and saves as RC_AIR_CODE.
		RemotesTest.chooseType(create, 2);
		create.findViewById(R.id.item_rc_irlib).performClick();
		AppStart.clickInDialog(main.getString(R.string.text_lib_choose));
		Intent libRequest = shadowOf(create).peekNextStartedActivity();
		assertEquals(1, libRequest.getIntExtra("rcType", -1));
		SelectIRLib lib = AppStart.next(create, SelectIRLib.class);

		ListView list = (ListView) lib.findViewById(R.id.country_lvcountry);
		assertEquals(Arrays.asList("AUX", "Gree", "Haier", "Midea"), rows(list));
		View bar = lib.findViewById(R.id.sidrbar);
		// A touch 7.5 twenty-sevenths of the way down the bar lands in the middle of slot 7
		// (counting from 0), which shows "H".
		float h = bar.getHeight() * 7.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, h, 0));
		assertEquals("H", ((TextView) lib.findViewById(R.id.dialog)).getText().toString());

		EditText search = (EditText) lib.findViewById(R.id.filter_edit);
		search.setText("hai");
		// "hai" matches the start of the name and "ier" matches inside it; both leave only Haier.
		assertEquals(Arrays.asList("Haier"), rows(list));
		search.setText("ier");
		assertEquals(Arrays.asList("Haier"), rows(list));
		search.setText("");

		// Position 1 of the unfiltered list, Gree, opens the dialog for testing codes.
		list.performItemClick(null, 1, 0);
		View test = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		test.findViewById(R.id.btn_send_again).performClick();
		assertArrayEquals(hex("26,11,0D,AC,06,B8,02,30,90,1A,00,AA"), lastSent(1));
		test.findViewById(R.id.btn_send_next).performClick();
		// Next moves to the second of three codes, so the title reads 2/3 and a second frame is
		// sent.
		assertEquals("2/3", ((TextView) test.findViewById(R.id.tv_test_title)).getText());
		assertArrayEquals(hex("26,12,11,94,08,CA,01,F4,90,1A,05,00,00,AA"), lastSent(2));
		test.findViewById(R.id.btn_ok).performClick();
		AppStart.giveResult(create, libRequest, lib);
		RemotesTest.save(main, request[0], create, "Bedroom AC");

		assertEquals(GlobalVars.RC_AIR_CODE, GlobalVars.currentRC.type);
		RCTemplate template = GlobalVars.dbHelper.getRCCodeInfo(GlobalVars.currentRC.id);
		// The saved template keeps the model's code file, 7, and its key sequence, 15000.
		assertEquals(7, template.file);
		assertEquals(15000, template.squency);
		// the panel's power key: on, with the stored state, from the model's code file
		main.viewPageFragment.mainLinearList.get(0).getChildAt(1).performClick();
		// Read again because the power key stored its state; ir_7.db is the code file named by
		// template.file 7.
		template = GlobalVars.dbHelper.getRCCodeInfo(GlobalVars.currentRC.id);
		assertEquals(0, template.sswitch);
		ACIRCodePointData state = new ACIRCodePointData();
		state.cMode = template.smode;
		state.cTemp = template.stemp;
		state.cWind = template.swind;
		state.cWinddir = template.swinddir;
		assertArrayEquals(main.getIRLibRealCode(template, new IRLibRCDBManager(main, "ir_7.db"),
				state, 0), lastSent(3));
		// a format whose code needs no change has an empty rule
		assertArrayEquals(hex("26,11,0D"), PullACIRCode.codeTranslate("26,11,0D", "", ""));
	}

	@Test
	public void tvAndSetTopBoxLibraryRemotesGetTheLibraryLayoutAndTheirModel() {
		// wheel index and the library remote it becomes: TV, set-top box
		int[][] kinds = {{0, GlobalVars.RC_TV_CODE}, {1, GlobalVars.RC_STB_CODE}};
		// Each kind runs the whole flow from the same main screen: create, library, choose, save.
		for (int[] kind : kinds) {
			Intent[] request = new Intent[1];
			CreateRC create = RemotesTest.openCreate(main, request);
			RemotesTest.chooseType(create, kind[0]);
			create.findViewById(R.id.item_rc_irlib).performClick();
			AppStart.clickInDialog(main.getString(R.string.text_lib_choose));
			Intent libRequest = shadowOf(create).peekNextStartedActivity();
			SelectIRLib lib = AppStart.next(create, SelectIRLib.class);
			((ListView) lib.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
			// Only the TV model shows the test dialog, whose OK chooses it; the set-top box model
			// is chosen at once.
			if (kind[1] == GlobalVars.RC_TV_CODE) {
				// a TV model is tested key by key before it is chosen
				ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			}
			// The model is read from SelectIRLib's result before it is handed to CreateRC, so the
			// stored file can be compared with it.
			ModelTableData model = (ModelTableData) shadowOf(lib).getResultIntent()
					.getSerializableExtra("CURRENT_MODEL_DATA");
			AppStart.giveResult(create, libRequest, lib);
			RemotesTest.save(main, request[0], create, "Library " + kind[1]);

			assertEquals(kind[1], GlobalVars.currentRC.type);
			assertEquals(model.m_keyfile,
					GlobalVars.dbHelper.getRCCodeInfo(GlobalVars.currentRC.id).file);
			// The sum of page indices over the remote's keys must be 12 for both kinds, and every
			// key must be attached to a parent view.
			int keypad = 0;
			for (com.sylarex.remotebox.views.BaseView key : GlobalVars.allBaseViews) {
				keypad += key.viewPage;
				assertTrue(key.getParent() != null);
			}
			assertEquals(12, keypad);
		}
	}

	@Test
	public void twoBrandsFiledUnderHashCompareEqual() {
		SortModel a = new SortModel();
		a.setSortLetters("#");
		SortModel b = new SortModel();
		b.setSortLetters("#");
		SortModel c = new SortModel();
		c.setSortLetters("A");
		PinyinComparator comparator = new PinyinComparator();
		// Two "#" brands compare equal, and "#" sorts after a letter in either order of arguments.
		assertEquals(0, comparator.compare(a, b));
		assertTrue(comparator.compare(a, c) > 0);
		assertTrue(comparator.compare(c, a) < 0);
	}

	@Test
	public void theIntelligentMatchListsTheLibraryFormatClosestToTheCapturedSignal()
			throws Exception {
		// The signal the gateway answers with when the app asks it to capture.
		final byte[] signal = hex("11,94,08,CA,01,F4,06,40,01,F4,13,88,00,00,00,00,00,00,00,00,"
				+ "00,00,00,00,00,00,00,00,00,00,00,00,00,38");
		gateway.signal = signal;
		// the gateway's firmware (2.3) is the newest the update server has: the match opens
		releases.newFile("V2.3.bin");
		// Serves the release folder; it is stopped in the finally block once the screen is open,
		// even if opening fails.
		WebHosts hosts = new WebHosts(releases.getRoot());
		final IntelligentMatchAty match;
		try {
			final CreateRC create = RemotesTest.openCreate(main, new Intent[1]);
			RemotesTest.chooseType(create, 2);
			create.findViewById(R.id.item_rc_irlib).performClick();
			AppStart.clickInDialog(main.getString(R.string.text_intelligent_match));
			// The match screen starts only after the firmware check has run in the background, so
			// this polls for the started intent.
			AppStart.waitFor("the match screen", new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(create).peekNextStartedActivity() != null;
				}
			});
			assertEquals(1, shadowOf(create).peekNextStartedActivity().getIntExtra("rcType", -1));
			ActivityController<IntelligentMatchAty> screen = Robolectric.buildActivity(
					IntelligentMatchAty.class, shadowOf(create).getNextStartedActivity()).setup();
			// the system recreates the match screen, its pages through their empty
			// constructors, and the recreated page asks the box to capture again
			AppStart.waitFor("the first capture", () -> gateway.signal == null);
			// The first capture cleared signal to null, so it is set again for the capture the
			// recreated page asks for.
			gateway.signal = signal;
			match = screen.recreate().get();
		} finally {
			hosts.stop();
		}
		// The candidates are computed in the background into GlobalVars.resultList.
		AppStart.waitFor("the candidates", new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.resultList != null && !GlobalVars.resultList.isEmpty();
			}
		});
		assertEquals("AC-B", GlobalVars.resultList.get(0).getFormatName());
		ListView candidates = findList(match.getWindow().getDecorView());
		AppStart.waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll advances the main looper by 600 ms, so that delayed list updates run
				// between checks.
				org.robolectric.shadows.ShadowLooper.idleMainLooper(600,
						java.util.concurrent.TimeUnit.MILLISECONDS);
				return candidates(match) > 0;
			}
		});
		// The list shows each candidate numbered from 1.
		assertEquals("1. AC-B", candidates.getAdapter().getItem(0));
		candidates.performItemClick(null, 0, 0);
		// Choosing a candidate ends the screen with result code 26 and a model of format 2 with
		// key sequence 15000.
		assertEquals(26, shadowOf(match).getResultCode());
		ModelTableData model = (ModelTableData) shadowOf(match).getResultIntent()
				.getSerializableExtra("CURRENT_MODEL_DATA");
		assertEquals(2, model.m_format_id);
		assertEquals(15000, model.m_key_sequence);
	}

	private static int candidates(IntelligentMatchAty match) {
		return findList(match.getWindow().getDecorView()).getAdapter().getCount();
	}

	private static ListView findList(View view) {
		// Depth first, the first ListView in the tree, or null if there is none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
