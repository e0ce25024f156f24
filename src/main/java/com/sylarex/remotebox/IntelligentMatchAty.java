/*
 * Shows a two-page intelligent-match flow in a pager. It reads the target address, password and
 * remote-control type from the launching intent and opens an IR library database manager. The same
 * pager, manager and type go to a match fragment on page 0 and a result fragment on page 1.
 */
package com.sylarex.remotebox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Window;

import com.sylarex.remotebox.custom.ViewCommonViewPager;
import com.sylarex.remotebox.fragment.IntelligentMatchFrg;
import com.sylarex.remotebox.fragment.IntelligentMatchResultFrg;
import com.sylarex.remotebox.util.IRLibDBManager;

import java.util.ArrayList;
import java.util.List;

public class IntelligentMatchAty extends FragmentActivity {
	
	private FragmentPagerAdapter mAdapter;
	private ViewCommonViewPager mViewPager;
	private List<Fragment> mFragments;
	public byte slave;
	public short passwd;
	private int rcType;
	private IRLibDBManager manager;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aty_view_pager_lay);
		// The launching intent must carry extras, because the ADDR, PASS and rcType lookups read
		// them directly.
		slave = getIntent().getExtras().getByte("ADDR");
		passwd = getIntent().getExtras().getShort("PASS");
		manager = new IRLibDBManager(this);
		rcType = getIntent().getExtras().getInt("rcType");

		mViewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);

		mFragments = new ArrayList<Fragment>();
		// Both fragments get the pager and the manager, so they work against the same pages and
		// the same database.
		mFragments.add(new IntelligentMatchFrg(mViewPager,manager,rcType));
		mFragments.add(new IntelligentMatchResultFrg(mViewPager,manager,rcType));
		

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{

			@Override
			public int getCount()
			{
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position)
			{
				return mFragments.get(position);
			}
		};

		// The offscreen limit equals the page count (2), so both fragments stay alive while the
		// other page is shown.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);

	}


}
