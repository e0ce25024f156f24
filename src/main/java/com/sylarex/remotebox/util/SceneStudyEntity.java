/*
 * Bean for one recorded scene action: its name, delay, device name and address, code bytes, and a
 * code type that SceneStudyViewAdapter turns into a label. The accessors read and write the
 * private fields directly, and setData keeps the caller's array itself, not a copy.
 */
package com.sylarex.remotebox.util;

public class SceneStudyEntity {
	private String actionName;
	private int delay;
	private String deviceName;
	private byte[] data;
	private int codeType;
	private byte addr;
	
	public String getActionName() {
		return actionName;
	}

	public byte getAddr() {
		return addr;
	}
	
	public int getCodeType() {
		return codeType;
	}

	public byte[] getData() {
		return data;
	}

	public int getDelay() {
		return delay;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	
	public void setAddr(byte addr) {
		this.addr = addr;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
