/*
 * Callback that receives the BaseView and x, y of a single click.
 */
package com.sylarex.remotebox.util;

import com.sylarex.remotebox.views.BaseView;

public interface MySingleClickListener {
	
	public void mySingleClick(BaseView v,int x,int y);
}
