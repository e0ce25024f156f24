/*
 * Callback that receives the LeftItemData of a clicked list item.
 */
package com.sylarex.remotebox.util;

public interface MyListItemClickListener {
	public void listItemClick(LeftItemData data);
}
