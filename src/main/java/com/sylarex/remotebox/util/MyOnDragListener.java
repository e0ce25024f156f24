/*
 * Callback with no arguments, fired for a drag event.
 */
package com.sylarex.remotebox.util;

public interface MyOnDragListener {
	
	public void onDragListener();
}
