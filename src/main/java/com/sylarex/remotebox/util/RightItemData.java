/*
 * Plain holder for an item's id, icon, name and order; the constructor leaves sequence at 0.
 */
package com.sylarex.remotebox.util;

public class RightItemData {
	public  int id;
	public  int icon;
	public  String name;
	public int sequence;
	public RightItemData(int id, int icon, String name,int sequence) {
		this.id = id;
		this.icon = icon;
		this.name = name;
	}
}
