/*
 * Makes random remote-control codes for two formats. Each one draws a random integer and passes it
 * to a native generator from the GenRandom library, which is loaded when the class initializes.
 * The fixed-size buffer that comes back is then trimmed to its used length.
 */
package com.sylarex.remotebox.util;

import java.util.Random;

public class GenRandom {

    public static final byte RF315M = 0x01;
    public static final byte RF433M = 0x02;

    public static byte[] createLIVOLOCode() {
        // nextInt gives 0 to 2097150. The mask clears the low three bits and then bit 20 is set,
        // so 0x00000F becomes 0x100008.
        byte[] srcBuffer = gen001(new Random().nextInt(2097151)
                & ~0xE00007 | 0x00100000);
        byte[] desBuffer = getRealBuffer(srcBuffer);
        return desBuffer;
    }

    public static byte[] getRealBuffer(byte[] src) {
        if (src == null)
            return src;
        // the native buffer stores its used length in the last byte
        int count = src[1023];
        // src must be at least 1024 bytes long, and count must not exceed its length, or the copy
        // throws.
        byte[] buffer = new byte[count];
        for (int i = 0; i < count; i++) {
            buffer[i] = src[i];
        }
        return buffer;

    }

    public static byte[] createEV1527Code(byte type) {
        // The bound 16777216 lets the seed take any 24-bit value.
        byte[] srcBuffer = gen002(new Random().nextInt(1024 * 1024 * 16), type);
        byte[] desBuffer = getRealBuffer(srcBuffer);
        return desBuffer;
    }

    public static native byte[] gen001(int input);

    public static native byte[] gen002(int input, byte type);

    static {
        System.loadLibrary("GenRandom");
    }
}
