/*
 * Settings ProgressTool reads: timeout text, three millisecond durations, animation flag.
 */
package com.sylarex.remotebox.tusi;

public class ProgressToolOption {

    public String timeoutText;

    public int shortTimeout;

    public int longTimeout;

    public int waittingTimeout;

    public boolean showImage;
}
