/*
 * Callback that receives the BaseView for a double-click event.
 */
package com.sylarex.remotebox.util;

import com.sylarex.remotebox.views.BaseView;

public interface MyDoubleClickListener {
	
	public void myDoubleClick(BaseView v);
}
