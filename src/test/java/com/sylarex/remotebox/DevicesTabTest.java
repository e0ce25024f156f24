/*
 * Drives the devices screen under Robolectric against the Gateway object that AppStart starts
 * before each test, and checks both the screen and the gateway's own state: its slaves, its
 * pairing slave and a slave's password. openDevices clicks the right-menu entry and builds the
 * DevicesTab that main started. It keeps the launching intent in request and the controller in
 * shown, so a test can hand the result back to main or destroy the screen. Work that goes through
 * the gateway finishes asynchronously, so checks poll through AppStart.waitFor, by way of
 * waitForRows and waitForDialog, instead of asserting at once.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Gateway;

/**
 * The devices screen from the right menu, with the gateway stand-in answering: the list of the
 * gateway and its slaves, adding a slave, its name and password, deleting it, and switching
 * gateway.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicesTabTest {

	/**
	 * Both are set by openDevices; request is the intent main started, which AppStart.giveResult
	 * needs to deliver the DevicesTab result back to main.
	 */
	private MainActivity main;
	private Intent request;

	/**
	 * Runs before each test: AppStart's state is reset first, then its gateway is started, so
	 * every test reads a running AppStart.gateway.
	 */
	@Before
	public void setUp() {
		AppStart.reset();
		AppStart.startGateway();
	}

	/**
	 * Controller of the screen built by openDevices, kept so a test can pause, stop and destroy it
	 * before opening the screen again.
	 */
	private ActivityController<DevicesTab> shown;

	private DevicesTab openDevices() {
		main = AppStart.main();
		main.findViewById(R.id.menu_manage_devices).performClick();
		// The intent is peeked first, which leaves it queued, so a copy is kept for giveResult;
		// getNextStartedActivity then takes it off the queue to build the activity.
		request = shadowOf(main).peekNextStartedActivity();
		shown = Robolectric.buildActivity(DevicesTab.class, shadowOf(main).getNextStartedActivity())
				.setup();
		return shown.get();
	}

	/**
	 * Polls until the list adapter holds exactly rows items; the gateway has a row of its own, so
	 * a gateway with two slaves gives 3.
	 */
	private static void waitForRows(final DevicesTab devices, final int rows) {
		AppStart.waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list(devices).getAdapter().getCount() == rows;
			}
		});
	}

	private static ListView list(DevicesTab devices) {
		return (ListView) devices.findViewById(R.id.list);
	}

	/**
	 * True only once a dialog exists and text appears somewhere in its window's views, so this
	 * also waits for the dialog itself to open.
	 */
	private static void waitForDialog(final String text) {
		AppStart.waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && AppStart.texts(
						ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Answers the CustomInput screen that from opened last with text. */
	private static void input(DevicesTab from, String text) {
		// Peeked before AppStart.next takes the intent, so giveResult can pair the CustomInput
		// result with the request that opened it.
		Intent ask = shadowOf(from).peekNextStartedActivity();
		CustomInput input = AppStart.next(from, CustomInput.class);
		((EditText) input.findViewById(R.id.input_act_edit_name)).setText(text);
		input.findViewById(R.id.exit_button_yes).performClick();
		AppStart.giveResult(from, ask, input);
	}

	@Test
	public void theListShowsTheGatewayAndItsSlavesAndTheSwitchGetsItsPanel() {
		// Both slaves are on the gateway before the screen opens; the test treats the one at
		// address 6 as the switch that gets a panel remote.
		AppStart.gateway.slaves.put((byte) 5, new Gateway.Slave(5, 1, 0));
		AppStart.gateway.slaves.put((byte) 6, new Gateway.Slave(6, 3, 2));
		final DevicesTab devices = openDevices();
		waitForRows(devices, 3);
		// The panel is written to the RC_MAIN rows in the background, so this polls for a remote
		// with addr 6 and type RCTYPE_PANEL.
		AppStart.waitFor("the panel remote", new Callable<Boolean>() {
			public Boolean call() {
				for (LeftItemData rc : GlobalVars.dbHelper.getAllFromRC_MAIN()) {
					if (rc.addr == 6 && rc.type == GlobalVars.RCTYPE_PANEL) {
						return true;
					}
				}
				return false;
			}
		});
		assertTrue(AppStart.texts(list(devices)).contains(devices.getString(R.string.device_name) + "1"));
		assertTrue(AppStart.texts(list(devices)).contains(devices.getString(R.string.text_status_local)));

		// Back finishes the screen; handing its result to main makes the left menu list the panel,
		// named default_panel_name followed by its address, 6.
		devices.findViewById(R.id.image_header_back).performClick();
		AppStart.giveResult(main, request, devices);
		assertEquals(devices.getString(R.string.default_panel_name) + "6",
				main.leftFragment.panelListData.get(0).name);

		// deleting the switch, with no panel chosen in the left menu, deletes its panel too
		shown.pause().stop().destroy();
		// The screen is reopened from the menu after the first one is destroyed, and AppStart.next
		// builds it from main's started intent.
		main.findViewById(R.id.menu_manage_devices).performClick();
		final DevicesTab again = AppStart.next(main, DevicesTab.class);
		waitForRows(again, 3);
		// Position 2 is the last of the three rows; the checks that follow show that it is the
		// slave at address 6.
		list(again).performItemClick(null, 2, 2);
		AppStart.clickInDialog(again.getString(R.string.custom_delete));
		AppStart.clickInDialog(again.getString(R.string.yes));
		waitForRows(again, 2);
		assertFalse(AppStart.gateway.slaves.containsKey((byte) 6));
		AppStart.waitFor("the panel deleted", () -> main.leftFragment.panelListData.isEmpty());
		// Only one remote is left in RC_MAIN once the panel remote has gone with its switch.
		assertEquals(1, GlobalVars.dbHelper.getAllFromRC_MAIN().size());
		// the panel was the remote shown: its keys go from the main screen
		assertTrue(GlobalVars.allBaseViews.isEmpty());
	}

	@Test
	public void aSlaveInPairingModeIsFoundAndAdded() {
		// The slave the gateway reports while it is scanned for new devices.
		AppStart.gateway.pairing = new Gateway.Slave(7, 3, 1);
		final DevicesTab devices = openDevices();
		waitForRows(devices, 1);
		devices.findViewById(R.id.add_device).performClick();
		// AddDeviceActivity's list is the first child of its content view; picking item 1 starts
		// ScanDevActivity with the extra type 1.
		AddDeviceActivity add = AppStart.next(devices, AddDeviceActivity.class);
		((ListView) ((android.view.ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0))
				.performItemClick(null, 1, 1);
		Intent scanRequest = shadowOf(add).peekNextStartedActivity();
		assertEquals(1, scanRequest.getIntExtra("type", 0));
		ScanDevActivity scan = AppStart.next(add, ScanDevActivity.class);
		scan.findViewById(R.id.scan_dev).performClick();
		// The scan finishes ScanDevActivity by itself and shows dialog_ask_sw_device, which the
		// test reads from the latest dialog.
		waitForDialog(devices.getString(R.string.dialog_ask_sw_device));
		assertTrue(scan.isFinishing());
		// Once the scan result reaches AddDeviceActivity, it finishes too, which leaves the
		// question dialog on the devices screen.
		AppStart.giveResult(add, scanRequest, scan);
		assertTrue(add.isFinishing());

		AppStart.clickInDialog(devices.getString(R.string.dialog_add_device_sure));
		waitForDialog(devices.getString(R.string.dialog_add_sw_success));
		assertTrue(AppStart.gateway.slaves.containsKey((byte) 7));
		// With no name given, the slave is stored under its address written as text.
		assertEquals("7", GlobalVars.dbHelper.getNameFromSlaveList(7));
		waitForRows(devices, 2);
	}

	@Test
	public void aSlaveIsRenamedLockedCheckedAndDeleted() {
		// The slave object is kept so that the password the gateway stores on it can be read back
		// later.
		final Gateway.Slave slave = new Gateway.Slave(5, 1, 0);
		AppStart.gateway.slaves.put((byte) 5, slave);
		final DevicesTab devices = openDevices();
		waitForRows(devices, 2);

		list(devices).performItemClick(null, 1, 1);
		AppStart.clickInDialog(devices.getString(R.string.custom_change_name));
		input(devices, "Kitchen");
		assertEquals("Kitchen", GlobalVars.dbHelper.getNameFromSlaveList(5));
		// The row shows the new name followed by the temperature in brackets, 24.5 here.
		assertTrue(AppStart.texts(list(devices)).contains("Kitchen(24.5" + devices.getString(R.string.temperature) + ")"));

		list(devices).performItemClick(null, 1, 1);
		AppStart.clickInDialog(devices.getString(R.string.set_ykb_passwd));
		// A new password, 4321, is set through the gateway; it ends up both on the slave and in
		// the slave table row.
		input(devices, "4321");
		waitForDialog(devices.getString(R.string.change_ykb_passwd_success));
		assertEquals(4321, slave.password);
		assertEquals(4321, GlobalVars.dbHelper.getOneFromSlaveList(5).password);

		// Asking for permission with 1111, which is not the password just set, must fail.
		list(devices).performItemClick(null, 1, 1);
		AppStart.clickInDialog(devices.getString(R.string.get_ykb_permission));
		input(devices, "1111");
		waitForDialog(devices.getString(R.string.get_ykb_permission_failed));

		// deleted at once: the row carries the password just set, which the gateway wants
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The main looper is first advanced by two seconds, so tasks posted with delays up to that
		// point run before the row is clicked.
		list(devices).performItemClick(null, 1, 1);
		AppStart.clickInDialog(devices.getString(R.string.custom_delete));
		AppStart.clickInDialog(devices.getString(R.string.yes));
		waitForRows(devices, 1);
		assertFalse(AppStart.gateway.slaves.containsKey((byte) 5));
		// The slave table row is gone as well as the gateway's entry.
		assertNull(GlobalVars.dbHelper.getOneFromSlaveList(5));
	}

	@Test
	public void anotherGatewayIsAddedAndChosen() throws Exception {
		DevicesTab devices = openDevices();
		// The new gateway must listen on the same port as the first one, so the port is read
		// before the first gateway is closed.
		int port = AppStart.gateway.port();
		AppStart.gateway.close();
		Gateway found = null;
		// the freed port may be held for a moment by another program on this machine
		for (int i = 0; found == null; i++) {
			try {
				found = new Gateway("02:00:00:00:00:02", port);
			} catch (java.net.BindException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
		final Gateway other = found;
		// AppStart.gateway is replaced so that AppStart helpers act on the new gateway from here
		// on.
		AppStart.gateway = other;

		// Refreshing finds a gateway that is not yet stored and asks whether to add it.
		devices.findViewById(R.id.refresh_device2).performClick();
		waitForDialog(devices.getString(R.string.dialog_ask_add_ykb));
		AppStart.clickInDialog(devices.getString(R.string.dialog_add_device_sure));
		ListView gateways = (ListView) devices.findViewById(R.id.list2);
		// The gateway list now has two rows: the first gateway and the added one.
		assertEquals(2, gateways.getAdapter().getCount());

		// Choosing row 1 reconnects; the poll waits until the chat service keeps the link alive
		// and the current device carries the other gateway's key.
		gateways.performItemClick(null, 1, 1);
		AppStart.waitFor("the link to the other gateway", new Callable<Boolean>() {
			public Boolean call() {
				return main.chatService.getKeepAlive()
						&& other.key.equals(GlobalVars.currentDevice.key);
			}
		});
		// The choice is also stored, as the chosen entry of the device list.
		assertEquals(other.key, GlobalVars.dbHelper.getChooseFromDeviceList().key);
	}
}
