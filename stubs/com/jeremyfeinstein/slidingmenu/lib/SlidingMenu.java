/* Stand-in for the SlidingMenu library (modified copy with setHandler): a plain three-pane menu, no sliding animation. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind), the secondary (right) menu and the content, all in the view tree.
 * Showing a menu makes it visible and moves the content aside so that only the behind offset of
 * it stays on screen; showContent puts the content back and hides the menus. The menu sits on the
 * left in LEFT and LEFT_RIGHT mode and on the right in RIGHT mode; the secondary menu is on the
 * right and is used in LEFT_RIGHT mode. When a menu closes, the handler set with setHandler gets
 * message 91.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;

	/** Sent to the handler when a menu closes. */
	private static final int MSG_MENU_CLOSED = 91;

	private final FrameLayout mBehind;
	private final FrameLayout mSecondary;
	private final FrameLayout mContent;
	private final int mTouchSlop;

	private int mMode = LEFT;
	private int mBehindOffset;
	private int mTouchModeAbove;
	private int mShowing = SHOWING_CONTENT;
	private Handler mHandler;
	private float mDownX;
	private float mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mSecondary = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mBehind);
		addView(mSecondary);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateLayout();
	}

	/** Puts the view in the content pane. */
	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the view in the menu (behind) pane. */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout into the secondary (right) menu pane. */
	public void setSecondaryMenu(int res) {
		mSecondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mSecondary, true);
	}

	/** LEFT, RIGHT or LEFT_RIGHT. */
	public void setMode(int mode) {
		mMode = mode;
		updateLayout();
	}

	/** How much of the content stays on screen while a menu shows, as a dimension resource. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
		updateLayout();
	}

	/** Without a sliding animation there is nothing to fade, so the degree is not used. */
	public void setFadeDegree(float f) {
	}

	/** With TOUCHMODE_FULLSCREEN a sideways drag anywhere on the content opens a menu. */
	public void setTouchModeAbove(int i) {
		mTouchModeAbove = i;
	}

	/** Gets message 91 each time a menu closes. */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void showMenu(boolean animate) {
		show(SHOWING_MENU);
	}

	public void showSecondaryMenu(boolean animate) {
		if (mMode == LEFT_RIGHT) {
			show(SHOWING_SECONDARY);
		}
	}

	public void showContent() {
		show(SHOWING_CONTENT);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu(true);
		}
	}

	/** True while the menu or the secondary menu shows. */
	public boolean isMenuShowing() {
		return mShowing != SHOWING_CONTENT;
	}

	private void show(int showing) {
		boolean closed = mShowing != SHOWING_CONTENT && showing == SHOWING_CONTENT;
		mShowing = showing;
		updatePositions();
		if (closed && mHandler != null) {
			mHandler.sendEmptyMessage(MSG_MENU_CLOSED);
		}
	}

	/** Places the menu panes beside the part of the content that stays on screen. */
	private void updateLayout() {
		boolean menuOnRight = mMode == RIGHT;
		LayoutParams behind = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				menuOnRight ? Gravity.RIGHT : Gravity.LEFT);
		if (menuOnRight) {
			behind.leftMargin = mBehindOffset;
		} else {
			behind.rightMargin = mBehindOffset;
		}
		mBehind.setLayoutParams(behind);
		LayoutParams secondary = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT);
		secondary.leftMargin = mBehindOffset;
		mSecondary.setLayoutParams(secondary);
		updatePositions();
	}

	private void updatePositions() {
		int menuWidth = Math.max(0, getWidth() - mBehindOffset);
		float x = 0;
		if (mShowing == SHOWING_MENU) {
			x = mMode == RIGHT ? -menuWidth : menuWidth;
		} else if (mShowing == SHOWING_SECONDARY) {
			x = -menuWidth;
		}
		mContent.setTranslationX(x);
		mBehind.setVisibility(mShowing == SHOWING_MENU ? View.VISIBLE : View.INVISIBLE);
		mSecondary.setVisibility(mShowing == SHOWING_SECONDARY ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updatePositions();
	}

	/**
	 * Takes a touch on the uncovered content while a menu shows (it closes the menu), and a
	 * sideways drag on the content in TOUCHMODE_FULLSCREEN (it opens a menu).
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return isMenuShowing() && isOnContent(ev.getX());
		case MotionEvent.ACTION_MOVE:
			return !isMenuShowing() && isSidewaysDrag(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (isMenuShowing()) {
				if (isOnContent(ev.getX())) {
					showContent();
				}
			} else if (isSidewaysDrag(ev)) {
				if (ev.getX() > mDownX) {
					if (mMode != RIGHT) {
						showMenu(false);
					}
				} else if (mMode == RIGHT) {
					showMenu(false);
				} else {
					showSecondaryMenu(false);
				}
			}
		}
		return true;
	}

	private boolean isOnContent(float x) {
		float left = mContent.getLeft() + mContent.getTranslationX();
		return x >= left && x < left + mContent.getWidth();
	}

	private boolean isSidewaysDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN && dx > mTouchSlop
				&& dx > Math.abs(ev.getY() - mDownY);
	}
}
