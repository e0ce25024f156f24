package com.sylarex.remotebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does, for the tests: the splash screen, then the screen it opens.
 */
public final class AppStart {

	private AppStart() {
	}

	/**
	 * The app's statics outlive one test in the shared sandbox, the camera with its frames; a new
	 * start begins without them.
	 */
	public static void reset() {
		GlobalVars.mContext = null;
		GlobalVars.dbHelper = null;
		GlobalVars.imgdbHelper = null;
		GlobalVars.currentRC = new LeftItemData();
		GlobalVars.allBaseViews.clear();
		GlobalVars.base = null;
		MainActivity.monitor = null;
		if (GlobalVars.glCamera != null) {
			GlobalVars.glCamera.disconnect();
			GlobalVars.glCamera = null;
		}
	}

	/**
	 * Runs SmartSplash through its one-second wait and returns the intent it started.
	 */
	public static Intent splash() {
		Activity splash = Robolectric.buildActivity(SmartSplash.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * Starts the app and follows the splash screen to the main screen.
	 */
	public static MainActivity main() {
		Intent next = splash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * The texts of the shown text views under view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
