package com.sylarex.remotebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.remotebox.services.HeartBeatService;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Gateway;

/**
 * Starts the app as the launcher does, for the tests: the splash screen, then the screen it opens.
 */
public final class AppStart {

	/** The gateway stand-in of the current start, on loopback. */
	public static Gateway gateway;
	private static ServiceController<HeartBeatService> service;

	private AppStart() {
	}

	/**
	 * The app's statics outlive one test in the shared sandbox, the camera with its frames; a new
	 * start begins without them and without the previous start's gateway and link service.
	 */
	public static void reset() {
		if (service != null) {
			service.destroy();
			service = null;
		}
		if (gateway != null) {
			gateway.close();
			gateway = null;
		}
		GlobalVars.chatService = null;
		GlobalVars.glchatService = null;
		GlobalVars.devLocalConnect = false;
		GlobalVars.currentDevice = null;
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
	 * Starts the gateway stand-in, points the app's setting at it and creates the link service
	 * that the main screen binds, as Android would when MainActivity binds it.
	 */
	public static void startGateway() {
		try {
			gateway = new Gateway("02:00:00:00:00:01");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("SylaRexXML", 0);
		// the phone-to-phone socket takes a free port unless the test chose one
		prefs.edit().putString("gateway_host", "127.0.0.1").putInt("gateway_port", gateway.port())
				.putInt("phone_port", prefs.getInt("phone_port", 0)).commit();
		service = Robolectric.buildService(HeartBeatService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, HeartBeatService.class), service.get().onBind(null));
	}

	/**
	 * Starts the app as main() does, without waiting for the gateway link; the gateway stand-in
	 * is started unless the test did so first.
	 */
	public static MainActivity launch() {
		if (gateway == null) {
			startGateway();
		}
		Intent next = splash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/**
	 * Starts the app with the gateway stand-in running, follows the splash screen to the main
	 * screen and waits until the main screen is linked to the gateway.
	 */
	public static MainActivity main() {
		final MainActivity main = launch();
		waitFor("the gateway link", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.chatService != null && main.chatService.getKeepAlive();
			}
		});
		return main;
	}

	/**
	 * Runs the main looper, where the gateway's answers arrive, until done is true; fails after
	 * ten seconds.
	 */
	public static void waitFor(String what, Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Presses the middle of a key and lets go, as a finger would.
	 */
	public static void tap(View key) {
		long now = SystemClock.uptimeMillis();
		float x = key.getWidth() / 2f;
		float y = key.getHeight() / 2f;
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Clicks the first view under root that shows exactly text, or its nearest clickable parent.
	 */
	public static void clickText(View root, String text) {
		View found = findText(root, text);
		while (found != null && !found.hasOnClickListeners()) {
			found = found.getParent() instanceof View ? (View) found.getParent() : null;
		}
		if (found == null) {
			fail("nothing to click shows \"" + text + "\"");
		}
		found.performClick();
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks text in the dialog shown last.
	 */
	public static void clickInDialog(String text) {
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Starts the activity that from asked for last, as Android would.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup()
				.get();
	}

	/**
	 * Hands the result child finished with back to from, which started it with request.
	 */
	public static void giveResult(Activity from, Intent request, Activity child) {
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		ShadowLooper.idleMainLooper();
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
