package com.sylarex.remotebox.custom;

import android.app.Dialog;

/**
 * One row of the bottom sheet that Tools.createCustomDialog builds: its text, the layout the
 * row is inflated from and what a click does. Callers override onClick and call super.onClick
 * to close the sheet. A special row (a delete) shows its text in red.
 */
public class DialogItem {

	int mTextId;
	int mLayoutId;
	boolean mSpecial;
	/** The sheet showing this row, set by Tools. */
	Dialog mDialog;

	public DialogItem(int textId, int layoutId) {
		mTextId = textId;
		mLayoutId = layoutId;
	}

	/**
	 * Closes the sheet.
	 */
	public void onClick() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void setSpecial(boolean special) {
		mSpecial = special;
	}
}
