// Stand-in for com.hichip.HiSmartWifiSet of the HiChip camera Wi-Fi setup SDK (device SDK, not
// served). The real one broadcasts the network name and password for a camera to pick up; the
// stand-in sends nothing and records the network it was last given, for a person or a test.
package com.hichip;

public class HiSmartWifiSet {

	public static String sSSID;
	public static String sPassword;
	public static byte sAuthMode;

	public static void HiStartSmartConnection(String ssid, String password, byte authMode) {
		sSSID = ssid;
		sPassword = password;
		sAuthMode = authMode;
	}

	public static void HiStopSmartConnection() {
	}
}
