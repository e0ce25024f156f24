package com.sylarex.remotebox.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the side menus' pages. The menus use it as a plain ListView and set no drag or
 * drop listener, so it adds nothing to one.
 */
public class DragSortListView extends ListView {

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
