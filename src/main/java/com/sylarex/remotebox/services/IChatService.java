/*
 * Contract for the component that talks to the gateway and to neighbouring phones. It covers
 * learning, testing and sending IR and RF codes, adding, finding and removing slave devices and
 * their passwords, timers, scenes, discovery, and file transfer between phones. Almost every
 * method is a void request, so answers must arrive by some other route. Only getKeepAlive,
 * getConnectType, getGatewayOnline and getAllIPs return a value directly.
 */
package com.sylarex.remotebox.services;

import com.sylarex.remotebox.util.SetTimerData;

import java.util.List;

public interface IChatService {
    void sendCheck1(boolean isNeedAllDevice);

    void configScene(int backupIndex, byte deviceCount, byte sceneId,
                     byte backupId, byte sceneTranspond, byte deviceId);

    void changeMd5(int codeMD5Setting);

    boolean getKeepAlive();

    CONNECT_TYPE getConnectType();

    void updateIsBreak();

    void sendStudy(byte infraredKeyCount, byte panelNumber);

    void cancleStudy();

    /**
     * Sends data, whole, through the device at addr: 0 is the gateway, any other a slave.
     */
    void sendIRRFData(byte[] data, int addr);

    /**
     * The code is given here as a String; the byte-array overload below takes the same index and
     * command byte with the code as raw bytes.
     */
    void sendTestIrCode(String ircode, short irindex, byte cmdStudyTestCode);

    void disconnect();

    void readyToSendNeighbour(String sn);

    void syncSlaveDevices(boolean deviceLen);

    void getTimerID();

    void syncTimersInfo();

    void sendSetTimer(SetTimerData mSetTimerData);

    void operateTimer(byte timerTag, byte operation);

    void controlPanel(byte panelNumber, byte cmdKey,
                             boolean powerModePassiveCountdown, byte statusNotify);

    void updateServerIP();

    void updateIsInputYKBPasswd(int password);

    void getServerIP();

    void addSlaveDevice();

    void testPasswd(byte slaveAddr, int password);

    void findSlaveDevice();

    /**
     * The slave's password travels with the address, as it does in testPasswd and
     * changeDevicePasswd.
     */
    void delSlaveDevice(byte slaveAddr, int password);

    void isSlaveDeviceOnline();

    void initTCPSendFile();

    void notifySenFile(String fileName);

    void sendAckSendFile(boolean isReady, String fileName);

    void cancelSendFile();

    void sendtoGetSceneInfo(byte cmdGetSceneCount, int backupIndex);

    void changeTimer(SetTimerData timerEntity);

    void changeDevicePasswd(byte addr, int oldPasswd, int newPasswd);

    void sendTestIrCode(byte[] irShort, short irindex, byte cmdStudyTestCode);

    void sendDiscovery(boolean flag);

    void sendDiscoveryNeighbours();

    boolean getGatewayOnline();

    List<String> getAllIPs();
}
