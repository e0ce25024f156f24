/*
 * Mutable holder for one list item's id, type, icon, name, page count, one-byte addr, bg, theme
 * and sequence. The full constructor and setData assign the same nine fields in the same order, so
 * one instance can be refilled in place.
 */
package com.sylarex.remotebox.util;

public class LeftItemData {

	public int id;
	public int type;
	public int icon;
	public String name;
	public int pages;
	public byte addr;
	public int bg;
	public int theme;
	public int sequence;

	public LeftItemData() {
		super();
	}
	
	public LeftItemData(int id, int type, int icon, String name,
			int pages, byte addr, int bg, int theme, int sequence) {
		super();
		this.id = id;
		this.type = type;
		this.icon = icon;
		this.name = name;
		this.pages = pages;
		this.addr = addr;
		this.bg = bg;
		this.theme = theme;
		this.sequence = sequence;
	}

	public void setData(int id, int type, int icon, String name,
			int pages, byte addr, int bg, int theme, int sequence) {
		this.id = id;
		this.type = type;
		this.icon = icon;
		this.name = name;
		this.pages = pages;
		this.addr = addr;
		this.bg = bg;
		this.theme = theme;
		this.sequence = sequence;
	}
}
