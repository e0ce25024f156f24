/*
 * Drives EditMain, the layout editor opened from main's right menu, on the remote that is current
 * after AppStart.reset. Its id, rc, names the tables RC_<rc>, KEY_<rc>_<id> and DATA_<rc>_<id>_…
 * that the tests read back. Editor keys are found in the view tree by viewRealId and palette icons
 * by an Integer tag. Moves and resizes are driven by raw motion events through RemotesTest.touch.
 * done confirms the editor and gives its result to main, after which GlobalVars.allBaseViews holds
 * the main screen's keys, which are checked against the rows the editor wrote.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.p2pcam264.DatabaseManager;
import com.sylarex.remotebox.util.ComponentData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYCamera;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The layout editor from the right menu: its gateway password, adding, moving, resizing,
 * renaming and decorating keys, pages, clearing and deleting keys, and the camera key; the main
 * screen shows the layout it saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMainTest {

	private MainActivity main;
	private Intent request;
	/**
	 * Id of the remote that is current at setUp; the component and code tables are named after it.
	 */
	private int rc;

	@Before
	public void setUp() {
		AppStart.reset();
		main = AppStart.main();
		rc = GlobalVars.currentRC.id;
	}

	/** Opens the editor from the right menu, as Android would. */
	private EditMain openEditor() {
		main.findViewById(R.id.menu_layout_edit).performClick();
		// Kept so that done can hand the editor's result back to main for this request.
		request = shadowOf(main).peekNextStartedActivity();
		return AppStart.next(main, EditMain.class);
	}

	/** Done in the editor, its result handed to the main screen. */
	private void done(EditMain edit) {
		// The confirm button is found by its text, not by an id.
		AppStart.clickText(edit.getWindow().getDecorView(), main.getString(R.string.confirm));
		AppStart.giveResult(main, request, edit);
	}

	/** Answers the CustomInput that from opened last with text. */
	private static void input(android.app.Activity from, String text) {
		Intent ask = shadowOf(from).peekNextStartedActivity();
		CustomInput input = AppStart.next(from, CustomInput.class);
		((EditText) input.findViewById(R.id.input_act_edit_name)).setText(text);
		input.findViewById(R.id.exit_button_yes).performClick();
		AppStart.giveResult(from, ask, input);
	}

	/** The palette icon that adds the kind type. */
	private static View palette(EditMain edit, int type) {
		// Searches the editor's whole window, so the first view tagged with type is returned, or
		// null if none is.
		return find(edit.getWindow().getDecorView(), type);
	}

	private static View find(View view, int type) {
		// The view itself is checked before its children, depth first, and its tag must be an
		// Integer equal to type.
		if (view.getTag() instanceof Integer && (Integer) view.getTag() == type) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The key view of component id in the editor's page. */
	private static BaseView key(EditMain edit, int id) {
		return keyIn((ViewGroup) edit.getWindow().getDecorView(), id);
	}

	/**
	 * Only the children are checked, not the group itself; the search is depth first, and null
	 * means no key has that id.
	 */
	private static BaseView keyIn(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof BaseView && ((BaseView) child).viewRealId == id) {
				return (BaseView) child;
			}
			if (child instanceof ViewGroup) {
				BaseView found = keyIn((ViewGroup) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Down, one move halfway, a move to the target, then up, all in the key's own coordinates;
	 * idling the looper runs whatever the gesture posted.
	 */
	private static void drag(View key, float fromX, float fromY, float toX, float toY) {
		RemotesTest.touch(key, MotionEvent.ACTION_DOWN, fromX, fromY);
		RemotesTest.touch(key, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		RemotesTest.touch(key, MotionEvent.ACTION_MOVE, toX, toY);
		RemotesTest.touch(key, MotionEvent.ACTION_UP, toX, toY);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	private ComponentData component(int id) {
		// Reads the whole component table of the remote and returns the row with id, or null once
		// that key is deleted.
		for (ComponentData c : GlobalVars.dbHelper.getAllFromComponentTable("RC_" + rc)) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private BaseView shown(int id) {
		// The key with id among those the main screen built, or null if it is not shown.
		for (BaseView bv : GlobalVars.allBaseViews) {
			if (bv.viewRealId == id) {
				return bv;
			}
		}
		return null;
	}

	@Test
	public void theEditorAsksForTheGatewayPasswordAndItsLayoutShowsOnTheMainScreen()
			throws Exception {
		// With a device password of 1234, opening the editor first asks for it through CustomInput
		// with INPUT_TYPE 8.
		GlobalVars.dbHelper.updateDevicePasswd(GlobalVars.dbHelper.getChooseFromDeviceList().id,
				1234);
		main.findViewById(R.id.menu_layout_edit).performClick();
		assertEquals(8, shadowOf(main).peekNextStartedActivity().getIntExtra("INPUT_TYPE", 0));
		// The wrong password gives a toast and starts nothing, so the editor only opens on the
		// second try.
		input(main, "1111");
		assertEquals(main.getString(R.string.get_ykb_permission_failed),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).peekNextStartedActivity());
		main.findViewById(R.id.menu_layout_edit).performClick();
		input(main, "1234");
		request = shadowOf(main).peekNextStartedActivity();
		EditMain edit = AppStart.next(main, EditMain.class);

		palette(edit, JJBUTTON.GYROUNDRECT.getValue()).performClick();
		// The new key is taken to be the last row of the component table.
		List<ComponentData> all = GlobalVars.dbHelper.getAllFromComponentTable("RC_" + rc);
		int id = all.get(all.size() - 1).id;
		BaseView added = key(edit, id);
		assertTrue(added.isEditState);
		// Copied so that the arithmetic below uses the position from before the drag.
		Rect placed = new Rect(added.viewRect);
		float w = placed.width();
		float h = placed.height();
		// Dragging from the key's centre by (-60, -40) moves it 60 left and 40 up.
		drag(added, w / 2, h / 2, w / 2 - 60, h / 2 - 40);
		// the key grows with the finger on its handle, before the release
		RemotesTest.touch(added, MotionEvent.ACTION_DOWN, w - 3, h - 3);
		// The finger goes down 3 px inside the bottom-right corner and moves by (+30, +20); the
		// width grows by 30 while the finger is still down.
		RemotesTest.touch(added, MotionEvent.ACTION_MOVE, w + 27, h + 17);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(placed.width() + 30, added.getWidth());
		RemotesTest.touch(added, MotionEvent.ACTION_UP, w + 27, h + 17);
		// Worked from the gestures: left and top shift by the drag, (-60, -40); right and bottom
		// shift by the drag plus the resize, -60+30 = -30 and -40+20 = -20.
		Rect moved = new Rect(placed.left - 60, placed.top - 40, placed.right - 30,
				placed.bottom - 20);
		assertEquals(moved, component(id).prect);

		// A tap with no movement opens the key's menu, here for renaming and then for a local
		// picture.
		RemotesTest.touch(added, MotionEvent.ACTION_DOWN, 10, 10);
		RemotesTest.touch(added, MotionEvent.ACTION_UP, 10, 10);
		AppStart.clickInDialog(main.getString(R.string.custom_change_name));
		input(edit, "Film");
		RemotesTest.touch(added, MotionEvent.ACTION_DOWN, 10, 10);
		RemotesTest.touch(added, MotionEvent.ACTION_UP, 10, 10);
		AppStart.clickInDialog(main.getString(R.string.custom_image_local));
		RemotesTest.pickPicture(edit);
		assertTrue(GlobalVars.dbHelper.getComponentImgId("RC_" + rc, id) > 0);
		// "+" adds a page; the default remote has two pages, so three are expected.
		AppStart.clickText(edit.getWindow().getDecorView(), "+");
		done(edit);

		BaseView shown = shown(id);
		assertEquals("Film", shown.viewName);
		assertEquals(moved, shown.viewRect);
		assertEquals(0, shown.viewPage);
		assertTrue(shown.getParent() != null);
		assertEquals(3, Configure.countPages);
	}

	@Test
	public void clearingDeletingAndDeletingAPageDropOnlyTheirOwnCodesAndKeys() {
		// The default remote has 21 keys.
		List<ComponentData> keys = GlobalVars.dbHelper.getAllFromComponentTable("RC_" + rc);
		assertEquals(21, keys.size());
		// Keys 2, 3 and 21 each get a code table and a study flag, so it can be checked that
		// clearing and deleting drop only their own.
		for (int id : new int[] {2, 3, 21}) {
			GlobalVars.dbHelper.createDataTable("DATA_" + rc + "_" + id + "_1_1");
			GlobalVars.dbHelper.updateKeyStudy("KEY_" + rc + "_" + id, 1, 1);
		}
		// Summing page indices counts the keys on index 1 if every key is on page 0 or 1; that
		// many keys are expected to be left once the first page is deleted.
		int onPage1 = 0;
		for (ComponentData c : keys) {
			onPage1 += c.page;
		}
		EditMain edit = openEditor();
		BaseView first = key(edit, 3);
		RemotesTest.touch(first, MotionEvent.ACTION_DOWN, 10, 10);
		RemotesTest.touch(first, MotionEvent.ACTION_UP, 10, 10);
		// Clearing key 3 drops its code table and resets its study flag to 0, while the key itself
		// stays.
		AppStart.clickInDialog(main.getString(R.string.text_clear_codes));
		assertFalse(GlobalVars.dbHelper.isTableExist("DATA_" + rc + "_3_1_1"));
		assertEquals(0, GlobalVars.dbHelper.getKeyStudy("KEY_" + rc + "_3", 1));
		BaseView second = key(edit, 2);
		RemotesTest.touch(second, MotionEvent.ACTION_DOWN, 10, 10);
		RemotesTest.touch(second, MotionEvent.ACTION_UP, 10, 10);
		// Deleting key 2 removes its component row, its KEY table and its DATA table; key 21's
		// data is left alone.
		AppStart.clickInDialog(main.getString(R.string.custom_delete));
		assertNull(component(2));
		assertFalse(GlobalVars.dbHelper.isTableExist("KEY_" + rc + "_2"));
		assertFalse(GlobalVars.dbHelper.isTableExist("DATA_" + rc + "_2_1_1"));
		assertTrue(GlobalVars.dbHelper.isTableExist("DATA_" + rc + "_21_1_1"));

		// page 1 of 2 goes with its keys, the keys of page 2 move to page 1
		AppStart.clickText(edit.getWindow().getDecorView(), "-");
		done(edit);
		// One page is left, every shown key is on index 0, and key 3's KEY table went with the
		// page it was on.
		assertEquals(1, Configure.countPages);
		assertEquals(onPage1, GlobalVars.allBaseViews.size());
		for (BaseView bv : GlobalVars.allBaseViews) {
			assertEquals(0, bv.viewPage);
		}
		assertFalse(GlobalVars.dbHelper.isTableExist("KEY_" + rc + "_3"));
		assertTrue(GlobalVars.dbHelper.isTableExist("DATA_" + rc + "_21_1_1"));
	}

	@Test
	public void aCameraKeyFromThePaletteShowsTheChosenCameraOnTheRemote() {
		// One camera is stored, so the chooser that the camera key opens lists a single entry.
		new DatabaseManager(main).addDevice("Hall", "CAMUID0000000000001A", "admin", "secret");
		EditMain edit = openEditor();
		palette(edit, JJBUTTON.GYCAMERA.getValue()).performClick();
		// Picks that camera, the first entry of the latest alert dialog.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		done(edit);

		// The camera record now carries the id of the remote its key was placed on.
		assertEquals(rc, GlobalVars.dbHelper.getCameraInfo("CAMUID0000000000001A").rcId);
		GYCamera camera = null;
		for (BaseView bv : GlobalVars.allBaseViews) {
			if (bv instanceof GYCamera) {
				camera = (GYCamera) bv;
			}
		}
		assertTrue(camera.getParent() != null);
		// The main screen's camera is bound to the chosen UID.
		assertEquals("CAMUID0000000000001A", main.viewPageFragment.mCamera.getUID());
	}
}
