package com.sylarex.remotebox.services;

import java.nio.charset.Charset;

/**
 * Shared protocol constants. Each reply code is its request code plus one, e.g. ACTION_GET_IP
 * 0x0003 is answered by ACTION_GET_IP_ACK 0x0004.
 */
public class BeanUtil {
    /**
     * UTF-8 is used wherever strings are turned into bytes or back.
     */
    public static final Charset charset = Charset.forName("utf-8"); // 编码规则
    
    public static final short ACTION_SEND_DATA = 0x0001;
    public static final short ACTION_SEND_DATA_ACK = 0x0002;
    public static final short ACTION_GET_IP = 0x0003;
    public static final short ACTION_GET_IP_ACK = 0x0004;
    public static final short ACTION_GET_DATA = 0x0005;
    public static final short ACTION_GET_DATA_ACK = 0x0006;
    public static final short ACTION_CHECK_ONLINE = 0x0007;
    public static final short ACTION_CHECK_ONLINE_ACK = 0x0008;
  
    /**
     * 0x00c8 is 200 and 0x00c9 is 201, outside both the 1-8 range and the 100-111 gateway range,
     * so codes stay distinct.
     */
    public static final short ACTION_HEART_BREAK = (short) 0x00c8;
    public static final short ACTION_HEART_BREAK_RESPONSE = (short) 0x00c9;
    
    //--Gateway
    public static final short ACTION_GATEWAY_LOGIN = 100;
    public static final short ACTION_GATEWAY_LOGIN_OK = 101;
    public static final short ACTION_GATEWAY_SET_KEY = 102;
    public static final short ACTION_GATEWAY_SET_KEY_ACK = 103;
    public static final short ACTION_GATEWAY_DEL_KEY = 104;
    public static final short ACTION_GATEWAY_DEL_KEY_ACK = 105;
    public static final short ACTION_GATEWAY_GET_IPD = 106;
    public static final short ACTION_GATEWAY_GET_IPD_ACK = 107;
    public static final short ACTION_GATEWAY_GET_DATA = 108;
    public static final short ACTION_GATEWAY_GET_DATA_ACK = 109;
    public static final short ACTION_GATEWAY_SEND_DATA = 110;
	public static final short ACTION_GATEWAY_SEND_DATA_ACK = 111;

    /**
     * The gateway listens for discovery on this UDP port unless the SylaRexXML setting
     * "gateway_port" names another.
     */
    public static final int GATEWAY_PORT = 9602;

    /**
     * Phone to phone (sharing the remotes), on each phone's own UDP socket: a phone listens on
     * the SylaRexXML setting "phone_port" and reaches the others at "peer_port" (both PHONE_PORT
     * when unset), at the address of "gateway_host". The actions are the codes NeighboursList
     * gets back; READY_RECEIVE carries the TCP port the databases are to be sent to.
     */
    public static final int PHONE_PORT = 9603;
    public static final short ACTION_PHONE_FIND = 0x11;
    public static final short ACTION_PHONE_FIND_ACK = 0x12;
    public static final short ACTION_PHONE_READY_SEND = 0x13;
    public static final short ACTION_PHONE_READY_RECEIVE = 0x14;
    public static final short ACTION_PHONE_REFUSE_RECEIVE = 0x15;
    public static final byte PHONE_PROGRESS = 0x16;
    public static final byte PHONE_SEND_DONE = 0x17;
    public static final byte PHONE_ALL_IPS = 0x25;

    /**
     * Commands carried by ACTION_SEND_DATA after the target address byte. The learn commands
     * (0xB0, 0xB1, 0xB3) and the code frames (0xD1, 0xD3, FF EE D5 ...) are the bytes the app
     * builds; the gateway answers with ACTION_SEND_DATA_ACK: a result code, three values and
     * the records or code that go with it.
     */
    public static final byte CMD_CHECK = (byte) 0xA1;
    public static final byte CMD_CHECK_ACK = (byte) 0xA2;
    public static final byte CMD_MATCH = (byte) 0xB0;
    public static final byte CMD_MATCH_ACK = (byte) 0xB6;
    public static final byte CMD_STUDY_IR = (byte) 0xB1;
    public static final byte CMD_STUDY_ACK = (byte) 0xB2;
    public static final byte CMD_STUDY_RF = (byte) 0xB3;
    public static final byte CMD_STUDY_CANCEL = (byte) 0xB4;
    public static final byte CMD_SYNC_SLAVES = 0x10;
    public static final byte CMD_SLAVES_ONLINE = 0x12;
    public static final byte CMD_FIND_SLAVE = 0x14;
    public static final byte CMD_ADD_SLAVE = 0x16;
    public static final byte CMD_DEL_SLAVE = 0x18;
    public static final byte CMD_CHANGE_PASSWD = 0x1A;
    public static final byte CMD_TEST_PASSWD = 0x1C;
    public static final byte CMD_TIMER_ID = 0x20;
    public static final byte CMD_SET_TIMER = 0x22;
    public static final byte CMD_CHANGE_TIMER = 0x24;
    public static final byte CMD_OPERATE_TIMER = 0x26;
    public static final byte CMD_SYNC_TIMERS = 0x28;
    public static final byte CMD_CONFIG_SCENE = 0x30;
    public static final byte CMD_SCENE_INFO = 0x32;
}
