/*
 * Keeps a static reference to the application object, set in onCreate, so code without a Context
 * can reach the LockPatternUtils created there.
 */
package com.sylarex.remotebox;

import android.app.Application;

import com.sylarex.remotebox.pattern.LockPatternUtils;

/**
 * The application: gives the screens one LockPatternUtils for the unlock gesture.
 */
public class CrashApplication extends Application {

	private static CrashApplication sInstance;

	private LockPatternUtils mLockPatternUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
	}

	/**
	 * Returns null until the system has called onCreate.
	 */
	public static CrashApplication getInstance() {
		return sInstance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}
}
