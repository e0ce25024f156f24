/*
 * Fetches a learned-machine key code from a per-remote library database and fits it into the
 * remote's template. The key index is mapped through IRLibDBManager, the code at that row is read
 * through IRLibRCDBManager, and the result goes with the template model and rules to
 * PullACIRCode.codeTranslate. getP14RealIndex maps an air-conditioner key press to a position in a
 * code table.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class RcCodeUtils {

    /**
     * @param keyIndex 学习机对应的索引码
     * @return 对应取到的码
     */
    public static byte[] getIRLibRealCode(Context context, RCTemplate rcData, int keyIndex, int devtype) {
        byte[] res = null;
        String libFileName = "";
        if (devtype == 8) {
            libFileName += String.format(Locale.ENGLISH, "", rcData.file) + "" ;
        } else if (devtype == 11) {
            libFileName += String.format(Locale.ENGLISH, "", rcData.file)  + "" ;
        }
        // When no database file of that name exists, the method returns null.
        File targetFile = context.getDatabasePath(libFileName);
        if (targetFile.exists()) {
            // 码地址转换
            IRLibRCDBManager irLibManager = new IRLibRCDBManager(context, libFileName);
            IRLibDBManager p38LibIr = new IRLibDBManager(context);
            int index = 0;
            // Device type 8 uses the P38 mapping and type 11 the P64 mapping; subtracting 1 turns
            // the result into a row counted from 0, and any other type reads row 0.
            if (devtype == 8) {
                index = p38LibIr.getP38Index(keyIndex) - 1;
            } else if (devtype == 11) {
                index = p38LibIr.getP64Index(keyIndex) - 1;
            }
            String irCode = irLibManager.getIRLibKeyCode(index);
            Log.e("RcCodeUtil", " ruleData:" + irCode + " key:" + keyIndex + " fileName:" + libFileName);
            res = PullACIRCode.codeTranslate(rcData.model, irCode, rcData.rules);
        } else {
            res = null;
        }
        return res;
    }

    public static int getP14RealIndex(ACIRCodePointData cData, int autoMode) {
        // { 电源 , 模式, 升温, 降温, 自动， 自然， 制冷， 抽湿， 送风， 制热， 强力， 关闭， 向下， 全方向
        // }
        char codeTable[] = {};
        int sequence = -1;
        // Key 0 gives 0; key 1 gives 1 to 5 by mode; key 2 gives 6 or 7 by autoMode; key 3 gives 8
        // to 11 by cOnoff; key 4 gives 12 or 13 by wind direction.
        switch (cData.cKey) {
            case 0:
                sequence = 0;
                break;
            case 1:
                switch (cData.cMode) {
                    case 0:
                        sequence = 1;
                        break;
                    case 1:
                        sequence = 2;
                        break;
                    case 2:
                        sequence = 3;
                        break;
                    case 3:
                        sequence = 4;
                        break;
                    case 4:
                        sequence = 5;
                        break;
                }
                break;
            case 2:
                sequence = (autoMode > 0) ? 6 : 7;
                break;
            case 3:
                switch (cData.cOnoff) {
                    case 0:
                        sequence = 8;
                        break;
                    case 1:
                        sequence = 9;
                        break;
                    case 2:
                        sequence = 10;
                        break;
                    case 3:
                        sequence = 11;
                        break;
                }
                break;

            case 4:
                sequence = (cData.cWinddir == 0) ? 12 : 13;
                break;

        }

        // Unmatched key, mode or on/off values leave sequence at -1, which makes this lookup throw
        // ArrayIndexOutOfBoundsException.
        return codeTable[sequence];
    }
}
