package com.sylarex.remotebox.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless pager over a few views: position p shows views.get(p % size), so the pager can be
 * swiped either way from a middle position. A view is taken from the place it held before
 * and stays attached when its old position is dropped, because the same view serves every
 * position with the same remainder.
 */
public class TipsPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public TipsPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position % mViews.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Left attached: the view may already serve the position that replaced this one.
	}
}
