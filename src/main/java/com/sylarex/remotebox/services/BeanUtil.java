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
  
    
}
