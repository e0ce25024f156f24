package com.sylarex.remotebox.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the device's screen.
 */
public class DensityUtil {

	/**
	 * Rounded to the nearest pixel, e.g. 18 dp at density 2.0 gives 36 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
