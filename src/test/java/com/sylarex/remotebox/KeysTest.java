/*
 * Drives the first round-rect key of the remote shown at start through learning and sending, then
 * checks what the gateway object from AppStart recorded and the key's stored record. setUp resets
 * the app through AppStart before each test, takes main and gateway from it and picks the key.
 * Each test taps the key, picks an item in the dialog that follows, and then polls with waitFor
 * until the gateway's lists or the latest dialog reach the state it expects.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.sylarex.remotebox.services.BeanUtil;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.KeyData;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYRoundRectButton;

import java.util.Arrays;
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
 * Keys of the shown remote with the gateway stand-in answering: a combination key learns several
 * codes and sends them in turn, a learn ends on the gateway's timeout or on cancel, and a held
 * key repeats its code until released.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeysTest {

	private MainActivity main;
	private Gateway gateway;
	private BaseView key;
	private String keyTable;

	@Before
	public void setUp() {
		AppStart.reset();
		main = AppStart.main();
		gateway = AppStart.gateway;
		// Only the first GYRoundRectButton in allBaseViews is kept, because the key == null check
		// stops later buttons from replacing it; if the remote had none, key stays null and
		// building the table name below throws NullPointerException.
		for (BaseView bv : GlobalVars.allBaseViews) {
			if (bv instanceof GYRoundRectButton && key == null) {
				key = bv;
			}
		}
		// The key's own table is named KEY_<remote id>_<key id>, so remote 3 and key 12 give
		// KEY_3_12; the stored record is then looked up in it by the key's viewState.
		keyTable = "KEY_" + GlobalVars.currentRC.id + "_" + key.viewRealId;
	}

	private void waitFor(String what, Callable<Boolean> done) {
		AppStart.waitFor(what, done);
	}

	/** The code the gateway sent out as the app's frame carries it, after the password. */
	private static byte[] code(byte[] frame) {
		// A 12-byte frame leaves bytes 5 to 11, seven bytes, which is the part compared with a
		// learned code.
		return Arrays.copyOfRange(frame, 5, frame.length);
	}

	@Test
	public void aCombinationKeyLearnsSeveralCodesAndSendsThemInTurn() {
		AppStart.tap(key);
		AppStart.clickInDialog(main.getString(R.string.study_combination_text));
		waitFor("two codes", new Callable<Boolean>() {
			public Boolean call() {
				return gateway.learned.size() >= 2;
			}
		});
		// no further key is pressed on the remote: the gateway's timeout ends the learning
		gateway.remotePressed = false;
		waitFor("the timeout", new Callable<Boolean>() {
			public Boolean call() {
				return AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
						.contains(main.getString(R.string.dialog_study_timeout));
			}
		});
		// The count is read only after the timeout, so it includes any code learned between the
		// two waits; the stored vcount must equal it rather than exactly two.
		final int count = gateway.learned.size();
		KeyData stored = GlobalVars.dbHelper.getOneRecordFromKey(keyTable, key.viewState);
		assertEquals(count, stored.vcount);
		assertEquals(2, stored.study);
		assertTrue(key.isStudy);

		AppStart.tap(key);
		waitFor("the codes sent", new Callable<Boolean>() {
			public Boolean call() {
				return gateway.transmitted.size() == count;
			}
		});
		// Frames pair with learned codes by index, so the codes must go out in the order they were
		// learned; the first three bytes of each learned entry are not part of the code and are
		// skipped.
		for (int i = 0; i < count; i++) {
			byte[] learned = gateway.learned.get(i);
			assertArrayEquals(Arrays.copyOfRange(learned, 3, learned.length),
					code(gateway.transmitted.get(i)));
		}
	}

	@Test
	public void aLearnEndsWithoutACodeOnTheGatewaysTimeoutOrOnCancel() {
		// This is set before the first tap, so the very first learn gets no code and can only end
		// on the gateway's timeout.
		gateway.remotePressed = false;
		AppStart.tap(key);
		AppStart.clickInDialog(main.getString(R.string.learn_ir));
		waitFor("the timeout", new Callable<Boolean>() {
			public Boolean call() {
				return AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
						.contains(main.getString(R.string.dialog_study_timeout));
			}
		});
		// A learn that brings no code leaves both the key's flag and its stored study value at
		// their unlearned state.
		assertFalse(key.isStudy);
		assertEquals(0, GlobalVars.dbHelper.getKeyStudy(keyTable, key.viewState));

		// Runs the main looper's tasks that fall due in the next two seconds before the second
		// learn starts.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppStart.tap(key);
		AppStart.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				main.getString(R.string.learn_ir));
		// Cancels the dialog shown while learning; the wait below then expects the app to send the
		// two-byte frame {0, CMD_STUDY_CANCEL}.
		main.progressTool.waiting.cancel();
		waitFor("the cancel", new Callable<Boolean>() {
			public Boolean call() {
				// Scans the frames under the gateway's lock, and any frame equal to {0,
				// CMD_STUDY_CANCEL} ends the wait.
				synchronized (gateway) {
					for (byte[] frame : gateway.frames) {
						if (Arrays.equals(new byte[] {0, BeanUtil.CMD_STUDY_CANCEL}, frame)) {
							return true;
						}
					}
					return false;
				}
			}
		});
		assertFalse(key.isStudy);
	}

	@Test
	public void aHeldKeyRepeatsItsCodeUntilReleased() throws Exception {
		AppStart.tap(key);
		AppStart.clickInDialog(main.getString(R.string.learn_ir));
		waitFor("the learned code", new Callable<Boolean>() {
			public Boolean call() {
				return key.isStudy;
			}
		});
		byte[] learned = gateway.learned.get(0);

		// a press the page takes over for a swipe is not held
		RemotesTest.touch(key, MotionEvent.ACTION_DOWN, 10, 10);
		// ACTION_CANCEL right after ACTION_DOWN is how a parent takes over a gesture; after a
		// second of looper time and a second of real time, no frame may have been sent.
		RemotesTest.touch(key, MotionEvent.ACTION_CANCEL, 10, 10);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Thread.sleep(1000);
		assertTrue(gateway.transmitted.isEmpty());

		RemotesTest.touch(key, MotionEvent.ACTION_DOWN, 10, 10);
		// After the down, the looper runs for a second, and the poll then needs at least three
		// frames, which shows the code repeating while the key is held.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor("the code repeated", new Callable<Boolean>() {
			public Boolean call() {
				return gateway.transmitted.size() >= 3;
			}
		});
		RemotesTest.touch(key, MotionEvent.ACTION_UP, 10, 10);
		// Frames are counted at the moment of release; within the next second at most one more may
		// arrive, which allows for a send already under way when the key was let go.
		int sent = gateway.transmitted.size();
		Thread.sleep(1000);
		assertTrue(gateway.transmitted.size() <= sent + 1);
		// Every frame, the repeats included, must carry the same learned code.
		for (byte[] frame : gateway.transmitted) {
			assertArrayEquals(Arrays.copyOfRange(learned, 3, learned.length), code(frame));
		}
	}
}
