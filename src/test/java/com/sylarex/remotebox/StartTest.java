/*
 * Drives the app from a clean state through AppStart to MainActivity and checks the main screen,
 * the two sliding menus and the left menu's list of remotes. It reads MainActivity's fragments and
 * the shared GlobalVars state directly, not only what the screen shows. Each test starts with
 * AppStart.reset so that the database and globals left by the previous test do not carry over.
 * rcList and find locate the remote list by adapter identity, and the tests use that list both to
 * count its rows and to simulate taps on them.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylarex.remotebox.util.DensityUtil;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LoadRcDefaultComonentUtil;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYDirController;
import com.sylarex.remotebox.views.GYFanButton;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: a fresh install runs from the launcher to the main screen with its default remote,
 * and the left menu switches remotes. With -Dstart.print=true it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Before
	public void setUp() {
		AppStart.reset();
	}

	@Test
	public void freshInstallShowsTheDefaultRemoteOnTheMainScreen() throws Exception {
		MainActivity main = AppStart.main();

		assertTrue(main.viewPageFragment.getTitle()
				.startsWith(main.getString(R.string.default_tv_name)));
		// The keys loaded for the current remote are held in GlobalVars.allBaseViews; a key with
		// no parent was loaded but never placed on a page.
		assertFalse(GlobalVars.allBaseViews.isEmpty());
		for (BaseView key : GlobalVars.allBaseViews) {
			assertNotNull("every key is on a page", key.getParent());
		}
		// A fresh install holds only the default remote, so the left list has one row.
		assertEquals(1, rcList(main).getAdapter().getCount());

		main.mSlidingMenu.showMenu(false);
		// Idling the main looper for 100 ms runs the work the menu posted, so the left fragment's
		// views hold their texts before they are read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		List<String> left = AppStart.texts(main.leftFragment.getView());
		assertTrue(left.toString(), left.contains(main.getString(R.string.default_tv_name)));
		main.mSlidingMenu.showSecondaryMenu(false);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View right = main.findViewById(R.id.right_menu);
		assertTrue(right.isShown());
		main.mSlidingMenu.showContent();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		// Boolean.getBoolean reads the JVM system property start.print, so this block runs only
		// when the build passes -Dstart.print=true.
		if (Boolean.getBoolean("start.print")) {
			List<String> keys = new ArrayList<String>();
			for (BaseView key : GlobalVars.allBaseViews) {
				keys.add(key.getClass().getSimpleName() + " \"" + key.viewName + "\" page "
						+ key.viewPage);
			}
			System.out.println("Title: " + main.viewPageFragment.getTitle());
			System.out.println("Keys: " + keys);
			System.out.println("Left menu: " + left);
			System.out.println("Right menu: " + AppStart.texts(right));
			// The LED counts as linked only when its background was inflated from
			// R.drawable.green.
			System.out.println("Gateway: " + (shadowOf(main.viewPageFragment.headerLed
					.getBackground()).getCreatedFromResId() == R.drawable.green ? "linked, LED green"
					: "not linked") + ", frames the app sent it: " + AppStart.gateway.frameLog());
			// The decor view is drawn into an ARGB_8888 bitmap the size of the window and written
			// as a PNG at quality 100; the class's native graphics mode is what gives real pixels
			// here.
			View decor = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
					Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/start-screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	@Test
	public void choosingAnotherRemoteInTheLeftMenuShowsItsKeys() {
		MainActivity main = AppStart.main();
		int tv = GlobalVars.currentRC.id;
		// A second remote, of fan type, is written straight into RC_MAIN and given its own
		// component table RC_<id>, which the loader below fills.
		int fan = GlobalVars.dbHelper.insertToRC_MAIN(GlobalVars.RCTYPE_FAN, 0, "Fan", 1,
				(byte) 0, 0, 0, 1);
		GlobalVars.dbHelper.createComponentTable("RC_" + fan);
		// currentRC points at the fan only around the loader call and then back at the TV, so the
		// TV stays on screen while loadRCData rebuilds the left list with both rows.
		GlobalVars.currentRC = GlobalVars.dbHelper.getOneFromRC_MAIN(fan);
		LoadRcDefaultComonentUtil.loadDefaultFanComponent(main, DensityUtil.dip2px(main, 18));
		GlobalVars.currentRC = GlobalVars.dbHelper.getOneFromRC_MAIN(tv);
		main.leftFragment.loadRCData();

		ListView list = rcList(main);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the fan's row, the second in the list after the TV.
		list.performItemClick(null, 1, 0);

		assertEquals(fan, GlobalVars.currentRC.id);
		// The choice is also saved as the last remote shown, which getSettingLast reads back.
		assertEquals(fan, GlobalVars.dbHelper.getSettingLast());
		assertTrue(main.viewPageFragment.getTitle().startsWith("Fan"));
		assertFalse(GlobalVars.allBaseViews.isEmpty());
		boolean fanKeys = false;
		for (BaseView key : GlobalVars.allBaseViews) {
			fanKeys |= key instanceof GYFanButton;
			// A fan remote must bring no direction pad, the key the TV remote shows first, so a
			// key list left over from the TV fails here.
			assertFalse(key instanceof GYDirController);
			assertNotNull(key.getParent());
		}
		assertTrue(fanKeys);

		list.performItemClick(null, 0, 0);
		assertEquals(tv, GlobalVars.currentRC.id);
		assertTrue(GlobalVars.allBaseViews.get(0) instanceof GYDirController);
	}

	@Test
	public void deletingTheShownRemoteFromTheRightMenuEmptiesTheScreen() {
		MainActivity main = AppStart.main();
		int tv = GlobalVars.currentRC.id;
		main.findViewById(R.id.menu_layout_delete).performClick();
		// The confirmation is the latest dialog shown, and its confirm button is found by its
		// text.
		ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(
				android.R.id.content);
		List<View> buttons = new ArrayList<View>();
		dialog.findViewsWithText((ArrayList<View>) buttons, main.getString(R.string.confirm),
				View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		final MainActivity shown = main;
		// The delete is awaited: each poll idles the main looper for a second before checking that
		// the left list is empty.
		AppStart.waitFor("the remote deleted", new Callable<Boolean>() {
			public Boolean call() {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return rcList(shown).getAdapter().getCount() == 0;
			}
		});

		// The RC_MAIN row and the remote's component table are both gone, and with no remote left
		// the title falls back to the smart_home string.
		assertNull(GlobalVars.dbHelper.getOneFromRC_MAIN(tv));
		assertFalse(GlobalVars.dbHelper.isTableExist("RC_" + tv));
		assertEquals(0, rcList(main).getAdapter().getCount());
		assertEquals(main.getString(R.string.smart_home), main.viewPageFragment.getTitle());
	}

	/**
	 * The left menu's list of remotes.
	 */
	private static ListView rcList(MainActivity main) {
		return find((ViewGroup) main.leftFragment.getView(), main.leftFragment.txtImgAdptRC);
	}

	/**
	 * Depth-first search for the ListView whose adapter is the very object given, compared by
	 * identity; it returns null when no such list is in the tree.
	 */
	private static ListView find(ViewGroup group, Object adapter) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView && ((ListView) child).getAdapter() == adapter) {
				return (ListView) child;
			}
			if (child instanceof ViewGroup) {
				ListView found = find((ViewGroup) child, adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
