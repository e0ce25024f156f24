package com.sylarex.remotebox.util;

/**
 * Turns a dotted IPv4 address into the int the gateway SDK takes, first byte highest:
 * "192.168.1.2" gives 0xC0A80102.
 */
public class IpUtil {

	public static int Ip2Int(String ip) {
		int value = 0;
		for (String part : ip.split("\\.")) {
			value = (value << 8) | (Integer.parseInt(part) & 0xff);
		}
		return value;
	}
}
