/*
 * Drives the settings screen and the screens it opens through Robolectric. Each test starts the
 * main screen with AppStart, opens Mysetting from the right menu, clicks views, then waits on
 * toasts, dialogs or app state through AppStart.waitFor. The fields hold what the helpers share:
 * hosts serves the files written into releases, and settingsIntent lets save hand the settings'
 * result back to main. The server may start before files are deleted, because later deletions
 * still change what the update checks see.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.OemUrlUtil;
import com.sylarex.remotebox.views.RectView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

/**
 * Settings from the right menu: preferences, the app update check and the gateway firmware update
 * against the web hosts' stand-in, about, backup and restore; and the help page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	/**
	 * A fresh folder for each test; release writes into it and WebHosts serves its root.
	 */
	@Rule
	public TemporaryFolder releases = new TemporaryFolder();

	/**
	 * Only the update and firmware tests create it, so tearDown stops it only when it is set.
	 */
	private WebHosts hosts;
	private MainActivity main;
	/**
	 * Set by openSettings and read by save, so the two must be called in that order on the same
	 * screen.
	 */
	private Intent settingsIntent;

	@Before
	public void setUp() {
		AppStart.reset();
		// Backup and firmware download write under external storage, so the write permission is
		// granted before any screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		if (hosts != null) {
			hosts.stop();
		}
	}

	@Test
	public void savedPreferencesGoToTheDatabaseAndTheKeysShowFramesOrNone() {
		main = AppStart.main();
		Mysetting setting = openSettings();
		// Each box is clicked once; the stored values below show that ding and vibrate start on
		// and frame and shake start off.
		for (int box : new int[] { R.id.checkbox_ding, R.id.checkbox_vibrate,
				R.id.checkbox_button_frame, R.id.checkbox_shake }) {
			setting.findViewById(box).performClick();
		}
		save(setting);
		// The database keeps each choice as 0 or 1, and GlobalVars mirrors it as a boolean.
		assertEquals(0, GlobalVars.dbHelper.getSettingDing());
		assertEquals(0, GlobalVars.dbHelper.getSettingVibrate());
		assertEquals(1, GlobalVars.dbHelper.getSettingFrame());
		assertEquals(1, GlobalVars.dbHelper.getSettingShake());
		assertFalse(GlobalVars.ding || GlobalVars.vibrate);
		assertTrue(GlobalVars.buttonFrame && GlobalVars.shakeForVoice);
		// Pressing the first key is what draws a frame, if frames are on.
		AppStart.tap(GlobalVars.allBaseViews.get(0));
		assertTrue(framed());

		// The second round turns frames back off; the pressed key must still be shown without one.
		setting = openSettings();
		setting.findViewById(R.id.checkbox_button_frame).performClick();
		save(setting);
		assertEquals(0, GlobalVars.dbHelper.getSettingFrame());
		assertFalse(framed());
		assertTrue(GlobalVars.allBaseViews.get(0).isShown());
	}

	@Test
	public void theUpdateCheckTellsOfANewerVersionWithItsNotes() throws Exception {
		// Release 1.1 is newer than the app's own 1.0, so its notes file is read too.
		release("1.0.apk", "");
		release("1.1.apk", "");
		release("1.1-en.txt", "Faster learning.");
		hosts = new WebHosts(releases.getRoot());
		main = AppStart.main();

		// The expected text is the formatted tip, a newline, and then the notes, for example the
		// tip for 1.1 followed by "Faster learning.".
		assertEquals(main.getString(R.string.update_tip_new, "1.1") + "\nFaster learning.",
				checkForUpdate(openSettings()));
	}

	@Test
	public void theUpdateCheckTellsOfTheNewestVersionAndOfAFailedCheck() throws Exception {
		File apk = release("1.0.apk", "");
		hosts = new WebHosts(releases.getRoot());
		main = AppStart.main();
		Mysetting setting = openSettings();
		// With only 1.0 on the server, which equals the app's version, the check reports the
		// newest.
		assertEquals(main.getString(R.string.update_tip_latest), checkForUpdate(setting));

		// The same settings screen checks again once the only release is gone, and the check
		// fails.
		apk.delete();
		assertEquals(main.getString(R.string.update_tip_fail), checkForUpdate(setting));
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheVendorsPages() {
		main = AppStart.main();
		Mysetting setting = openSettings();
		setting.findViewById(R.id.linearLayout_about).performClick();
		AppInfo about = AppStart.next(setting, AppInfo.class);

		// The about page is the first child of the content view: child 0 is the name and version,
		// and children 1 and 2 are the links.
		ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content))
				.getChildAt(0);
		assertEquals("RemoteBox\n1.0", ((TextView) page.getChildAt(0)).getText().toString());
		// The website link is clicked first and the contact link second, matching children 1 and
		// 2.
		Uri[] links = { OemUrlUtil.getWebsiteUrl(), OemUrlUtil.getContactUrl() };
		for (int i = 0; i < links.length; i++) {
			page.getChildAt(i + 1).performClick();
			// Taking the started intent off the queue means each pass sees only the intent from
			// its own click.
			Intent open = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(links[i], open.getData());
		}
	}

	@Test
	public void aBackupBringsBackTheRemotesItHeld() {
		main = AppStart.main();
		final Mysetting setting = openSettings();
		setting.findViewById(R.id.linearLayout_backup).performClick();
		AppStart.clickInDialog(main.getString(R.string.confirm));
		// The database file exists only after the success dialog, so it is checked after the wait.
		awaitDialog(main.getString(R.string.backup_success));
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"SylaRex/backup/SmartHomeIMAGE.db").isFile());

		// The only remote is deleted from the main screen, so the restore has something to bring
		// back.
		main.findViewById(R.id.menu_layout_delete).performClick();
		AppStart.clickInDialog(main.getString(R.string.confirm));
		AppStart.waitFor("the delete", () -> main.leftFragment.rcListData.isEmpty());

		setting.findViewById(R.id.linearLayout_restore).performClick();
		AppStart.clickInDialog(main.getString(R.string.confirm));
		// A successful restore closes the settings screen, which is why the wait is on
		// isFinishing.
		AppStart.waitFor("the restore", () -> setting.isFinishing());
		assertEquals(1, main.leftFragment.rcListData.size());
		assertTrue(main.viewPageFragment.getTitle()
				.startsWith(main.getString(R.string.default_tv_name)));
		assertFalse(GlobalVars.allBaseViews.isEmpty());
	}

	@Test
	public void aFailedBackupOrRestoreSaysSoAndKeepsTheRemotes() throws Exception {
		// A plain file where the SylaRex folder goes makes both the backup and the restore fail,
		// as the expected dialogs show.
		new File(Environment.getExternalStorageDirectory(), "SylaRex").createNewFile();
		main = AppStart.main();
		Mysetting setting = openSettings();
		setting.findViewById(R.id.linearLayout_backup).performClick();
		AppStart.clickInDialog(main.getString(R.string.confirm));
		awaitDialog(main.getString(R.string.backup_fail));

		setting.findViewById(R.id.linearLayout_restore).performClick();
		AppStart.clickInDialog(main.getString(R.string.confirm));
		awaitDialog(main.getString(R.string.restore_fail));
		// A failed restore leaves settings open, and the one remote is kept.
		assertFalse(setting.isFinishing());
		assertEquals(1, main.leftFragment.rcListData.size());
	}

	@Test
	public void theGatewayFirmwareIsUpdatedToTheNewestOnTheServer() throws Exception {
		release("V2.3.bin", "firmware 2.3");
		release("V2.4.bin", "firmware 2.4");
		hosts = new WebHosts(releases.getRoot());
		// The download is written to external storage, so the storage has to read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = AppStart.main();
		Mysetting setting = openSettings();
		setting.findViewById(R.id.linearLayout_firmware_updata).performClick();
		// The dialog states the current 2.3 and the newest 2.4 found on the server.
		awaitDialog(main.getString(R.string.text_current_firmware) + "2.3\n"
				+ main.getString(R.string.text_latext_firmware) + "2.4");

		AppStart.clickInDialog(main.getString(R.string.text_update));
		AppStart.waitFor("the update", () -> main.getString(R.string.text_updata_success)
				.equals(ShadowToast.getTextOfLatestToast()));
		// The downloaded file has to hold exactly the bytes the server held for V2.4.bin.
		assertArrayEquals("firmware 2.4".getBytes("UTF-8"), Files.readAllBytes(new File(
				Environment.getExternalStorageDirectory(), "smart/V2.4.bin").toPath()));
	}

	@Test
	public void theFirmwareCheckTellsOfTheNewestOfAFailedCheckAndOfNoLocalLink()
			throws Exception {
		// Only the current version is on the server, so the first check reports the newest.
		File rom = release("V2.3.bin", "firmware 2.3");
		hosts = new WebHosts(releases.getRoot());
		main = AppStart.main();
		Mysetting setting = openSettings();
		setting.findViewById(R.id.linearLayout_firmware_updata).performClick();
		awaitDialog(main.getString(R.string.text_firmware_latest));

		// With no firmware left on the server, the next check ends in the failure toast, not a
		// dialog.
		rom.delete();
		setting.findViewById(R.id.linearLayout_firmware_updata).performClick();
		AppStart.waitFor("the failure", () -> main.getString(R.string.text_updata_fail)
				.equals(ShadowToast.getTextOfLatestToast()));

		// Powering off the gateway drops the local link, and firmware update then asks for a local
		// connection first.
		AppStart.gateway.powered = false;
		AppStart.waitFor("the lost link", () -> !GlobalVars.devLocalConnect);
		setting.findViewById(R.id.linearLayout_firmware_updata).performClick();
		awaitDialog(main.getString(R.string.text_local_connect_first));
	}

	@Test
	public void helpShowsTheManualWithBackForwardAndRefresh() {
		main = AppStart.main();
		main.findViewById(R.id.menu_help).performClick();
		WebBrowser help = AppStart.next(main, WebBrowser.class);
		WebView web = (WebView) help.findViewById(R.id.web_view);
		String manual = "http://www.vendor.example/manual.php?sys=apk&locale=en";
		assertEquals(manual, shadowOf(web).getLastLoadedUrl());
		// History entries are pushed by hand so that back and forward have pages to move between.
		shadowOf(web).pushEntryToHistory(manual);

		String link = manual + "&page=2";
		// A link tapped inside the manual is kept in this view: the client returns true and loads
		// it itself.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(link);
		help.findViewById(R.id.btn_backward).performClick();
		assertEquals(manual, web.getUrl());
		help.findViewById(R.id.btn_forward).performClick();
		assertEquals(link, web.getUrl());
		help.findViewById(R.id.btn_refresh).performClick();
		// Refresh reloads the current page once rather than loading a new URL.
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	/**
	 * Opens the settings from the main screen's right menu.
	 */
	private Mysetting openSettings() {
		main.findViewById(R.id.menu_setting).performClick();
		// Peeking leaves the intent queued, so AppStart.next still finds the settings screen.
		settingsIntent = shadowOf(main).peekNextStartedActivity();
		return AppStart.next(main, Mysetting.class);
	}

	/**
	 * Taps the tick and hands the settings' result to the main screen.
	 */
	private void save(Mysetting setting) {
		setting.findViewById(R.id.image_header_tick).performClick();
		// The tick must finish the screen before its result can be passed to main.
		assertTrue(setting.isFinishing());
		AppStart.giveResult(main, settingsIntent, setting);
	}

	/**
	 * Whether the main screen's current page shows a key frame.
	 */
	private boolean framed() {
		// Any RectView among the current page's children counts as a frame.
		ViewGroup page = main.viewPageFragment.mainLinearList.get(Configure.curentPage);
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof RectView) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes text as UTF-8 under name in the served folder and returns the file, so tests can
	 * delete it later.
	 */
	private File release(String name, String text) throws Exception {
		File file = new File(releases.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/**
	 * Taps "check for updates" and returns what the main screen then tells.
	 */
	private String checkForUpdate(Mysetting setting) {
		setting.findViewById(R.id.linearLayout_updater).performClick();
		// The checking toast appears at once on the click, before any answer comes back.
		assertEquals(main.getString(R.string.update_tip_check), ShadowToast.getTextOfLatestToast());
		// Once the updating flag clears, the latest toast is the check's answer.
		AppStart.waitFor("the update check", () -> !main.viewPageFragment.updating);
		print(ShadowToast.getTextOfLatestToast());
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Waits until the latest dialog is showing and its view tree holds a view whose text contains
	 * message, ignoring case.
	 */
	private void awaitDialog(final String message) {
		AppStart.waitFor("\"" + message + "\"", () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			List<View> found = new ArrayList<View>();
			dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found,
					message, View.FIND_VIEWS_WITH_TEXT);
			return dialog.isShowing() && !found.isEmpty();
		});
		print(message);
	}

	/**
	 * With -Dstart.print=true, prints what a screen tells.
	 */
	private static void print(String text) {
		// Boolean.getBoolean reads a system property, so the output stays off unless the property
		// is set to true.
		if (Boolean.getBoolean("start.print")) {
			System.out.println("Settings: " + text);
		}
	}
}
