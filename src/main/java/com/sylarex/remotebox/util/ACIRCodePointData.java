/*
 * Mutable holder for six public int fields; the constructor sets each one to zero, so a new
 * instance starts from a known state.
 */
package com.sylarex.remotebox.util;

public class ACIRCodePointData {
    public int cKey;
    public int cOnoff;
    public int cMode;
    public int cWind;
    public int cTemp;
    public int cWinddir;
    
    public ACIRCodePointData() {
        cKey = 0;
        cOnoff = 0;
        cMode = 0;
        cWind = 0;
        cTemp = 0;
        cWinddir = 0;
    }
}
