// Stand-in for com.hichip.HiSmartWifiSet of the HiChip camera Wi-Fi setup SDK (device SDK, not
// served). The real one broadcasts the network name and password for a camera to pick up; the
// stand-in sends nothing.
package com.hichip;

public class HiSmartWifiSet {

	public static void HiStartSmartConnection(String ssid, String password, byte authMode) {
	}

	public static void HiStopSmartConnection() {
	}
}
