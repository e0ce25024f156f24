package com.sylarex.remotebox.util;

public class ScreenInfo {
	public int width;
	public int height;
	public int realWidth;
	public int realHeight;
}
