/*
 * Plain holder for a scene step's id, device address, delay and start type.
 */
package com.sylarex.remotebox.util;

public class SceneData {
	public int id;
	public int addr;
	public int delay;
	public int type; // 0000 0000 --0为低启动，1为高启动

	public SceneData() {

	}
}
