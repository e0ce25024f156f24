/*
 * Turns air-conditioner state into lookup indices and merges a learned code into a library
 * template. The two index methods pack the fields of an ACIRCodePointData into one number that
 * starts at 1, one of them with a key term and one without. codeTranslate works on comma-separated
 * hex strings, rewriting chosen template positions before parsing every entry into a byte.
 */
package com.sylarex.remotebox.util;

public class PullACIRCode {

    //空调遥控码索引查找
    public static final int AC_KVALUE_SW = 0;
    public static final int AC_KVALUE_MODE = 1;
    public static final int AC_KVALUE_TEMP = 2;
    public static final int AC_KVALUE_WIND = 3;
    public static final int AC_KVALUE_WIND_DIR = 4;

    //空调遥控码开关码查找
    public static final int AC_SW_OPEN = 0;
    public static final int AC_SW_CLOSE = 1;
    //空调遥控码模式码查找
    public static final int AC_MODE_AUTO = 0;
    public static final int AC_MODE_COLD = 1;
    public static final int AC_MODE_CLEARWET = 2;
    public static final int AC_MODE_WIND = 3;
    public static final int AC_MODE_HEAT = 4;

    //空调遥控码风速查找
    public static final int AC_WIND_SPEED_AUTO = 0;
    public static final int AC_WIND_SPEED_1 = 1;
    public static final int AC_WIND_SPEED_2 = 2;
    public static final int AC_WIND_SPEED_3 = 3;

    //空调遥控码扫风码查找
    public static final int AC_WIND_DIR_AUTO = 0;
    public static final int AC_WIND_DIR_1 = 1;
    public static final int AC_WIND_DIR_2 = 2;
    public static final int AC_WIND_DIR_3 = 3;
    public static final int AC_WIND_DIR_4 = 4;

    /**
     * Each field is multiplied by a fixed stride, and temperature counts from 16; for example
     * power 0, mode 1, temperature 26, wind 2, direction 0 and key 3 give 0+1500+1000+50+0+3+1 =
     * 2554.
     */
    public static int getP15000ACIndex(ACIRCodePointData cd) {
        return cd.cOnoff * 7500 + cd.cMode * 1500 + (cd.cTemp - 16) * 100 + cd.cWind * 25
                + cd.cWinddir * 5 + cd.cKey + 1;
    }

    public static int getP3000ACIndex(ACIRCodePointData cd) {
        int ir_index = 0;

        // Same packing without the key term and with smaller strides: mode 1, temperature 26, wind
        // 2 and the rest 0 give 300+200+10+1 = 511.
        ir_index = cd.cOnoff * 1500 + cd.cMode * 300 + (cd.cTemp - 16) * 20 + cd.cWind * 5 +
                cd.cWinddir + 1;

        return ir_index;
    }

    /**
     * 遥控码地址转换
     *
     * @param irDataStr 库用机码数据
     * @param irCodeStr 学习机码
     * @param scodeStr  指定模板的规则
     * @return 指定模板的码数据
     */
    public static byte[] codeTranslate(String irDataStr, String irCodeStr, String scodeStr) {
        String[] irDataVect = irDataStr.split(",");
        byte[] sRetData = new byte[irDataVect.length];// 返回码数据;

        String[] scodeRuler = scodeStr.split("\\|");

        // An empty rule string splits into one empty rule, not into none, so it is checked too.
        if (scodeRuler.length <= 0 || scodeStr.length() == 0) {
            for (int i = 0; i < sRetData.length; i++) {
                sRetData[i] = (byte) Integer.parseInt(irDataVect[i], 16);
            }
        } else {
            // Rules are "position-length" pairs split by "|", and irOffset walks the learned code
            // in order, so each rule takes the next bitLen entries; template 00,11,22,33 with code
            // AA,BB,CC and rules 1-2|3-1 becomes 00,AA,BB,CC.
            int irOffset = 0;
            for (int i = 0; i < scodeRuler.length; i++) {
                String sruler = scodeRuler[i];
                System.out.println("one rule : " + sruler);
                String[] srulersttr = sruler.split("\\-");
                if (srulersttr.length < 2)// 规则格式不符,直接返回
                {
                    // Parsing only runs after all rules, so this returns the array before any
                    // entry has been written into it.
                    return sRetData;
                }

                String[] irCodeVect = irCodeStr.split(",");

                int srcBitPos = Integer.parseInt(srulersttr[0]);
                int bitLen = Integer.parseInt(srulersttr[1]);
                System.out.println("codeTranslate : " + srcBitPos + "," + bitLen);
                for (int j = srcBitPos; j < srcBitPos + bitLen; j++) {
                    irDataVect[j] = irCodeVect[irOffset + j - srcBitPos];
                }

                irOffset += bitLen;
            }
            // A non-hex entry makes parseInt throw NumberFormatException, and a rule reaching past
            // either array's end throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < sRetData.length; i++) {
                sRetData[i] = (byte) Integer.parseInt(irDataVect[i], 16);
            }
        }

        return sRetData;
    }
}
