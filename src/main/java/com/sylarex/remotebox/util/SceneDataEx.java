/*
 * Scene step fields plus the remote code bytes and a display description.
 */
package com.sylarex.remotebox.util;

public class SceneDataEx {
	public int id;
	public int addr;
	public int delay;
	public int type; // 0000 0000 --0为低启动，1为高启动
	public byte[] data; // 遥控码数据
	public String description; // 名称描述
}
