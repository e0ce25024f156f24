package com.sylarex.remotebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sylarex.remotebox.services.HeartBeatLogic;
import com.sylarex.remotebox.services.HeartBeatService;
import com.sylarex.remotebox.util.DBHelper;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IMGDBHelper;
import com.sylarex.remotebox.util.LeftItemData;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing the remotes between two phones on loopback: the app, and another phone that is the
 * app's own link logic (HeartBeatLogic) on a second service with its own settings, databases
 * and broadcasts; the test does what that phone's share screen would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	/** The other phone's link service: its own settings, database folder and broadcasts. */
	public static class OtherPhone extends HeartBeatService {
		final List<Intent> broadcasts = new CopyOnWriteArrayList<Intent>();

		@Override
		public SharedPreferences getSharedPreferences(String name, int mode) {
			return super.getSharedPreferences("other" + name, mode);
		}

		@Override
		public File getDatabasePath(String name) {
			return new File(getDir("other", 0), name);
		}

		@Override
		public void sendBroadcast(Intent intent) {
			broadcasts.add(intent);
		}
	}

	private static final String HERE = "127.0.0.1";
	private ServiceController<OtherPhone> other;
	private HeartBeatLogic otherLogic;
	/** The app's phone port. */
	private int app;

	@Before
	public void setUp() throws IOException {
		AppStart.reset();
		DatagramSocket a = new DatagramSocket();
		DatagramSocket b = new DatagramSocket();
		app = a.getLocalPort();
		int phone = b.getLocalPort();
		a.close();
		b.close();
		Application context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("SylaRexXML", 0).edit().putInt("phone_port", app)
				.putInt("peer_port", phone).commit();
		// the other phone has no gateway: its gateway discovery goes to its own phone port
		context.getSharedPreferences("otherSylaRexXML", 0).edit().putString("gateway_host", HERE)
				.putInt("gateway_port", phone).putInt("phone_port", phone).putInt("peer_port", app)
				.commit();
		other = Robolectric.buildService(OtherPhone.class).create();
		otherLogic = other.get().heartBeatLogic;
	}

	@After
	public void tearDown() {
		other.destroy();
	}

	/** Waits for the other phone's link logic to broadcast ack to its share screen. */
	private Intent otherGot(final int ack) {
		AppStart.waitFor("the other phone's " + ack, () -> otherIntent(ack) != null);
		return otherIntent(ack);
	}

	private Intent otherIntent(int ack) {
		for (Intent intent : other.get().broadcasts) {
			if (intent.getByteExtra("BROADCAST_ACK", (byte) 0) == ack) {
				return intent;
			}
		}
		return null;
	}

	private static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing()
				&& AppStart.texts(dialog.getWindow().getDecorView()).contains(text);
	}

	/** The other phone's databases, with one remote named name (its last one shown). */
	private void otherPhoneHasRemote(String name) {
		DBHelper db = new DBHelper();
		db.createDataBase(other.get().getDatabasePath("SmartHome.db"), false);
		db.updateInfo(480, 800, 480, 700);
		int id = db.insertToRC_MAIN(GlobalVars.RCTYPE_FAN, 0, name, 1, (byte) 0, 0, 0, 0);
		db.createComponentTable("RC_" + id);
		db.updateSettingLast(id);
		db.close();
		IMGDBHelper img = new IMGDBHelper();
		img.createDataBase(other.get().getDatabasePath("SmartHomeIMAGE.db"), false);
		img.close();
	}

	/**
	 * The app opens its share screen; the other phone finds it and asks it to take its remotes,
	 * the user accepts, and the other phone sends them as its share screen does on the yes.
	 */
	private NeighboursList receiveFromTheOtherPhone(MainActivity main) {
		main.findViewById(R.id.menu_share_rc).performClick();
		NeighboursList share = AppStart.next(main, NeighboursList.class);
		otherLogic.getAllIPs();
		assertEquals(HERE, otherGot(0x12).getStringExtra("BROADCAST_ACK_VALUE"));
		otherLogic.readyToSendNeighbour(HERE);
		AppStart.waitFor("the question",
				() -> dialogShows(main.getString(R.string.dialog_ask_receive)));
		AppStart.clickInDialog(main.getString(R.string.dialog_receive_yes));
		otherGot(0x14);
		otherLogic.initTCPSendFile();
		otherLogic.notifySenFile(HERE);
		return share;
	}

	@Test
	public void theRemotesSharedByAnotherPhoneShowInTheLeftMenu() throws IOException {
		otherPhoneHasRemote("Shared fan");
		MainActivity main = AppStart.main();
		// a datagram too short to hold an action is passed over
		DatagramSocket stray = new DatagramSocket();
		stray.send(new DatagramPacket(new byte[1], 1, InetAddress.getByName(HERE), app));
		stray.close();
		receiveFromTheOtherPhone(main);
		AppStart.waitFor("the shared remotes",
				() -> dialogShows(main.getString(R.string.share_data_success)));

		main.mSlidingMenu.showMenu(false);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		List<String> left = AppStart.texts(main.leftFragment.getView());
		assertTrue(left.toString(), left.contains("Shared fan"));
		assertFalse(left.contains(main.getString(R.string.default_tv_name)));
	}

	/**
	 * The app's share screen lists the other phone and asks it to take the remotes; returns the
	 * screen with its wait shown.
	 */
	private NeighboursList askTheOtherPhone(MainActivity main) {
		main.findViewById(R.id.menu_share_rc).performClick();
		NeighboursList share = AppStart.next(main, NeighboursList.class);
		share.findViewById(R.id.refresh_neighbours).performClick();
		ListView list = (ListView) share.findViewById(R.id.list);
		AppStart.waitFor("the other phone in the list", () -> list.getAdapter().getCount() == 1);
		assertEquals(share.getString(R.string.user) + "1(" + HERE + ")",
				list.getAdapter().getItem(0));
		askAgain(share);
		return share;
	}

	private void askAgain(NeighboursList share) {
		other.get().broadcasts.clear();
		((ListView) share.findViewById(R.id.list)).performItemClick(null, 0, 0);
		AppStart.clickInDialog(share.getString(R.string.confirm));
		assertEquals(HERE, otherGot(GlobalVars.BROADCAST_FILE_NOTICE)
				.getStringExtra("BROADCAST_ACK_VALUE"));
		assertTrue(share.progressTool.waiting.isShowing());
	}

	@Test
	public void theAcceptedShareSendsBothDatabasesWithItsProgress() throws IOException {
		MainActivity main = AppStart.main();
		NeighboursList share = askTheOtherPhone(main);
		otherLogic.sendAckSendFile(true, HERE);
		otherGot(GlobalVars.BROADCAST_RECEIVEFILE_DONE);
		AppStart.waitFor("the end of the wait", () -> share.progressTool.waiting == null);
		assertEquals(100, ((ProgressBar) share.findViewById(R.id.progress)).getProgress());
		assertArrayEquals(bytes(main.getDatabasePath("SmartHome.db")),
				bytes(other.get().getDatabasePath("smart_copy.db")));
		assertArrayEquals(bytes(main.getDatabasePath("SmartHomeIMAGE.db")),
				bytes(other.get().getDatabasePath("smart_img_copy.db")));
	}

	private static byte[] bytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void aDeclinedOrCancelledShareSendsNothing() {
		MainActivity main = AppStart.main();
		NeighboursList share = askTheOtherPhone(main);
		otherLogic.sendAckSendFile(false, HERE);
		AppStart.waitFor("the end of the wait", () -> share.progressTool.waiting == null);

		// asked again, the user stops waiting before the other phone says yes
		askAgain(share);
		share.progressTool.waiting.cancel();
		otherLogic.sendAckSendFile(true, HERE);
		otherGot(0x15);
		assertFalse(other.get().getDatabasePath("smart_copy.db").exists());
		assertFalse(other.get().getDatabasePath("smart_img_copy.db").exists());
	}

	@Test
	public void aDamagedShareIsNotSwappedIn() throws IOException {
		otherPhoneHasRemote("Shared fan");
		Files.write(other.get().getDatabasePath("SmartHome.db").toPath(),
				"not a database".getBytes());
		MainActivity main = AppStart.main();
		File own = main.getDatabasePath("SmartHome.db");
		byte[] before = bytes(own);
		receiveFromTheOtherPhone(main);
		AppStart.waitFor("the failure",
				() -> dialogShows(main.getString(R.string.share_data_failed)));
		assertArrayEquals(before, bytes(own));
		List<String> names = new ArrayList<String>();
		for (LeftItemData remote : main.leftFragment.rcListData) {
			names.add(remote.name);
		}
		assertEquals(1, names.size());
		assertTrue(names.get(0).startsWith(main.getString(R.string.default_tv_name)));
		// the app goes on with its own databases
		assertEquals(names.get(0), GlobalVars.dbHelper.getAllFromRC_MAIN().get(0).name);
	}
}
