package com.sylarex.remotebox.services;

import com.sylarex.remotebox.util.SetTimerData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the gateway link's shared lists: the timers and the slave devices it reported.
 */
public class HeartBeatLogic {

    public static List<SetTimerData> allTimers = new ArrayList<SetTimerData>();
    public static List<DeviceElement> devices = new ArrayList<DeviceElement>();
    public static List<DeviceElement> onlineDevices = new ArrayList<DeviceElement>();
    public static boolean isRemoteStatus;
}
