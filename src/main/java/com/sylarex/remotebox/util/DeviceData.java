/*
 * Mutable device record. setData overwrites all six fields in one call, and the empty constructor
 * leaves the strings null and the ints zero.
 */
package com.sylarex.remotebox.util;

public class DeviceData {
    public int id;
    public String name;
    public String key;
    public String mac;
    public int choose;
    public int passwd;
    
    public DeviceData() {

    }
    
    public void setData(int id, String name, String key, String mac, int choose, int passwd) {
        this.id = id;
        this.name = name;
        this.key = key;
        this.mac = mac;
        this.choose = choose;
        this.passwd = passwd;
    }
}
