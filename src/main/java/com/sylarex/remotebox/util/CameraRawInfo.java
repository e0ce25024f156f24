/*
 * Plain holder for four string fields, each null until assigned.
 */
package com.sylarex.remotebox.util;

public class CameraRawInfo {
    public String nickName;
    public String uid;
    public String account;
    public String password;
    public CameraRawInfo() {
        
    }
}
