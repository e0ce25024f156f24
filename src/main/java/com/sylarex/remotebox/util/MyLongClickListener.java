/*
 * Callback that receives the BaseView and x, y of a long click.
 */
package com.sylarex.remotebox.util;

import com.sylarex.remotebox.views.BaseView;

public interface MyLongClickListener {
	
	public void myLongClick(BaseView v,int x,int y);
}
