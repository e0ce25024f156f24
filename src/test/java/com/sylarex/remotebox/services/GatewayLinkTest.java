/*
 * Checks the link between the app and a Gateway object through the main screen. It covers the
 * header LED and the keep-alive flag as the gateway's power goes off and on, learning and sending
 * a key's code, switching a slave's channel from panel and A keys, and entering a gateway
 * password. Each test resets the app with AppStart.reset and waits on gateway or app state with
 * AppStart.waitFor, because replies arrive after the tap returns. led reads which drawable the LED
 * shows.
 */
package com.sylarex.remotebox.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;

import com.sylarex.remotebox.AppStart;
import com.sylarex.remotebox.CustomInput;
import com.sylarex.remotebox.DevicesTab;
import com.sylarex.remotebox.MainActivity;
import com.sylarex.remotebox.R;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYRoundRectButton;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.Gateway;

/**
 * The gateway link from the app's start: the header LED follows it, a learned key reaches the
 * gateway, a gateway password is asked for, and the frames the gateway checks are well formed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GatewayLinkTest {

	@Before
	public void setUp() {
		AppStart.reset();
	}

	/**
	 * Returns the resource id that the LED's background drawable was inflated from, so green and
	 * red can be told apart.
	 */
	private static int led(MainActivity main) {
		return shadowOf(main.viewPageFragment.headerLed.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theHeaderLedShowsTheLinkAndItsLoss() {
		final MainActivity main = AppStart.main();
		final Gateway gateway = AppStart.gateway;
		AppStart.waitFor("green", new Callable<Boolean>() {
			public Boolean call() {
				return led(main) == R.drawable.green;
			}
		});
		// The gateway is recorded in the device list under its own key, and the local-connection
		// flag is set.
		assertEquals(gateway.key, GlobalVars.dbHelper.getAllFromDeviceList().get(0).key);
		assertTrue(GlobalVars.devLocalConnect);

		// Switching the gateway's power off must drop keep-alive and turn the LED red; powering it
		// back on restores both.
		gateway.powered = false;
		AppStart.waitFor("red", new Callable<Boolean>() {
			public Boolean call() {
				return led(main) == R.drawable.red;
			}
		});
		assertFalse(main.chatService.getKeepAlive());
		assertFalse(GlobalVars.devLocalConnect);

		gateway.powered = true;
		AppStart.waitFor("the link again", new Callable<Boolean>() {
			public Boolean call() {
				return main.chatService.getKeepAlive() && led(main) == R.drawable.green;
			}
		});
	}

	@Test
	public void aLearnedKeyPressSendsItsCodeThroughTheGateway() {
		final MainActivity main = AppStart.main();
		final Gateway gateway = AppStart.gateway;
		BaseView key = null;
		for (BaseView bv : GlobalVars.allBaseViews) {
			// The key == null guard keeps the first round-rectangle button found in allBaseViews.
			if (bv instanceof GYRoundRectButton && key == null) {
				key = bv;
			}
		}
		AppStart.tap(key);
		AppStart.clickInDialog(main.getString(R.string.learn_ir));
		AppStart.waitFor("the learned code", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when GlobalVars.base.isStudy becomes true; the gateway's learned
				// list then holds the code.
				return GlobalVars.base.isStudy;
			}
		});
		final byte[] code = gateway.learned.get(0);

		AppStart.tap(key);
		AppStart.waitFor("the code sent", new Callable<Boolean>() {
			public Boolean call() {
				return !gateway.transmitted.isEmpty();
			}
		});
		byte[] sent = gateway.transmitted.get(0);
		assertEquals((byte) 0xD1, sent[0]);
		// Masking with 0xF0 compares only the high nibble of byte 1 against RC_CARRIER shifted
		// left by four; the low nibble is not checked.
		assertEquals(GlobalVars.RC_CARRIER << 4, sent[1] & 0xF0);
		// the password (none) in bytes 3 and 4, then the learned code
		assertArrayEquals(Arrays.copyOfRange(code, 3, code.length),
				Arrays.copyOfRange(sent, 5, sent.length));
	}

	@Test
	public void aSwitchKeySwitchesTheChannelOfItsSlaveOnAndOff() {
		AppStart.startGateway();
		// channels = 2 sets bit 1 and clears bit 0, so channel B is on and A is off, reading the
		// bits as the loop's comment does.
		final Gateway.Slave slave = new Gateway.Slave(6, 3, 2);
		slave.channels = 2;
		AppStart.gateway.slaves.put(slave.addr, slave);
		MainActivity main = AppStart.main();
		main.findViewById(R.id.menu_manage_devices).performClick();
		android.content.Intent request = shadowOf(main).peekNextStartedActivity();
		final DevicesTab devices = AppStart.next(main, DevicesTab.class);
		// Opening the device screen adds a panel remote for the switch, which makes two rows in
		// RC_MAIN together with the default remote.
		AppStart.waitFor("the switch's panel remote", new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.dbHelper.getAllFromRC_MAIN().size() == 2;
			}
		});
		devices.findViewById(R.id.image_header_back).performClick();
		AppStart.giveResult(main, request, devices);
		// Coming back selects the panel remote, which shows two keys.
		assertEquals(GlobalVars.RCTYPE_PANEL, GlobalVars.currentRC.type);
		assertEquals(2, GlobalVars.allBaseViews.size());
		// an A key aimed at the same slave, as the layout editor places it
		String table = "RC_" + GlobalVars.currentRC.id;
		Rect place = new Rect(0, 0, 200, 160);
		// The component is of the GYABUTTON type and is given the same rectangle twice; it gets a
		// key table with one row, and its extra is set to 6, the same value the slave was built
		// with.
		int id = GlobalVars.dbHelper.insertToComponent(table, JJBUTTON.GYABUTTON.getValue(), place,
				place, 0, 13);
		GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id + "_" + id);
		GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_" + id, 13, "");
		GlobalVars.dbHelper.updateComponentExtra(table, id, 6);
		// Reloading the remote with listItemClick and then idling the looper rebuilds
		// allBaseViews: the panel's first key stays at index 0 and the new A key comes third.
		main.listItemClick(GlobalVars.currentRC);
		ShadowLooper.idleMainLooper();
		BaseView panelA = GlobalVars.allBaseViews.get(0);
		BaseView aKey = GlobalVars.allBaseViews.get(2);

		// each key turns channel A on, then off from the state the gateway answered; B stays on
		for (BaseView key : new BaseView[] {panelA, panelA, aKey, aKey}) {
			// The expected state is taken before each tap by flipping bit 0, so 2 becomes 3 and
			// then goes back to 2 for each key in turn.
			final int channels = slave.channels ^ 1;
			AppStart.tap(key);
			// isClickFeedback is set as soon as the tap returns, and the wait needs both the
			// slave's new channels and that flag cleared again.
			assertTrue(main.viewPageFragment.isClickFeedback);
			AppStart.waitFor("the gateway's answer", new Callable<Boolean>() {
				public Boolean call() {
					return slave.channels == channels
							&& !GlobalVars.mContext.viewPageFragment.isClickFeedback;
				}
			});
		}
	}

	@Test
	public void aGatewayPasswordIsAskedForUntilTheRightOneLinks() {
		AppStart.startGateway();
		// With a password set, the app finds the gateway but does not keep the link alive until
		// the right password is sent.
		AppStart.gateway.password = 1234;
		final MainActivity main = AppStart.launch();
		AppStart.waitFor("the gateway found", new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVars.dbHelper.getAllFromDeviceList().size() == 1;
			}
		});
		assertFalse(main.chatService.getKeepAlive());

		main.findViewById(R.id.menu_manage_devices).performClick();
		final DevicesTab devices = AppStart.next(main, DevicesTab.class);
		// Each pass waits for DevicesTab to start the password input (INPUT_TYPE 3), types a
		// password and returns it; 1111 is refused, so the screen asks again and gets 1234.
		for (String typed : new String[] {"1111", "1234"}) {
			AppStart.waitFor("the password screen", new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(devices).peekNextStartedActivity() != null;
				}
			});
			android.content.Intent request = shadowOf(devices).peekNextStartedActivity();
			CustomInput input = AppStart.next(devices, CustomInput.class);
			assertEquals(3, request.getIntExtra("INPUT_TYPE", 0));
			((android.widget.EditText) input.findViewById(R.id.input_act_edit_name)).setText(typed);
			input.findViewById(R.id.exit_button_yes).performClick();
			AppStart.giveResult(devices, request, input);
		}
		AppStart.waitFor("the link", new Callable<Boolean>() {
			public Boolean call() {
				return main.chatService.getKeepAlive();
			}
		});
		// The accepted password is stored on the chosen device.
		assertEquals(1234, GlobalVars.dbHelper.getChooseFromDeviceList().passwd);
	}
}
