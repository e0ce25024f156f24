/*
 * Turns a remote-control button into infrared code bytes and ranks stored code records against a
 * sampled code. performTVSTBIRLib maps the button's view type and the key file number to a key
 * index, then asks RcCodeUtils for the bytes. For some buttons it also uses a sub-type or the
 * digit name. getID loads every match record for a brand, scores each one against the decimal
 * fields in str, sorts by score and returns up to five of the best records. Both methods are
 * static and keep no state.
 */
package com.sylarex.remotebox.util;

import android.content.Context;

import com.sylarex.remotebox.been.IntelligentMatchBeen;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.views.BaseView;

import java.util.ArrayList;

public class LibCodeUtil {

    /**
     * The outer chain compares viewType with JJBUTTON ordinals. Inside most branches, keyFile 8
     * picks one index and any other keyFile picks another, while two branches test keyFile 11
     * instead. An unlisted view type, or a branch with no else, leaves realCode at 0, and that 0
     * is still sent on.
     */
    public static byte[] performTVSTBIRLib(Context context, RCTemplate rcTemplate, int keyFile,
                                           BaseView buttonView, int type) {
        byte[] sendbuff;
        int realCode = 0;
        if (buttonView.viewType == JJBUTTON.GYTVROUNDNOSOUND.ordinal()) {
            if (keyFile == 8) {
                realCode = 37;
            } else {
                realCode = 33;
            }
        } else if (buttonView.viewType == JJBUTTON.GYTVCODEAVTV.ordinal()) {
            if (keyFile == 8) {
                realCode = 31;
            }
        } else if (buttonView.viewType == JJBUTTON.GYROUNDSW.ordinal()) {
            if (keyFile != 8) {
                realCode = 12;
            }
        } else if (buttonView.viewType == JJBUTTON.GYDVDVOLPLUS.ordinal()) {
            if (keyFile == 8) {
                realCode = 33;
            } else {
                realCode = 15;
            }
        } else if (buttonView.viewType == JJBUTTON.GYDVDVOLMINUS.ordinal()) {
            if (keyFile == 8) {
                realCode = 34;
            } else {
                realCode = 16;
            }
        } else if (buttonView.viewType == JJBUTTON.GYTVDIR.ordinal()) {
            // Here the type argument chooses the index. Types 5, 7, 8, 6 and 9 give 25, 26, 27, 28
            // and 32 with keyFile 8, and 17 to 21 otherwise; any other type leaves 0.
            if (type == 5) {
                if (keyFile == 8) {
                    realCode = 25;
                } else {
                    realCode = 17;
                }
            } else if (type == 7) {
                if (keyFile == 8) {
                    realCode = 26;
                } else {
                    realCode = 18;
                }
            } else if (type == 8) {
                if (keyFile == 8) {
                    realCode = 27;
                } else {
                    realCode = 19;
                }
            } else if (type == 6) {
                if (keyFile == 8) {
                    realCode = 28;
                } else {
                    realCode = 20;
                }
            } else if (type == 9) {
                if (keyFile == 8) {
                    realCode = 32;
                } else {
                    realCode = 21;
                }
            }
        } else if (buttonView.viewType == JJBUTTON.GYDVDPLUS.ordinal()) {
            if (keyFile == 8) {
                realCode = 23;
            } else {
                realCode = 13;
            }
        }
        // Media dvd
        else if (buttonView.viewType == JJBUTTON.GYDVDMINUS.ordinal()) {
            if (keyFile == 8) {
                realCode = 22;
            } else {
                realCode = 14;
            }
        } else if (buttonView.viewType == JJBUTTON.GYTVCODEMENU.ordinal()) {
            if (keyFile == 8) {
                realCode = 29;
            } else {
                realCode = 23;
            }
        } else if (buttonView.viewType == JJBUTTON.GYTVCODESLEEP.ordinal()) {
            if (keyFile == 8) {
                realCode = 4;
            }
        } else if (buttonView.viewType == JJBUTTON.GYTVCODEMODEL.ordinal()) {
            if (keyFile == 8) {
                realCode = 30;
            }
        } else if (buttonView.viewType == JJBUTTON.GYSTBCODELOVE.ordinal()) {
            if (keyFile == 11) {
                realCode = 34;
            } else {
                realCode = 0;
            }
        } else if (buttonView.viewType == JJBUTTON.GYTVCODESET.ordinal()) {
            if (keyFile == 8) {
                realCode = 3;
            } else {
                realCode = 45;
            }
        } else if (buttonView.viewType == JJBUTTON.GYSTBCODEEXIT.ordinal()) {
            // This branch ignores keyFile and always yields 22.
            realCode = 22;
        } else if (buttonView.viewType == JJBUTTON.GYSTBCODERETURN.ordinal()) {
            if (keyFile == 11) {
                realCode = 28;
            }
        } else if (buttonView.viewType == JJBUTTON.GYROUND.ordinal()) {
            // Digit buttons are told apart by viewName, which must not be null here. With keyFile
            // 8, '1' to '9' give 5 to 13 and '0' gives 15.
            if (keyFile == 8) {
                if (buttonView.viewName.equals("0")) {
                    realCode = 15;
                } else if (buttonView.viewName.equals("1")) {
                    realCode = 5;
                } else if (buttonView.viewName.equals("2")) {
                    realCode = 6;
                } else if (buttonView.viewName.equals("3")) {
                    realCode = 7;
                } else if (buttonView.viewName.equals("4")) {
                    realCode = 8;
                } else if (buttonView.viewName.equals("5")) {
                    realCode = 9;
                } else if (buttonView.viewName.equals("6")) {
                    realCode = 10;
                } else if (buttonView.viewName.equals("7")) {
                    realCode = 11;
                } else if (buttonView.viewName.equals("8")) {
                    realCode = 12;
                } else if (buttonView.viewName.equals("9")) {
                    realCode = 13;
                }
            } else {
                // With any other keyFile, '1' to '9' give 0 to 8 and '0' gives 9, so '4' gives 3.
                // A name outside '0' to '9' leaves 0.
                if (buttonView.viewName.equals("0")) {
                    realCode = 9;
                } else if (buttonView.viewName.equals("1")) {
                    realCode = 0;
                } else if (buttonView.viewName.equals("2")) {
                    realCode = 1;
                } else if (buttonView.viewName.equals("3")) {
                    realCode = 2;
                } else if (buttonView.viewName.equals("4")) {
                    realCode = 3;
                } else if (buttonView.viewName.equals("5")) {
                    realCode = 4;
                } else if (buttonView.viewName.equals("6")) {
                    realCode = 5;
                } else if (buttonView.viewName.equals("7")) {
                    realCode = 6;
                } else if (buttonView.viewName.equals("8")) {
                    realCode = 7;
                } else if (buttonView.viewName.equals("9")) {
                    realCode = 8;
                }
            }
        }
        sendbuff = RcCodeUtils.getIRLibRealCode(context, rcTemplate, realCode, keyFile);
        return sendbuff;
    }

    /**
     * 智能比对，获取范围内最匹配的遥控源ID
     */
    public static ArrayList<IntelligentMatchBeen> getID(ArrayList<String> str,
                                                       IRLibDBManager mDbUtils, int brandId) {
        // Row i of this 500-row table holds the score and fid of beens.get(i). Only the first
        // beens.size() rows are filled and sorted.
        int num = 500;
        String resultStr[][] = new String[num][2];
        ArrayList<IntelligentMatchBeen> temp = new ArrayList<IntelligentMatchBeen>();
        ArrayList<IntelligentMatchBeen> beens = mDbUtils.getAllMatchs(brandId);
        int matching_db_amount = beens.size();
        for (int i = 0; i < beens.size(); i++) {
            // Match fields are comma-separated hex and are turned into decimal strings so they can
            // be compared with str; for example '1A' becomes '26'. Both sides need at least 34
            // fields, and a field that does not parse throws NumberFormatException.
            String[] temp_str = beens.get(i).getMatch().split(",");
            for (int k = 0; k < temp_str.length; k++) {
                temp_str[k] = Integer.toString(Integer.parseInt(temp_str[k], 16));/* 获取对比库内容 */
            }

            int stateParam = 0;
            // Equal fields 32 and 33 outweigh everything else with 1600 points.
            if (temp_str[32].equals(str.get(32))
                    && temp_str[33].equals(str.get(33))) {
                stateParam = 1600;
            }
            // 对比码标频率
            for (int j = 0; j < 15; j++) {
                // Fields 2j and 2j+1 form a 16-bit value, high*256+low. A sum of zero, as when
                // both values are zero, ends the scan and adds 100 points.
                if (Integer.parseInt(str.get(j * 2)) * 256
                        + Integer.parseInt(str.get(j * 2 + 1))
                        + Integer.parseInt(temp_str[j * 2]) * 256
                        + Integer.parseInt(temp_str[j * 2 + 1]) == 0) {
                    stateParam += 100;
                    break;
                }
                if (Integer.parseInt(str.get(j * 2)) * 256
                        + Integer.parseInt(str.get(j * 2 + 1)) != 0
                        && Integer.parseInt(temp_str[j * 2]) * 256
                        + Integer.parseInt(temp_str[j * 2 + 1]) != 0) {
                    // When both values are nonzero, the smaller is divided by the larger, so the
                    // ratio is at most 1 whichever side is bigger, and a ratio above 0.6 adds 50.
                    // For example, 9000 against 12000 gives 0.75 and scores, while 5000 against
                    // 12000 gives about 0.42 and does not. A pair with only one zero side scores
                    // nothing.
                    float rateF = (float) (Integer.parseInt(str.get(j * 2)) * 256 + Integer
                            .parseInt(str.get(j * 2 + 1)))
                            / (float) (Integer.parseInt(temp_str[j * 2]) * 256 + Integer
                            .parseInt(temp_str[j * 2 + 1]));
                    if (rateF > 1) {
                        rateF = 1 / rateF;
                    }

                    if (rateF > 0.6)
                        stateParam += 50;
                }
            }

            // 对比码序列
            int str_last_Int = Integer.parseInt(str.get(32)) * 256
                    + Integer.parseInt(str.get(33));
            // The smaller of the two 16-bit values at fields 32 and 33 bounds the loop below.
            int str_key_frequency = Integer.parseInt(temp_str[32]) * 256
                    + Integer.parseInt(temp_str[33]);
            str_last_Int = str_last_Int < str_key_frequency ? str_last_Int
                    : str_key_frequency;
            // 至少比对一次
            int j = 0;
            // Compares field j+1 of both sides nibble by nibble, adding 20 points each for
            // value/16 and for value%16. The loop runs once even when the bound is 0. With a bound
            // of 6 it runs for j = 0, 1 and 2, comparing fields 1 to 3.
            do {
                if (Integer.parseInt(str.get(j + 1)) / 16 == Integer
                        .parseInt(temp_str[j + 1]) / 16)
                    stateParam += 20;
                if (Integer.parseInt(str.get(j + 1)) % 16 == Integer
                        .parseInt(temp_str[j + 1]) % 16)
                    stateParam += 20;
                j++;
            } while (j * 2 + 1 < str_last_Int);

            resultStr[i][0] = String.valueOf(stateParam);
            resultStr[i][1] = beens.get(i).getFid();
        }

        // Exchange sort into descending score order, moving score and fid together so each row
        // stays paired.
        for (int i = 0; i < matching_db_amount - 1; i++) {
            String temp_id_num;
            String temp_id;
            for (int t = i + 1; t < matching_db_amount; t++) {
                if (Integer.parseInt(resultStr[i][0]) < Integer
                        .parseInt(resultStr[t][0])) {
                    temp_id_num = resultStr[i][0];
                    temp_id = resultStr[i][1];
                    resultStr[i][0] = resultStr[t][0];
                    resultStr[i][1] = resultStr[t][1];
                    resultStr[t][0] = temp_id_num;
                    resultStr[t][1] = temp_id;
                }
            }
        }
        // 推荐最匹配的遥控源，最多5个
        for (int i = 0; i < 5 && i < matching_db_amount; i++) {
            // Each of the top five fids, or fewer if there are fewer records, is looked up, and
            // the first record with that fid is added. Records that share a fid therefore add that
            // same record more than once. With no records the list comes back empty.
            for (IntelligentMatchBeen intelligentMatchBeen : beens) {
                if (resultStr[i][1].equals(intelligentMatchBeen.getFid())) {
                    temp.add(intelligentMatchBeen);
                    break;
                }
            }

        }
        return temp;
    }

}
