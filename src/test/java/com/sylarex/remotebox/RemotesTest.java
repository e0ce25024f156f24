/*
 * Creates remotes through the left menu and CreateRC, then checks the database, the main screen's
 * title and keys, and the left menu's list. For a new remote the static helpers are called in the
 * order openCreate, chooseType, then save: openCreate keeps the intent MainActivity started, so
 * save can hand CreateRC's result back through it. pickPicture answers the gallery and crop
 * screens that a background choice starts. touch sends a single MotionEvent to a view, and the
 * other tests use it too.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soundcloud.android.crop.CropImageActivity;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.views.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Remotes from the menus: created by type from the left menu's "+", with a background through
 * the crop screen; their properties, carrier, order and deletion.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemotesTest {

	@Before
	public void setUp() {
		AppStart.reset();
	}

	/** Opens CreateRC from the left menu's "+" and returns it; request is the intent it got. */
	static CreateRC openCreate(MainActivity main, Intent[] request) {
		// Clicks the "+" in the left fragment, then picks the add-remote item in the dialog that
		// appears.
		main.leftFragment.getView().findViewById(R.id.list_add).performClick();
		AppStart.clickInDialog(main.getString(R.string.add_rc_text));
		// peekNextStartedActivity leaves the intent queued, and the copy kept in request[0] is
		// what save later hands back through giveResult.
		request[0] = shadowOf(main).peekNextStartedActivity();
		return AppStart.next(main, CreateRC.class);
	}

	/** Picks the type at wheel index in CreateRC's type wheel. */
	static void chooseType(CreateRC create, int index) {
		create.findViewById(R.id.item_rcType).performClick();
		// The type picker is a dialog whose wheel has the id hour; setting its current item and
		// clicking OK selects a type by its wheel position, not by its stored value.
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) sheet.findViewById(R.id.hour)).setCurrentItem(index);
		sheet.findViewById(R.id.settime_ok).performClick();
	}

	/** Names the remote, ticks and hands CreateRC's result to the main screen. */
	static void save(MainActivity main, Intent request, CreateRC create, String name) {
		((EditText) create.findViewById(R.id.item_rcName)).setText(name);
		create.findViewById(R.id.image_header_tick).performClick();
		AppStart.giveResult(main, request, create);
	}

	/**
	 * Answers the gallery that screen opened with a picture, saves it in the crop screen and
	 * hands the crop back.
	 */
	static void pickPicture(Activity screen) throws Exception {
		// A 40 by 30 red PNG is written to the cache directory, so the gallery result carries a
		// real file Uri for the crop screen to read.
		File file = new File(screen.getCacheDir(), "picture.png");
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// getNextStartedActivity takes the gallery intent off the queue, so the following peek
		// sees the crop request that the gallery result triggers.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		Intent cropRequest = shadowOf(screen).peekNextStartedActivity();
		CropImageActivity crop = AppStart.next(screen, CropImageActivity.class);
		// The crop screen is saved with its button labelled Save, and its result then goes back to
		// screen through the crop request.
		AppStart.clickText(crop.getWindow().getDecorView(), "Save");
		AppStart.giveResult(screen, cropRequest, crop);
	}

	@Test
	public void aRemoteOfEachKindIsCreatedFromTheLeftMenuAndShownWithItsKeys() throws Exception {
		MainActivity main = AppStart.main();
		// wheel index: TV, set-top box, air conditioner, audio, outlet, switch, fan, custom
		int[] types = {0, 10, 1, 2, 3, 4, 5, 6};
		for (int i = 0; i < types.length; i++) {
			Intent[] request = new Intent[1];
			CreateRC create = openCreate(main, request);
			chooseType(create, i);
			// Only the first remote gets a background, and the end of the test checks it through
			// Remote 0.
			if (i == 0) {
				create.findViewById(R.id.item_rcBackground).performClick();
				AppStart.clickInDialog(main.getString(R.string.custom_image_local));
				pickPicture(create);
			}
			save(main, request[0], create, "Remote " + i);

			assertEquals(types[i], GlobalVars.currentRC.type);
			assertTrue(main.viewPageFragment.getTitle().startsWith("Remote " + i));
			// Only the custom type is created without keys; every other type must put keys on the
			// screen, each attached to a parent.
			assertEquals(types[i] == GlobalVars.RCTYPE_CUSTOM, GlobalVars.allBaseViews.isEmpty());
			for (BaseView key : GlobalVars.allBaseViews) {
				assertNotNull(key.getParent());
			}
			// a key measured once already has its stored size
			for (BaseView key : MainActivity.loadBaseViews(main, GlobalVars.currentRC.id)) {
				key.measure(0, 0);
				assertEquals(key.viewRect.width(), key.getMeasuredWidth());
				assertEquals(key.viewRect.height(), key.getMeasuredHeight());
			}
		}
		// The list holds the remote present at start plus the eight created, nine rows in all.
		assertEquals(1 + types.length, main.leftFragment.txtImgAdptRC.getCount());
		// the outlet remote shown again draws each outlet's name
		main.listItemClick(GlobalVars.dbHelper.getOneFromRC_MAIN("Remote 4"));
		final List<String> drawn = new ArrayList<String>();
		// This Canvas records each string passed to drawText instead of drawing it, so the keys'
		// labels can be checked without reading pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		for (BaseView key : GlobalVars.allBaseViews) {
			key.draw(canvas);
		}
		// The message lists every drawn string if the first outlet's name, the default name plus
		// 1, is missing.
		assertTrue(drawn.toString(), drawn.contains(main.getString(R.string.default_outlet_name) + "1"));
		LeftItemData first = GlobalVars.dbHelper.getOneFromRC_MAIN("Remote 0");
		// bg above zero means a picture was stored for the first remote.
		assertTrue(first.bg > 0);
		main.listItemClick(first);
		assertTrue(main.viewPageFragment.r.getBackground() instanceof BitmapDrawable);
		// Pixel (5, 5) must be close to the red of the picked picture; the bounds leave room for
		// colour changes from scaling or compression.
		int pixel = ((BitmapDrawable) main.viewPageFragment.r.getBackground()).getBitmap()
				.getPixel(5, 5);
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
	}
	@Test
	public void aRemotesPropertiesCarrierOrderAndDeletionShowInTheMenuAndOnTheScreen() {
		final MainActivity main = AppStart.main();
		// This is the remote shown at start, which the order check below finds under
		// default_tv_name.
		int tv = GlobalVars.currentRC.id;
		Intent[] request = new Intent[1];
		CreateRC create = openCreate(main, request);
		// Wheel position 6 is the fan in the position list of the first test.
		chooseType(create, 6);
		save(main, request[0], create, "Fan");
		int fan = GlobalVars.currentRC.id;

		main.findViewById(R.id.menu_layout_info).performClick();
		request[0] = shadowOf(main).peekNextStartedActivity();
		CreateRC properties = AppStart.next(main, CreateRC.class);
		// The info menu opens CreateRC with ACTION 1, and saving through it renames the fan under
		// the same id instead of adding a remote.
		assertEquals(1, request[0].getIntExtra("ACTION", 0));
		save(main, request[0], properties, "Ceiling fan");
		assertTrue(main.viewPageFragment.getTitle().startsWith("Ceiling fan"));
		assertEquals("Ceiling fan", GlobalVars.dbHelper.getOneFromRC_MAIN(fan).name);

		main.findViewById(R.id.menu_layout_carry).performClick();
		request[0] = shadowOf(main).peekNextStartedActivity();
		CarriersList carriers = AppStart.next(main, CarriersList.class);
		((ListView) carriers.findViewById(R.id.list)).performItemClick(null, 1, 0);
		carriers.findViewById(R.id.image_header_tick).performClick();
		AppStart.giveResult(main, request[0], carriers);
		assertEquals(GlobalVars.CARRIER_42, GlobalVars.RC_CARRIER);
		assertEquals(GlobalVars.CARRIER_42, GlobalVars.dbHelper.getRCCarrier(fan));

		// The sliding menu is opened without animation and the looper runs, so the rows are laid
		// out and have positions for the drag.
		main.mSlidingMenu.showMenu(false);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		final ListView list = (ListView) main.leftFragment.getView().findViewById(R.id.listView);
		// Row 1 is the fan, added after the TV; dragging its handle up to y 5 moves it to the top.
		View fanRow = list.getChildAt(1);
		View handle = fanRow.findViewById(R.id.drag_handle);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, fanRow.getTop() + fanRow.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_MOVE, x, 5);
		touch(list, MotionEvent.ACTION_UP, x, 5);
		assertEquals(Arrays.asList("Ceiling fan", main.getString(R.string.default_tv_name)),
				names(GlobalVars.dbHelper.getAllFromRC_MAIN()));
		// The database order changes at once, but the list's rows show it only after the looper
		// runs.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("Ceiling fan", AppStart.texts(list.getChildAt(0)).get(0));

		// Row 1 is now the TV; deleting it through the long-press menu and the confirm must remove
		// its row and its RC_ table and leave the fan shown.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		AppStart.clickInDialog(main.getString(R.string.custom_delete));
		AppStart.clickInDialog(main.getString(R.string.confirm));
		AppStart.waitFor("the remote deleted", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll advances the main looper by a second so work the app posts there can
				// run.
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return list.getAdapter().getCount() == 1;
			}
		});
		assertNull(GlobalVars.dbHelper.getOneFromRC_MAIN(tv));
		assertFalse(GlobalVars.dbHelper.isTableExist("RC_" + tv));
		assertEquals(fan, GlobalVars.currentRC.id);
		assertFalse(GlobalVars.allBaseViews.isEmpty());
	}

	private static List<String> names(List<LeftItemData> remotes) {
		List<String> names = new ArrayList<String>();
		for (LeftItemData rc : remotes) {
			names.add(rc.name);
		}
		return names;
	}

	static void touch(View view, int action, float x, float y) {
		// The down time and the event time are the same instant; each call makes a one-pointer
		// event with no meta state and recycles it once it is dispatched.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
