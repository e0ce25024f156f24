/*
 * Sets a gesture in GuideGesturePasswordActivity by feeding touch events to its LockPatternView.
 * It then checks that the splash route sends the start to UnlockGesturePasswordActivity, and that
 * only the matching gesture starts MainActivity. draw and find turn cell numbers into finger drags
 * on whichever pad the activity shows.
 */
package com.sylarex.remotebox.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.remotebox.AppStart;
import com.sylarex.remotebox.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The gesture lock: set it twice over, then the start asks for it and opens the main screen only
 * for the right gesture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureLockTest {

	/**
	 * Cells are numbered 0 to 8 row by row on the 3 by 3 pad, so this gesture runs along the top
	 * row and then down the right column.
	 */
	private static final int[] GESTURE = { 0, 1, 2, 5, 8 };

	@Before
	public void setUp() {
		AppStart.reset();
	}

	@Test
	public void aSetGestureGuardsTheStart() {
		Activity guide = Robolectric.buildActivity(GuideGesturePasswordActivity.class).setup()
				.get();
		draw(guide, 0, 1);
		draw(guide, GESTURE);
		// The test asserts only here and at the end: a mismatched confirmation leaves the guide
		// open, while two matching draws in a row finish it and set the lock flag.
		draw(guide, 0, 1, 2, 5, 4);
		assertFalse("a different confirmation starts over", guide.isFinishing());
		draw(guide, GESTURE);
		draw(guide, GESTURE);
		assertTrue(guide.isFinishing());
		assertTrue(guide.getSharedPreferences("SylaRexXML", 0).getBoolean("lock", false));

		Intent next = AppStart.splash();
		assertEquals(UnlockGesturePasswordActivity.class.getName(),
				next.getComponent().getClassName());
		Activity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, next)
				.setup().get();
		// A wrong gesture starts nothing and keeps the unlock screen open.
		draw(unlock, 0, 3, 6, 7, 8);
		assertNull(shadowOf(unlock).getNextStartedActivity());
		assertFalse(unlock.isFinishing());
		draw(unlock, GESTURE);
		assertEquals(MainActivity.class.getName(),
				shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
		assertTrue(unlock.isFinishing());
	}

	/**
	 * Drags a finger over the pad's dots in the given order.
	 */
	private static void draw(Activity activity, int... cells) {
		LockPatternView pad = find(activity.getWindow().getDecorView());
		// A pad that has not been laid out has zero width, so it is measured and laid out at 900
		// by 900 to map cells to pixels.
		if (pad.getWidth() == 0) {
			pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
			pad.layout(0, 0, 900, 900);
		}
		float cell = pad.getWidth() / 3f;
		long time = SystemClock.uptimeMillis();
		// There is one event per cell plus one more, an extra pass that repeats the last cell as
		// ACTION_UP. Each event hits a cell's centre: with a 900-pixel pad the cell size is 300,
		// so cell 5 lands at (750, 450). Event times step by 1 ms.
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(time, time + i, action,
					(c % 3 + 0.5f) * cell, (c / 3 + 0.5f) * cell, 0);
			pad.onTouchEvent(event);
			event.recycle();
		}
	}

	private static LockPatternView find(View view) {
		if (view instanceof LockPatternView) {
			return (LockPatternView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				LockPatternView pad = find(((ViewGroup) view).getChildAt(i));
				if (pad != null) {
					return pad;
				}
			}
		}
		return null;
	}
}
