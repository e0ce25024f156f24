/*
 * Callback that receives a page index and the x, y of a drop.
 */
package com.sylarex.remotebox.util;

public interface MyOnDropListener {
	
	public void onDropListener(int pageIndex,int x,int y);
}
