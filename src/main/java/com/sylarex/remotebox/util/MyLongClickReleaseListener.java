/*
 * Callback that receives the BaseView and x, y when a long click is released.
 */
package com.sylarex.remotebox.util;

import com.sylarex.remotebox.views.BaseView;

public interface MyLongClickReleaseListener {
	
	public void myLongClickRelease(BaseView v,int x,int y);
}
