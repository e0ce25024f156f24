/*
 * Plain mutable record of one device's readings and settings. setData overwrites every field with
 * those of another element, so a caller can refresh an instance it already holds without replacing
 * it.
 */
package com.sylarex.remotebox.services;

public class DeviceElement {
    public byte address;
    public String name;
    public byte type;
    public byte status;
    public int password;
    public boolean lock;
    public float temperature;
    public byte extraInfo;
    public byte humidity;

    /**
     * A null device throws NullPointerException; name is copied as a reference, and since String
     * is immutable the two elements never affect each other through it.
     */
    public void setData(DeviceElement device) {
        this.address = device.address;
        this.name = device.name;
        this.type = device.type;
        this.status = device.status;
        this.password = device.password;
        this.lock = device.lock;
        this.temperature = device.temperature;
        this.extraInfo = device.extraInfo;
        this.humidity = device.humidity;

    }
}
