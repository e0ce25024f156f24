/* Stand-in for the SlidingMenu library: its FragmentActivity that hosts a SlidingMenu. */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The SlidingMenu becomes the activity's content view: setContentView fills its content pane and
 * setBehindContentView its menu pane, so both are in the window as soon as they are set.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		attachSlidingMenu().setContent(view);
	}

	public void setBehindContentView(int layoutResID) {
		attachSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	/** Window features must be requested before this first runs. */
	private SlidingMenu attachSlidingMenu() {
		SlidingMenu menu = getSlidingMenu();
		if (menu.getParent() == null) {
			super.setContentView(menu);
		}
		return menu;
	}
}
