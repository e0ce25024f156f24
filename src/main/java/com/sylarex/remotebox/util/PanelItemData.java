/*
 * Plain holder for one panel entry's id, type, icon, name, page count, address byte, background
 * and theme, filled by the constructor or setData.
 */
package com.sylarex.remotebox.util;

public class PanelItemData {
	public int id;
	public int icon;
	public int type;
	public String name;
	public int pages;
	public int bg;
	public byte addr;
	public int theme;
	public PanelItemData() {
		
	}
	public PanelItemData(int id, int type,int icon, String name, int pages,byte addr, int bg, int theme) {
		this.id = id;
		this.icon = icon;
		this.type = type;
		this.name = name;
		this.pages = pages;
		this.addr = addr;
		this.bg = bg;
		this.theme = theme;
	}
	
	/**
	 * Overwrites all eight fields, with arguments in the constructor's order: type comes before
	 * icon.
	 */
	public void setData(int id,int type,int icon, String name, int pages,byte addr, int bg, int theme){
		this.id = id;
		this.icon = icon;
		this.type = type;
		this.name = name;
		this.pages = pages;
		this.bg = bg;
		this.addr = addr;
		this.theme = theme;
	}
}
