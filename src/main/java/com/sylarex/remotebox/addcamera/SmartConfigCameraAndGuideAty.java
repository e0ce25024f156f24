package com.sylarex.remotebox.addcamera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.sylarex.remotebox.fragment.CamerSmartCongifGuideFrg;
import com.sylarex.remotebox.fragment.CameraSmartConfigFrg;

/**
 * Adds a camera through Wi-Fi smart config in two pages: the guide (CamerSmartCongifGuideFrg),
 * whose next button turns viewPager to the Wi-Fi page (CameraSmartConfigFrg).
 */
public class SmartConfigCameraAndGuideAty extends FragmentActivity {

	public ViewPager viewPager;

	private static final String KEY_PAGER_ID = "viewPagerId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		viewPager = new ViewPager(this);
		viewPager.setId(savedInstanceState != null && savedInstanceState.containsKey(KEY_PAGER_ID)
				? savedInstanceState.getInt(KEY_PAGER_ID) : View.generateViewId());
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new CamerSmartCongifGuideFrg() : new CameraSmartConfigFrg();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		setContentView(viewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_PAGER_ID, viewPager.getId());
	}
}
