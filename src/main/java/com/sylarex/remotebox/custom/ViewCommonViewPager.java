package com.sylarex.remotebox.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through setCurrentItem: swiping is ignored, so the
 * intelligent match pages move on only when a match has been made.
 */
public class ViewCommonViewPager extends ViewPager {

	public ViewCommonViewPager(Context context) {
		super(context);
	}

	public ViewCommonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Never takes a touch from the page, so the page's own views still get every touch.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
