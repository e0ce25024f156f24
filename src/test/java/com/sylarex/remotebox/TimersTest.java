/*
 * Exercises the right menu's timer screen, OfflineTimingList, and the TimeActivity editor against
 * a Gateway object that keeps the timers in its map, and checks both what the gateway ends up
 * holding and what the list rows show. openAndRefresh pulls the gateway's timers into the list.
 * Screens are chained by peeking the intent one screen starts, taking the started activity with
 * AppStart.next and handing its result back with AppStart.giveResult. The writes to gateway.timers
 * and the polled checks on it hold the gateway's lock, and changes are awaited with
 * AppStart.waitFor rather than asserted at once.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.remotebox.util.GlobalVars;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Gateway;

/**
 * The gateway's timers from the right menu, with the gateway stand-in keeping them: the list and
 * its refresh, adding one with a learned code, editing, switching and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimersTest {

	/**
	 * Set by each test or by openAndRefresh; timers is the list screen reached from main's right
	 * menu.
	 */
	private MainActivity main;
	private Gateway gateway;
	private OfflineTimingList timers;

	@Before
	public void setUp() {
		AppStart.reset();
		// The gateway is started here and its instance kept, so each test can seed or inspect its
		// timers.
		AppStart.startGateway();
		gateway = AppStart.gateway;
	}

	/** A timer the gateway keeps: id 3, "Night" at 22:05 on Monday and Sunday, switched on. */
	private Gateway.Timer night() {
		Gateway.Timer t = new Gateway.Timer();
		t.id = 3;
		t.open = 1;
		// The day bits as these tests read them: 0x01 is Monday and 0x40 is Sunday, so 0x41 means
		// both days.
		t.days = 0x41;
		t.hour = 22;
		t.minute = 5;
		// The name is zero-padded to 24 bytes; the tests compare names after trim, which strips
		// those trailing NUL characters.
		t.name = Arrays.copyOf("Night".getBytes(), 24);
		t.codec = new byte[] {(byte) 0xFF, (byte) 0xEE, (byte) 0xD1, 0x70, 0, 0, 0, 9, 9};
		synchronized (gateway) {
			gateway.timers.put(t.id, t);
		}
		return t;
	}

	private ListView list() {
		return (ListView) timers.findViewById(R.id.list);
	}

	/** Opens the timers from the right menu and refreshes them from the gateway. */
	private void openAndRefresh(final int rows) {
		main = AppStart.main();
		main.findViewById(R.id.menu_offline).performClick();
		// AppStart.next hands over the activity that main just started, here the timer list.
		timers = AppStart.next(main, OfflineTimingList.class);
		timers.findViewById(R.id.refresh_offline).performClick();
		// Refreshing asks the gateway for its timers, and the wait ends only when the list holds
		// exactly rows entries.
		AppStart.waitFor(rows + " timers", new Callable<Boolean>() {
			public Boolean call() {
				return list().getAdapter().getCount() == rows;
			}
		});
	}

	private List<String> rows() {
		return AppStart.texts(list());
	}

	/** Sets the time wheels of the dialog TimeActivity shows to hour:minute. */
	private static void pickTime(TimeActivity time, int hour, int minute) {
		time.findViewById(R.id.item_rl_time).performClick();
		// The time picker is the latest dialog; the wheel item indexes equal the hour and minute
		// values, as the stored 7:30 and 6:45 show.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) wheels.findViewById(R.id.minute)).setCurrentItem(minute);
		wheels.findViewById(R.id.settime_ok).performClick();
	}

	/** Learns an IR code as TimeActivity's action. */
	private void learn(final TimeActivity time) {
		time.findViewById(R.id.item_rl_action).performClick();
		AppStart.clickInDialog(time.getString(R.string.learn_ir));
		AppStart.waitFor("the learned code", new Callable<Boolean>() {
			public Boolean call() {
				// The action row's text ends with the learn tip once the code is learned, and that
				// ending is what the wait watches for.
				return ((TextView) time.findViewById(R.id.item_tv_action)).getText().toString()
						.endsWith(time.getString(R.string.settime_studyir_tip));
			}
		});
	}

	@Test
	public void aTimerIsAddedWithALearnedCodeAndRepeatDays() {
		main = AppStart.main();
		main.findViewById(R.id.menu_offline).performClick();
		timers = AppStart.next(main, OfflineTimingList.class);
		timers.findViewById(R.id.add_offline).performClick();
		// The intent is peeked before AppStart.next takes the new activity, so that giveResult can
		// later return TimeActivity's result to that same request.
		Intent ask = shadowOf(timers).peekNextStartedActivity();
		TimeActivity time = AppStart.next(timers, TimeActivity.class);
		// With no timers yet, the default name is the timing string followed by 1.
		assertEquals(main.getString(R.string.timing) + 1,
				((EditText) time.findViewById(R.id.item_et_timing_name)).getText().toString());
		pickTime(time, 7, 30);
		((CheckBox) time.findViewById(R.id.item_timing_sw)).setChecked(true);
		time.findViewById(R.id.item_mon).performClick();
		time.findViewById(R.id.item_wed).performClick();
		learn(time);
		time.findViewById(R.id.image_header_tick).performClick();
		AppStart.giveResult(timers, ask, time);

		AppStart.waitFor("the timer on the gateway", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (gateway) {
					return gateway.timers.containsKey((byte) 1);
				}
			}
		});
		Gateway.Timer t = gateway.timers.get((byte) 1);
		assertEquals(7, t.hour);
		assertEquals(30, t.minute);
		// Monday (0x01) plus Wednesday (0x04) gives 0x05.
		assertEquals(0x05, t.days);
		assertEquals(1, t.open);
		assertEquals(main.getString(R.string.timing) + 1, new String(t.name).trim());
		// the learned code framed for the gateway: carrier, address 0, its password (none)
		byte[] code = gateway.learned.get(0);
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xEE, (byte) 0xD1,
				(byte) (0x70 | (GlobalVars.ding ? 1 : 0)), 0, 0, 0},
				Arrays.copyOf(t.codec, 7));
		// After the 7-byte header, the codec carries the learned code without its first three
		// bytes; the codec's last three bytes are left out of the comparison.
		assertArrayEquals(Arrays.copyOfRange(code, 3, code.length),
				Arrays.copyOfRange(t.codec, 7, t.codec.length - 3));
		// The new row spells out its repeat days in order, joined by a comma.
		assertTrue(rows().contains(main.getString(R.string.timer_repeat)
				+ main.getString(R.string.monday_dot) + "," + main.getString(R.string.wednesday_dot)));
	}

	@Test
	public void theListShowsTheGatewaysTimersOnRefreshAndNoneWhenItHasNone() {
		night();
		openAndRefresh(1);
		assertTrue(rows().contains(main.getString(R.string.timer_repeat)
				+ main.getString(R.string.monday_dot) + "," + main.getString(R.string.sunday_dot)));
		// A refresh also copies the gateway's timers into the local alarm table.
		assertEquals(1, GlobalVars.dbHelper.getAllFromAlarmData().size());
		assertEquals("Night", new String(GlobalVars.dbHelper.getAllFromAlarmData().get(0)
				.timerNameBytes).trim());

		synchronized (gateway) {
			gateway.timers.clear();
		}
		// Once the gateway's map is emptied, a second refresh must clear the list and show a
		// dialog saying there are no timers.
		timers.findViewById(R.id.refresh_offline).performClick();
		AppStart.waitFor("the empty list", new Callable<Boolean>() {
			public Boolean call() {
				return list().getAdapter().getCount() == 0;
			}
		});
		assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(main.getString(R.string.no_timers_info)));
	}

	@Test
	public void aTimerIsEditedKeepingItsCodeAndItsRepeatSwitchedOff() {
		final Gateway.Timer before = night();
		openAndRefresh(1);
		// Tapping the row opens a dialog of actions, and choosing to change the properties opens
		// TimeActivity filled in from the timer.
		list().performItemClick(null, 0, 0);
		AppStart.clickInDialog(main.getString(R.string.timer_change_property));
		Intent ask = shadowOf(timers).peekNextStartedActivity();
		TimeActivity time = AppStart.next(timers, TimeActivity.class);
		EditText name = (EditText) time.findViewById(R.id.item_et_timing_name);
		assertEquals("Night", name.getText().toString());
		name.setText("Wake");
		pickTime(time, 6, 45);
		((CheckBox) time.findViewById(R.id.item_timing_sw)).setChecked(false);
		time.findViewById(R.id.image_header_tick).performClick();
		AppStart.giveResult(timers, ask, time);

		AppStart.waitFor("the changed timer", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (gateway) {
					// The check compares references: it passes once the map holds a different
					// Timer object under id 3, the one the edit wrote.
					return gateway.timers.get((byte) 3) != before;
				}
			}
		});
		Gateway.Timer t = gateway.timers.get((byte) 3);
		assertEquals("Wake", new String(t.name).trim());
		assertEquals(6, t.hour);
		assertEquals(45, t.minute);
		// With the repeat switch unchecked no day bits are sent, and the row then reads as today
		// or tomorrow instead of listing days; the codec must come back byte for byte.
		assertEquals(0, t.days);
		assertArrayEquals(before.codec, t.codec);
		assertTrue(rows().toString(), rows().contains(main.getString(R.string.timer_repeat)
				+ main.getString(R.string.timer_today_tomorrow)));
	}

	@Test
	public void aTimerIsSwitchedOffAndItsRowStaysOff() {
		final Gateway.Timer t = night();
		openAndRefresh(1);
		// getView with no recycled view builds a fresh row, so its checkbox shows the adapter's
		// current data.
		View row = list().getAdapter().getView(0, null, list());
		CheckBox box = (CheckBox) row.findViewById(R.id.checkbox_open);
		assertTrue(box.isChecked());
		box.performClick();
		AppStart.waitFor("the timer off", new Callable<Boolean>() {
			public Boolean call() {
				// Unlike an edit, a switch is awaited on the same Timer object, whose open field
				// the gateway updates.
				return t.open == 0;
			}
		});
		// drawn again, the row shows the timer off
		row = list().getAdapter().getView(0, null, list());
		assertFalse(((CheckBox) row.findViewById(R.id.checkbox_open)).isChecked());

		((CheckBox) row.findViewById(R.id.checkbox_open)).performClick();
		AppStart.waitFor("the timer on", new Callable<Boolean>() {
			public Boolean call() {
				return t.open == 1;
			}
		});
	}

	@Test
	public void aTimerIsDeleted() {
		night();
		openAndRefresh(1);
		list().performItemClick(null, 0, 0);
		// Deleting goes through two dialogs: the action choice, then a yes to confirm.
		AppStart.clickInDialog(main.getString(R.string.custom_delete));
		AppStart.clickInDialog(main.getString(R.string.yes));
		AppStart.waitFor("the timer gone", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (gateway) {
					return gateway.timers.isEmpty();
				}
			}
		});
		// Once the gateway has no timers, the list and the local alarm table are both empty.
		assertEquals(0, list().getAdapter().getCount());
		assertTrue(GlobalVars.dbHelper.getAllFromAlarmData().isEmpty());
	}

	@Test
	public void aLearnedCodeAfterAChosenSceneMakesASingleTimer() {
		main = AppStart.main();
		// The scene is stored directly, so the choice screen has one row to pick.
		GlobalVars.dbHelper.insertToSCENE_MAIN(-100, "Evening", 1);
		main.findViewById(R.id.menu_offline).performClick();
		timers = AppStart.next(main, OfflineTimingList.class);
		timers.findViewById(R.id.add_offline).performClick();
		TimeActivity time = AppStart.next(timers, TimeActivity.class);
		pickTime(time, 7, 30);
		time.findViewById(R.id.item_rl_action).performClick();
		// Choosing a codec opens MainActivityChoose from TimeActivity, and its result is passed
		// back before the code is learned.
		AppStart.clickInDialog(main.getString(R.string.timer_choose_codec));
		Intent ask = shadowOf(time).peekNextStartedActivity();
		MainActivityChoose choose = AppStart.next(time, MainActivityChoose.class);
		ListView scenes = sceneList((ViewGroup) choose.leftFragment.getView());
		scenes.performItemClick(null, 0, 0);
		AppStart.giveResult(time, ask, choose);
		learn(time);
		time.findViewById(R.id.image_header_tick).performClick();

		// Learning after the scene replaces it as the action: the result carries COMBINATION 0 and
		// a codec that starts with 0xD1, the learned frame's first byte.
		Intent result = shadowOf(time).getResultIntent();
		assertEquals(0, result.getByteExtra("COMBINATION", (byte) -1));
		assertEquals((byte) 0xD1, result.getByteArrayExtra("CODEC")[0]);
	}

	@Test
	public void aTimerForASceneIsOneGatewayTimerPerAction() {
		main = AppStart.main();
		int scene = GlobalVars.dbHelper.insertToSCENE_MAIN(-100, "Evening", 1);
		GlobalVars.dbHelper.createSceneDataTable("SCENE_DATA_" + scene);
		// The two actions differ in bytes 3 to 5, so each gateway timer can be matched to its
		// action.
		byte[][] codes = {{(byte) 0xD1, 0x70, 0, 1, 2, 3}, {(byte) 0xD1, 0x70, 0, 4, 5, 6}};
		// the second action comes 20 minutes later
		for (int i = 0; i < codes.length; i++) {
			// i * 1200 gives the two actions delays of 0 and 1200.
			GlobalVars.dbHelper.insertToSceneData("SCENE_DATA_" + scene, codes[i], i * 1200, 0, 0,
					"TV");
		}
		main.findViewById(R.id.menu_offline).performClick();
		timers = AppStart.next(main, OfflineTimingList.class);
		timers.findViewById(R.id.add_offline).performClick();
		Intent toTime = shadowOf(timers).peekNextStartedActivity();
		TimeActivity time = AppStart.next(timers, TimeActivity.class);
		pickTime(time, 23, 50);
		((CheckBox) time.findViewById(R.id.item_timing_sw)).setChecked(true);
		time.findViewById(R.id.item_sun).performClick();
		time.findViewById(R.id.item_rl_action).performClick();
		AppStart.clickInDialog(main.getString(R.string.timer_choose_codec));
		Intent ask = shadowOf(time).peekNextStartedActivity();
		MainActivityChoose choose = AppStart.next(time, MainActivityChoose.class);
		sceneList((ViewGroup) choose.leftFragment.getView()).performItemClick(null, 0, 0);
		AppStart.giveResult(time, ask, choose);
		time.findViewById(R.id.image_header_tick).performClick();
		// TimeActivity's result goes back to the list screen, which turns the scene into gateway
		// timers.
		AppStart.giveResult(timers, toTime, time);

		AppStart.waitFor("two timers", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (gateway) {
					return gateway.timers.size() == 2 && list().getAdapter().getCount() == 2;
				}
			}
		});
		// Sunday 23:50, then past midnight Monday 0:10
		int[][] when = {{0x40, 23, 50}, {0x01, 0, 10}};
		// Worked through: 23:50 on Sunday (0x40) plus 20 minutes crosses midnight and gives 0:10
		// on Monday (0x01); the timers get ids 1 and 2 and names prefixed with 1. and 2.
		for (int i = 0; i < 2; i++) {
			Gateway.Timer t = gateway.timers.get((byte) (i + 1));
			assertEquals((i + 1) + "." + main.getString(R.string.timing) + 1,
					new String(t.name).trim());
			assertArrayEquals(when[i], new int[] {t.days, t.hour, t.minute});
			assertArrayEquals(Arrays.copyOfRange(codes[i], 3, 6),
					Arrays.copyOfRange(t.codec, 7, 10));
		}
	}

	/**
	 * Depth-first search for the list whose adapter is MenuFragmentChoose's scene adapter; it
	 * returns null if there is none.
	 */
	private static ListView sceneList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView && ((ListView) child).getAdapter()
					instanceof MenuFragmentChoose.TextImageAdapterScene) {
				return (ListView) child;
			}
			ListView found = child instanceof ViewGroup ? sceneList((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
