package com.sylarex.remotebox;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the key picker: a ScrollLayout whose current page is Configure.curentPageChoose.
 */
public class ScrollLayoutChoose extends ScrollLayout {

	public ScrollLayoutChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollLayoutChoose(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getCurrentPage() {
		return Configure.curentPageChoose;
	}

	@Override
	protected void setCurrentPage(int page) {
		Configure.curentPageChoose = page;
	}
}
