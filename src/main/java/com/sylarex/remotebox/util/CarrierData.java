package com.sylarex.remotebox.util;

/**
 * Row model for CarrierCheckbox: a display name, a carrier byte and the checked flag.
 */
public class CarrierData {
    public boolean choose;
    public String name;
    public byte carrier;
    
    public CarrierData(String name, byte carrier, boolean choose) {
        this.name = name;
        this.carrier = carrier;
        this.choose = choose;
    }
}
