/*
 * Sets up the gateway with two slaves, one under key 6 and a panel whose keys hold four-byte
 * entries, then opens the panel's scene config from the devices screen. The tests check both the
 * rows shown and the exact bytes the app writes into panel.keys. Every test starts with openPanel;
 * key(row) then opens SceneConfigSecond and switches() goes on to ConfigFB1ListActivity. Results
 * go back up that chain through AppStart.giveResult, one screen at a time, and backToKeys then
 * resumes SceneConfigFirst so the refreshed rows can be awaited.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;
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

import standin.Gateway;

/**
 * Scene panels from the devices screen, with the gateway stand-in keeping their keys: the keys
 * and what they do, all on, all off and clearing a key, binding a key to a switch key, and a key
 * that sets the state of one switch channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenePanelsTest {

	private Gateway.Slave panel;
	private SceneConfigFirst first;

	@Before
	public void setUp() {
		AppStart.reset();
		AppStart.startGateway();
		// The switch under key 6 is the one the bind list must later show as "6".
		AppStart.gateway.slaves.put((byte) 6, new Gateway.Slave(6, 3, 2));
		panel = new Gateway.Slave(8, 11, 3);
		// Keys 0 and 1 start filled and key 2 is left as the panel made it, so the tests change
		// key 2 while the first two give the expected rows.
		panel.keys[0] = new byte[] {1, (byte) 0xFF, 4, (byte) 0xFF};
		panel.keys[1] = new byte[] {3, 0x30, 3, 6};
		AppStart.gateway.slaves.put(panel.addr, panel);
	}

	/** Opens the panel's scene config from the devices screen and waits for its keys. */
	private void openPanel() {
		MainActivity main = AppStart.main();
		main.findViewById(R.id.menu_manage_devices).performClick();
		final DevicesTab devices = AppStart.next(main, DevicesTab.class);
		// Three rows must be listed before the panel, at position 2, can be clicked.
		AppStart.waitFor("the panel's row", new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) devices.findViewById(R.id.list)).getAdapter().getCount() == 3;
			}
		});
		((ListView) devices.findViewById(R.id.list)).performItemClick(null, 2, 2);
		AppStart.clickInDialog(main.getString(R.string.text_scen_config));
		first = AppStart.next(devices, SceneConfigFirst.class);
		// Row 0 showing all-open confirms that the keys were read from the panel.
		waitForRow(0, main.getString(R.string.text_choose_allopen));
	}

	private List<String> rows() {
		return AppStart.texts(first.findViewById(R.id.btn_list));
	}

	/** Waits until key row shows text. */
	private void waitForRow(final int row, final String text) {
		AppStart.waitFor("key " + row + " showing " + text, new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) first.findViewById(R.id.btn_list);
				// Each check builds the row's view afresh from the adapter rather than reading an
				// on-screen child, so rows that are not laid out can be checked too.
				return text.equals(((TextView) list.getAdapter().getView(row, null, list)
						.findViewById(R.id.config_btn_name)).getText().toString());
			}
		});
	}

	/** Back on the key list, as when a screen above it finishes. */
	private void backToKeys() {
		// Resumes SceneConfigFirst by hand, because in the test nothing else brings it back to the
		// front after the screens above it finish.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(first);
	}

	/** Opens SceneConfigSecond for key row. */
	private SceneConfigSecond key(int row) {
		((ListView) first.findViewById(R.id.btn_list)).performItemClick(null, row, row);
		return AppStart.next(first, SceneConfigSecond.class);
	}

	/** The request that opened the switches to bind. */
	private Intent mToFb1;

	/** Opens the switches to bind from SceneConfigSecond and clicks the switch's row. */
	private ConfigFB1ListActivity switches(SceneConfigSecond second) {
		second.findViewById(R.id.rl_ctrl_one).performClick();
		mToFb1 = shadowOf(second).peekNextStartedActivity();
		ConfigFB1ListActivity fb1 = AppStart.next(second, ConfigFB1ListActivity.class);
		// The bind list must offer only the switch under key 6, not the panel itself.
		assertEquals(Arrays.asList("6"), AppStart.texts(fb1.findViewById(R.id.fb1_list)));
		((ListView) fb1.findViewById(R.id.fb1_list)).performItemClick(null, 0, 0);
		return fb1;
	}

	@Test
	public void thePanelsKeysShowWhatTheyDo() {
		openPanel();
		// The rows alternate a key letter and what that key does: A is all-open, B binds keys A
		// and B of switch 6, and C is empty.
		assertEquals(Arrays.asList("A:", first.getString(R.string.text_choose_allopen), "B:",
				"6: A B", "C:"), rows());
	}

	@Test
	public void aKeyIsSetToAllOffThenCleared() {
		openPanel();
		SceneConfigSecond second = key(2);
		second.findViewById(R.id.rl_all_off).performClick();
		// Advances the looper 300 ms so the app's pending work can finish SceneConfigSecond.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(second.isFinishing());
		backToKeys();
		waitForRow(2, first.getString(R.string.text_choose_allclose));
		// These are the exact bytes written for all-off; they differ from key 0's entry only in
		// the second byte.
		assertArrayEquals(new byte[] {1, (byte) 0xF0, 4, (byte) 0xFF}, panel.keys[2]);

		second = key(2);
		second.findViewById(R.id.text_clean_key).performClick();
		backToKeys();
		// A cleared key shows an empty row, and its entry on the panel becomes null.
		waitForRow(2, "");
		assertNull(panel.keys[2]);
	}

	@Test
	public void aKeyIsBoundToAKeyOfASwitch() {
		openPanel();
		SceneConfigSecond second = key(2);
		ConfigFB1ListActivity fb1 = switches(second);
		AppStart.clickInDialog(first.getString(R.string.text_bind_key_B));
		// fb1 finishes by itself once the bind is done; its result then goes to SceneConfigSecond,
		// which finishes in turn.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(fb1.isFinishing());
		AppStart.giveResult(second, mToFb1, fb1);
		assertTrue(second.isFinishing());
		backToKeys();
		waitForRow(2, "6: B");
		assertArrayEquals(new byte[] {3, 0x20, 3, 6}, panel.keys[2]);
	}

	@Test
	public void aKeySetsOneChannelOfASwitch() {
		openPanel();
		SceneConfigSecond second = key(2);
		ConfigFB1ListActivity fb1 = switches(second);
		AppStart.clickInDialog(first.getString(R.string.text_ctrl_one_state));
		Intent toOne = shadowOf(fb1).peekNextStartedActivity();
		// The request carries road 2 as an extra, and the next screen lists keys A and B.
		assertEquals(2, toOne.getIntExtra("road", -1));
		final ConfigOneStateActivity one = AppStart.next(fb1, ConfigOneStateActivity.class);
		String keyB = first.getString(R.string.text_name_key) + "B";
		assertEquals(Arrays.asList(first.getString(R.string.text_name_key) + "A", keyB),
				AppStart.texts(one.findViewById(R.id.fb1_list)));
		((ListView) one.findViewById(R.id.fb1_list)).performItemClick(null, 1, 1);
		AppStart.clickInDialog(first.getString(R.string.text_choose_open));
		// The screen finishes only after the gateway answers, so the test polls instead of idling
		// for a set time.
		AppStart.waitFor("the gateway's ack", new Callable<Boolean>() {
			public Boolean call() {
				return one.isFinishing();
			}
		});
		// Result code 6 goes back to fb1, then fb1's result goes to second, and each hand-off
		// closes a screen.
		assertEquals(6, shadowOf(one).getResultCode());
		AppStart.giveResult(fb1, toOne, one);
		assertTrue(fb1.isFinishing());
		AppStart.giveResult(second, mToFb1, fb1);
		assertTrue(second.isFinishing());

		backToKeys();
		String on = first.getString(R.string.text_choose_open);
		waitForRow(2, "6: B " + on);
		assertArrayEquals(new byte[] {1, 0x22, 3, 6}, panel.keys[2]);
		// The latest dialog, shown over the key list, must report that the sync succeeded.
		assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(first.getString(R.string.text_syn_success)));
	}

	@Test
	public void anOfflinePanelIsReportedNotSynced() {
		// openPanel must still complete its wait for an offline panel, and the last dialog must
		// then report the sync failure.
		panel.online = false;
		openPanel();
		assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(first.getString(R.string.text_syn_fail)));
	}
}
