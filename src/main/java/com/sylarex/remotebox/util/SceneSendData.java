/*
 * One outgoing step: switch flag, device address, delay and code bytes.
 */
package com.sylarex.remotebox.util;

public class SceneSendData {
	public boolean isSW;
	public int addr;
	public int delay;
	public byte[]  data;
}
