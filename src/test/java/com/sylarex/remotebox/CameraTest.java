/*
 * Robolectric tests for IP cameras: the camera list adds, edits and deletes entries, smart config
 * passes on the Wi-Fi details, and a remote page with a camera key shows live frames, a connection
 * error, and a resize handle that lets go properly. Each test starts from AppStart.reset and the
 * "iotc.cameras" property, which maps a uid to the password a connection accepts. The flows are
 * driven by clicking views found by their text or type, and by starting each requested activity by
 * hand. Arrival of frames is judged by sampling one pixel of the monitor.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hichip.HiSmartWifiSet;
import com.sylarex.remotebox.addcamera.SmartConfigCameraAndGuideAty;
import com.sylarex.remotebox.camera.DeviceInfo;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.p2pcam264.AddDeviceActivity;
import com.sylarex.remotebox.p2pcam264.CamerasListActivity;
import com.sylarex.remotebox.p2pcam264.DatabaseManager;
import com.sylarex.remotebox.util.CameraInfo;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * IP cameras: the list from the right menu adds, edits and deletes them, smart config hands the
 * Wi-Fi network on, and a remote page with a camera key shows the camera stand-in's frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

	/**
	 * The uid every test adds, and the key of the "iotc.cameras" property.
	 */
	private static final String UID = "CAMUID0000000000001A";

	@Before
	public void setUp() {
		// App statics outlive a test in the shared sandbox, so they are cleared before the next
		// start.
		AppStart.reset();
		// The accepted password is "secret", matching what the tests type into the add screen;
		// changing the property later makes the same stored login fail.
		System.setProperty("iotc.cameras", UID + "=secret");
	}

	@Test
	public void aCameraIsAddedFromTheList() {
		ActivityController<CamerasListActivity> list = openList(AppStart.main());
		// The add button opens a dialog that offers ways to add a camera; this one picks entry by
		// uid.
		click(list.get().getWindow().getDecorView(), R.string.text_add_camera);
		click(latestDialog(), R.string.text_camera_add_uid);
		Activity add = next(list.get(), AddDeviceActivity.class);
		fill(add, "Hall", UID, "admin", "secret");
		click(add.getWindow().getDecorView(), R.string.confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The list reads the database again on resume, so the new row shows only after this.
		list.pause().resume();

		// Each row shows the name and uid on two lines.
		assertEquals("Hall\n" + UID, rows(list.get()).getItemAtPosition(0));
		DeviceInfo camera = new DatabaseManager(add).getAllDevices().get(0);
		assertEquals(Arrays.asList("Hall", UID, "admin", "secret"), Arrays.asList(camera.NickName,
				camera.UID, camera.View_Account, camera.View_Password));
		// Adding also writes the camera's tie into the app's main database.
		assertNotNull(GlobalVars.dbHelper.getCameraInfo(UID));
	}

	@Test
	public void theListEditsAndDeletesACameraAndItsPlaceOnARemote() {
		MainActivity main = AppStart.main();
		DatabaseManager cameras = new DatabaseManager(main);
		cameras.addDevice("Hall", UID, "admin", "secret");
		// Tying the camera to a remote lets the delete step check that the tie goes too.
		placeCamera(UID);
		ActivityController<CamerasListActivity> list = openList(main);

		// A click on row 0 with no row view still opens that camera's action dialog.
		rows(list.get()).performItemClick(null, 0, 0);
		click(latestDialog(), R.string.custom_edit);
		Activity edit = next(list.get(), AddDeviceActivity.class);
		// The edit screen opens with all four fields filled, in layout order.
		assertEquals(Arrays.asList("Hall", UID, "admin", "secret"), texts(edit));
		fill(edit, "Porch", UID, "admin", "changed");
		click(edit.getWindow().getDecorView(), R.string.confirm);
		list.pause().resume();
		assertEquals("Porch\n" + UID, rows(list.get()).getItemAtPosition(0));
		assertEquals("changed", cameras.getAllDevices().get(0).View_Password);

		rows(list.get()).performItemClick(null, 0, 0);
		// Unlike an edit, a delete updates the rows at once, without a pause and resume.
		click(latestDialog(), R.string.custom_delete);
		assertEquals(0, rows(list.get()).getCount());
		assertTrue(cameras.getAllDevices().isEmpty());
		assertNull(GlobalVars.dbHelper.getCameraInfo(UID));
	}

	@Test
	public void smartConfigHandsTheNetworkOnAndGoesOnToAddTheCamera() {
		MainActivity main = AppStart.main();
		WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
		// The Wi-Fi shadows report a connection to HomeNet and a WPA2-PSK scan result for the same
		// name, so the guide can show the network.
		WifiInfo network = ShadowWifiInfo.newInstance();
		shadowOf(network).setSSID("HomeNet");
		shadowOf(wifi).setConnectionInfo(network);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HomeNet",
				"00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
		ActivityController<CamerasListActivity> list = openList(main);
		click(list.get().getWindow().getDecorView(), R.string.text_add_camera);
		click(latestDialog(), R.string.text_camera_smart_config);
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(SmartConfigCameraAndGuideAty.class.getName(),
				intent.getComponent().getClassName());
		SmartConfigCameraAndGuideAty smart = Robolectric.buildActivity(
				SmartConfigCameraAndGuideAty.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		// Next moves the pager to its second page, which holds the network name and password
		// field.
		smart.findViewById(R.id.next_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, smart.viewPager.getCurrentItem());
		assertEquals("HomeNet", ((TextView) smart.findViewById(R.id.current_net)).getText()
				.toString());
		((EditText) smart.findViewById(R.id.pwd)).setText("wifipass");
		smart.findViewById(R.id.confirm).performClick();
		// The SDK's static fields record what the confirm click handed on; the auth mode is
		// compared as text.
		assertEquals(Arrays.asList("HomeNet", "wifipass", "9"), Arrays.asList(
				HiSmartWifiSet.sSSID, HiSmartWifiSet.sPassword, "" + HiSmartWifiSet.sAuthMode));

		// Sixty seconds of main looper time pass, so the guide's delayed steps run and it starts
		// the add screen.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		Intent addIntent = shadowOf(smart).peekNextStartedActivity();
		// The flag marks the add screen as reached from smart config.
		assertTrue(addIntent.getBooleanExtra("issmart", false));
		Activity add = next(smart, AddDeviceActivity.class);
		fill(add, "Hall", UID, "admin", "secret");
		click(add.getWindow().getDecorView(), R.string.confirm);
		// The add screen's result is handed back by hand, with no data intent; the guide then
		// finishes.
		shadowOf(smart).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		assertTrue(smart.isFinishing());
		assertEquals(UID, new DatabaseManager(add).getAllDevices().get(0).UID);
	}

	@Test
	public void aRemotePageShowsItsCameraLive() throws Exception {
		MainActivity main = AppStart.main();
		new DatabaseManager(main).addDevice("Hall", UID, "admin", "secret");
		placeCamera(UID);
		// Showing the current remote builds its page, which puts its keys into
		// GlobalVars.allBaseViews.
		main.listItemClick(GlobalVars.currentRC);
		GYCamera key = cameraKey();

		// Up to 250 rounds of 50 ms looper time plus a real 20 ms sleep, so work off the main
		// looper can also advance.
		for (int i = 0; i < 250 && key.getVisibility() == View.VISIBLE; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertEquals("frames hide the key over the monitor", View.INVISIBLE, key.getVisibility());
		ShadowLooper.idleMainLooper();
		// The monitor is placed in the same parent as the camera key it covers.
		assertEquals(key.getParent(), MainActivity.monitor.getParent());
		assertNotEquals(Color.BLACK, waitForFrames());

		// the camera list hides the monitor; back on the remote the camera shows live again
		openList(main);
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		assertNotEquals(Color.BLACK, waitForFrames());
	}

	@Test
	public void aFailedConnectionShowsOnTheCameraKey() throws Exception {
		MainActivity main = AppStart.main();
		new DatabaseManager(main).addDevice("Hall", UID, "admin", "secret");
		placeCamera(UID);
		main.listItemClick(GlobalVars.currentRC);
		assertNotEquals(Color.BLACK, waitForFrames());

		// a camera newly attached shows black, not the previous camera's picture
		System.setProperty("iotc.cameras", UID + "=changed");
		main.listItemClick(GlobalVars.currentRC);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// On failure the key stays shown and carries the error text.
		assertEquals(View.VISIBLE, cameraKey().getVisibility());
		assertEquals(main.getString(R.string.connstus_wrong_password), cameraKey().mText);
		assertEquals(Color.BLACK, monitorColour());

		// An empty property leaves no camera known, which the key reports as an unknown device.
		System.setProperty("iotc.cameras", "");
		main.listItemClick(GlobalVars.currentRC);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(main.getString(R.string.connstus_unknown_device), cameraKey().mText);
	}

	@Test
	public void aReleasedResizeHandleLeavesLaterDragsAlone() {
		GYCamera key = new GYCamera(AppStart.main(), true, 20);
		key.viewRect = new Rect(0, 0, 200, 150);
		key.isEditState = true;
		// Unspecified measure specs leave the size to the key's own rectangle.
		key.measure(0, 0);
		// The press lands in the bottom-right corner of the 200 by 150 key, on the resize handle;
		// the 20 px drag gives 220 by 170.
		touch(key, MotionEvent.ACTION_DOWN, 190, 140);
		touch(key, MotionEvent.ACTION_MOVE, 210, 160);
		touch(key, MotionEvent.ACTION_UP, 210, 160);
		// A second drag from the middle must not resize: if the handle stayed held, its 40 px
		// would give 260 by 210.
		touch(key, MotionEvent.ACTION_DOWN, 50, 50);
		touch(key, MotionEvent.ACTION_MOVE, 90, 90);
		touch(key, MotionEvent.ACTION_UP, 90, 90);
		// Without this the second measure could return the cached size.
		key.forceLayout();
		key.measure(0, 0);
		assertEquals(220, key.getMeasuredWidth());
		assertEquals(170, key.getMeasuredHeight());
	}

	/**
	 * A camera key on page 0 of the shown remote, tied to camera uid as the layout editor ties it.
	 */
	private static void placeCamera(String uid) {
		int rc = GlobalVars.currentRC.id;
		Rect place = new Rect(20, 80, 300, 280);
		// Adds a camera-type row to the remote's component table at the given place.
		int id = GlobalVars.dbHelper.insertToComponent("RC_" + rc, JJBUTTON.GYCAMERA.getValue(),
				place, place, 0, 1);
		// Each component has its own key table, named from the remote id and component id, here
		// with one row.
		GlobalVars.dbHelper.createKeyTable("KEY_" + rc + "_" + id);
		GlobalVars.dbHelper.insertToKey("KEY_" + rc + "_" + id, 1, "");
		CameraInfo tie = GlobalVars.dbHelper.getCameraInfo(uid);
		// Inserts a tie when there is none; otherwise points the existing one at this remote.
		if (tie == null) {
			tie = new CameraInfo();
			tie.uid = uid;
			tie.name = "Hall";
			tie.rcId = rc;
			GlobalVars.dbHelper.insertCameraInfo(tie);
		} else {
			tie.rcId = rc;
			GlobalVars.dbHelper.updateCameraInfo(tie);
		}
	}

	/**
	 * The colour at the top middle of the camera's monitor as it draws now; black before it is
	 * laid out.
	 */
	private static int monitorColour() {
		View monitor = MainActivity.monitor;
		// A zero width means no layout yet; a bitmap of that size cannot be created.
		if (monitor.getWidth() == 0) {
			return Color.BLACK;
		}
		Bitmap picture = Bitmap.createBitmap(monitor.getWidth(), monitor.getHeight(),
				Bitmap.Config.ARGB_8888);
		monitor.draw(new Canvas(picture));
		// Samples the middle column, five pixels from the top.
		return picture.getPixel(picture.getWidth() / 2, 5);
	}

	/**
	 * The monitor's colour once it shows other than black, or black after five seconds.
	 */
	private static int waitForFrames() throws InterruptedException {
		// Same bound as the visibility wait: at most 250 rounds.
		for (int i = 0; i < 250 && monitorColour() == Color.BLACK; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		return monitorColour();
	}

	/**
	 * Returns the first camera key among the shown page's keys, or null when the page has none.
	 */
	private static GYCamera cameraKey() {
		for (BaseView key : GlobalVars.allBaseViews) {
			if (key instanceof GYCamera) {
				return (GYCamera) key;
			}
		}
		return null;
	}

	/**
	 * The right menu's camera item opens the camera list.
	 */
	private static ActivityController<CamerasListActivity> openList(MainActivity main) {
		main.findViewById(R.id.menu_camera).performClick();
		// Robolectric records the started intent instead of launching it, so the list is built
		// here from that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CamerasListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CamerasListActivity.class, intent).setup();
	}

	/**
	 * The screen from started, which must be of class screen, set up.
	 */
	private static Activity next(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView rows(Activity list) {
		// The first list in a depth-first walk of the window.
		return views(list.getWindow().getDecorView(), ListView.class).get(0);
	}

	private static View latestDialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static void click(View root, int text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches views whose text contains the string, case-insensitively, and clicks the first
		// one; the looper then runs the work the click posted.
		root.findViewsWithText(found, root.getContext().getString(text),
				View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void fill(Activity screen, String... texts) {
		List<EditText> fields = views(screen.getWindow().getDecorView(), EditText.class);
		// Fields are filled in layout order; any fields beyond the texts given are left as they
		// are.
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
	}

	private static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		for (EditText field : views(screen.getWindow().getDecorView(), EditText.class)) {
			texts.add(field.getText().toString());
		}
		return texts;
	}

	/**
	 * Preorder walk: the root first, then each child's subtree in child order.
	 */
	private static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		// Calls the key's own handler directly, skipping dispatch and touch listeners; the event
		// goes back to the pool afterwards.
		view.onTouchEvent(event);
		event.recycle();
	}
}
