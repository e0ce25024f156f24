/*
 * Mutable camera record; the constructor sets id and extra to zero and leaves the other fields at
 * their defaults.
 */
package com.sylarex.remotebox.util;

public class CameraInfo {
    public int id;
    public String name;
    public String uid;
    public int rcId;
    public int extra;
    
    public CameraInfo() {
        this.extra = 0;
        this.id = 0;
    }
}
