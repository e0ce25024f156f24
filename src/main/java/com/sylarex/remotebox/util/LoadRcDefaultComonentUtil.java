/*
 * Lays out the default on-screen controls for the remote in GlobalVars.currentRC and stores each
 * one as it is made. Every size is a rounded fraction of Configure.realScreenWidth or
 * realScreenHeight. Each public loader calls GlobalVars.dbHelper.begin(), clears
 * GlobalVars.allBaseViews, adds its views, then calls end(). addRoundShapeButton and addGYROUNDBtn
 * do none of these, and every call to them here sits between a begin and an end. Each view is set
 * up the same way: page, type, state, rect and name are set; a row is inserted into RC_<id>,
 * giving viewRealId; KEY_<id>_<viewRealId> is created and filled with its key rows; and the view
 * is appended to allBaseViews.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.graphics.Rect;

import com.sylarex.remotebox.Configure;
import com.sylarex.remotebox.R;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYACButton;
import com.sylarex.remotebox.views.GYDirController;
import com.sylarex.remotebox.views.GYFanButton;
import com.sylarex.remotebox.views.GYRectShapeButton;
import com.sylarex.remotebox.views.GYRoundButton;
import com.sylarex.remotebox.views.GYRoundRectButton;
import com.sylarex.remotebox.views.GYRoundShapeButton;
import com.sylarex.remotebox.views.GYTwoButton;

import java.util.Locale;

/**
 * 加载默认按钮组件工具
 */
public class LoadRcDefaultComonentUtil {
    /**
     * 加载默认电视组件
     *
     * @param context     上下文
     * @param modelPrefix 遥控器前缀
     */
    public static void loadDefaultRCComponent(Context context, int modelPrefix) {
        Rect tempRect;
        int swSize;
        int dirSize;
        int rectBtnSize;
        int twoBtnW;
        int twoBtnH;
        int roundRectW;
        int roundRectH;
        int paddingX;
        int paddingY;

        BaseView baseView;
        // Locale.ENGLISH makes String.format("%d") write ASCII digits for the number-pad labels,
        // whatever the device's default locale is.
        Locale locale = Locale.ENGLISH;
        // Paired with the end() at the bottom of the method, so every component row, key table and
        // key row below is written between the two calls.
        GlobalVars.dbHelper.begin();
        // allBaseViews is rebuilt from scratch, so afterwards it holds exactly the views created
        // here, in the order they were inserted into the RC table.
        GlobalVars.allBaseViews.clear();
        // Running example for this method, on a 1080 x 1920 screen: swSize rint(169.99) = 170,
        // dirSize 661, rectBtnSize 172, twoBtnW 130, twoBtnH 487, roundRectW 348, roundRectH 187.
        // rectBtnSize comes from the height but is later used for both sides.
        swSize = (int) Math.rint((Configure.realScreenWidth * 0.1574f));
        dirSize = (int) Math.rint((Configure.realScreenWidth * 0.6123f));
        rectBtnSize = (int) Math.rint((Configure.realScreenHeight * 0.0897f));
        twoBtnW = (int) Math.rint((Configure.realScreenWidth * 0.1204f));
        twoBtnH = (int) Math.rint((Configure.realScreenHeight * 0.2538f));
        roundRectW = (int) Math.rint((Configure.realScreenWidth * 0.3226f));
        roundRectH = (int) Math.rint((Configure.realScreenHeight * 0.0974f));
        // Used as a vertical offset despite its name: (1920 - (85 + 86 + 661 + 487)) / 3 = 200.33,
        // rounded to 200. The switch row starts at y = paddingX and the volume/channel band at 2 *
        // paddingX + swSize + dirSize.
        paddingX = (int) Math.rint((Configure.realScreenHeight - (swSize / 2f + rectBtnSize / 2f + dirSize + twoBtnH)) / 3f);
        // Horizontal inset of the side buttons. The division is integer division done before rint,
        // so 1080 - (172 + 661) = 247 gives 123 by truncation, not 124.
        paddingY = (int) Math.rint((Configure.realScreenWidth - (rectBtnSize + dirSize)) / 2);

        // Page-1 number pad: keys text_keySize square, inset text_start from the top and left,
        // with spare width split into 2 column gaps and spare height into 3 row gaps. At 1080 x
        // 1920 that is key 249, inset 101, column gap rint(65.5) = 66 (rint rounds a half to even)
        // and row gap rint(240.67) = 241.
        int text_keySize = (int) Math.rint((Configure.realScreenWidth * 0.2309f));
        int text_start = (int) Math.rint((Configure.realScreenWidth * 0.09375f));
        int text_paddingX = (int) Math.rint((Configure.realScreenWidth - text_start * 2 - text_keySize * 3) / 2f);
        int text_paddingY = (int) Math.rint((Configure.realScreenHeight - text_start * 2 - text_keySize * 4) / 3f);

        // 方向盘
        baseView = new GYDirController(context, true, modelPrefix);
        // Page 0 is the main page; every view in this method except the twelve number-pad keys
        // goes on it, and every view in the file starts with viewState 1.
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVDIR.getValue();
        baseView.viewState = 1;
        // A dirSize square centred across the screen, its top half a switch height below the top
        // gap: (209, 285, 870, 946) at 1080 x 1920. Left uses (W - dirSize) / 2 but right uses W /
        // 2 + dirSize / 2, so with odd values the width can come out one pixel off dirSize.
        tempRect = new Rect((Configure.realScreenWidth - dirSize) / 2, paddingX + swSize / 2,
                Configure.realScreenWidth / 2 + dirSize / 2, paddingX + swSize / 2 + dirSize);
        baseView.viewRect = tempRect;
        // viewName must be set before the key inserts, which use it as a label or label prefix.
        // The RC insert must come before createKeyTable because the key table's name is built from
        // the viewRealId it returns.
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 5,
                baseView.viewName + "UP");
        // The wheel gets five key rows in its own table, numbered from 5 for UP: 6 RIGHT, 7 DOWN,
        // 8 LEFT, 9 CENTER. Plain buttons instead get one row keyed by viewState.
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 6,
                baseView.viewName + "RIGHT");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 7,
                baseView.viewName + "DOWN");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 8,
                baseView.viewName + "LEFT");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 9,
                baseView.viewName + "CENTER");
        // The view is appended only after its rows are written, so allBaseViews order matches the
        // order of RC inserts.
        GlobalVars.allBaseViews.add(baseView);

        // 电视开关
        baseView = new GYRoundShapeButton(context, true, modelPrefix,
                JJBUTTON.GYROUNDSW);
        // The same JJBUTTON constant is passed to the constructor and, through getValue(), stored
        // as viewType, so the drawn shape and the stored type agree.
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYROUNDSW.getValue();
        baseView.viewState = 1;
        // A swSize square in the top-left corner, paddingY from the left edge and paddingX from
        // the top: (123, 200, 293, 370) at 1080 x 1920.
        tempRect = new Rect(paddingY, paddingX, paddingY + swSize, paddingX
                + swSize);
        baseView.viewRect = tempRect;
        // Plain buttons get a single key row, keyed by viewState (1) and labelled with viewName,
        // which is empty here.
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 静音
        baseView = new GYRoundShapeButton(context, true, modelPrefix,
                JJBUTTON.GYTVROUNDNOSOUND);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVROUNDNOSOUND.getValue();
        baseView.viewState = 1;
        // Mirrors the power switch across the screen, right edge at W - paddingY: (787, 200, 957,
        // 370) at 1080 x 1920.
        tempRect = new Rect(Configure.realScreenWidth - paddingY
                - swSize, paddingX, Configure.realScreenWidth
                - paddingY, paddingX + swSize);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 退出
        baseView = new GYRectShapeButton(context, true, modelPrefix,
                JJBUTTON.GYTVEXIT);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVEXIT.getValue();
        baseView.viewState = 1;
        // Starts at the wheel's bottom edge (paddingX + swSize / 2 + dirSize = 946) and is a
        // rectBtnSize square at the left inset: (123, 946, 295, 1118).
        tempRect = new Rect(paddingY, paddingX + swSize / 2 + dirSize, paddingY
                + rectBtnSize, paddingX + swSize / 2 + dirSize
                + rectBtnSize);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 返回
        baseView = new GYRectShapeButton(context, true, modelPrefix,
                JJBUTTON.GYTVRETURN);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVRETURN.getValue();
        baseView.viewState = 1;
        // Mirror of exit on the right, right edge at W - paddingY: (785, 946, 957, 1118) at 1080 x
        // 1920.
        tempRect = new Rect(Configure.realScreenWidth - paddingY
                - rectBtnSize, paddingX + swSize / 2 + dirSize,
                Configure.realScreenWidth - paddingY, paddingX + swSize / 2 + dirSize
                + rectBtnSize);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 音量
        baseView = new GYTwoButton(context, true, modelPrefix,
                JJBUTTON.GYTVVOL);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVVOL.getValue();
        baseView.viewState = 1;
        // A twoBtnW by twoBtnH column whose top is 2 * paddingX + swSize + dirSize = 1231,
        // spanning (123, 1231, 253, 1718) at 1080 x 1920.
        tempRect = new Rect(paddingY, paddingX * 2 + swSize + dirSize,
                paddingY + twoBtnW, paddingX * 2 + swSize + dirSize + twoBtnH);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, 10,
                baseView.viewName + "TWO_UP");
        // Two-part buttons get rows 10 and 11, TWO_UP and TWO_DOWN, one for each half, in place of
        // the single viewState row.
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, 11,
                baseView.viewName + "TWO_DOWN");
        GlobalVars.allBaseViews.add(baseView);

        // 频道
        baseView = new GYTwoButton(context, true, modelPrefix,
                JJBUTTON.GYTVCH);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVCH.getValue();
        baseView.viewState = 1;
        // Mirror of volume on the right: (827, 1231, 957, 1718) at 1080 x 1920.
        tempRect = new Rect(Configure.realScreenWidth - paddingY
                - twoBtnW, paddingX * 2 + swSize + dirSize,
                Configure.realScreenWidth - paddingY, paddingX * 2
                + swSize + dirSize + twoBtnH);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, 10,
                baseView.viewName + "TWO_UP");
        // Same 10/11 numbering as volume; each view has its own KEY table, so the repeated numbers
        // do not share a table.
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, 11,
                baseView.viewName + "TWO_DOWN");
        GlobalVars.allBaseViews.add(baseView);

        // 电影
        baseView = new GYRoundRectButton(context, true, modelPrefix);
        baseView.viewPage = 0;
        // Both round-rect buttons store viewType GYROUNDRECT; only their resource-string names
        // tell them apart.
        baseView.viewType = JJBUTTON.GYROUNDRECT.getValue();
        baseView.viewState = 1;
        // Centred across the screen and top-aligned with the volume and channel columns: (366,
        // 1231, 714, 1418) at 1080 x 1920.
        tempRect = new Rect((Configure.realScreenWidth - roundRectW) / 2,
                paddingX * 2 + swSize + dirSize, Configure.realScreenWidth
                / 2 + roundRectW / 2,
                paddingX * 2 + swSize + dirSize + roundRectH
        );
        baseView.viewRect = tempRect;
        // The label is read from resources at build time, so the string passed to insertToKey is
        // the one resolved for the current locale.
        baseView.viewName = context.getResources().getString(R.string.default_tv_film);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 音乐
        baseView = new GYRoundRectButton(context, true, modelPrefix);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYROUNDRECT.getValue();
        baseView.viewState = 1;
        // Bottom-aligned with the volume column, top at 1231 + 487 - 187 = 1531: (366, 1531, 714,
        // 1718). Film and music therefore sit at the top and bottom of the band between volume and
        // channel.
        tempRect = new Rect((Configure.realScreenWidth - roundRectW) / 2,
                paddingX * 2 + swSize + dirSize +
                        twoBtnH - roundRectH,
                Configure.realScreenWidth / 2 + roundRectW / 2,
                paddingX * 2 + swSize + dirSize + twoBtnH
        );
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_tv_music);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 12个按键
        for (int i = 0; i < 4; i++) {// 行
            for (int j = 0; j < 3; j++) {// 列
                baseView = new GYRoundButton(context, true, modelPrefix);
                // Page 1 holds only the number pad, separate from the page-0 controls above.
                baseView.viewPage = 1;
                baseView.viewType = JJBUTTON.GYROUND.getValue();
                baseView.viewState = 1;
                // Cell (i, j) is offset by whole key-plus-gap steps from text_start. Bottom-right
                // key at 1080 x 1920 (i = 3, j = 2): left 101 + 498 + 132 = 731, top 101 + 747 +
                // 723 = 1571, giving (731, 1571, 980, 1820).
                tempRect = new Rect(text_start + j * text_keySize + j * text_paddingX,
                        text_start + i * text_keySize + i * text_paddingY,
                        text_start + j * text_keySize + j * text_paddingX + text_keySize,
                        text_start + i * text_keySize + i * text_paddingY + text_keySize);
                baseView.viewRect = tempRect;
                // Index i * 3 + j runs 0 to 11 row by row: 0 to 8 become "1" to "9", 10 becomes
                // "0", and 9 and 11, either side of zero, are left empty. The chain covers all
                // twelve values, so viewName is always set.
                if ((i * 3 + j) < 9) {
                    baseView.viewName = String.format(locale, "%d", i * 3
                                    + j
                                    + 1
                    );
                } else if ((i * 3 + j) == 9) {
                    baseView.viewName = "";
                } else if ((i * 3 + j) == 10) {
                    baseView.viewName = "0";
                } else if ((i * 3 + j) == 11) {
                    baseView.viewName = "";
                }
                // 插入按钮底层信息
                baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                        "RC_" + GlobalVars.currentRC.id,
                        baseView.viewType,
                        tempRect,
                        tempRect,
                        baseView.viewPage,
                        baseView.viewState);
                // 创建键位表
                GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id
                        + "_" + baseView.viewRealId);
                // 往键位表里插入数据
                GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id
                                + "_" + baseView.viewRealId, baseView.viewState,
                        baseView.viewName);
                // Keys are appended in row-major order, so the number pad is the last twelve
                // entries of allBaseViews.
                GlobalVars.allBaseViews.add(baseView);
            }
        }
        // Closes the span opened by begin() at the top, after the last key row is written.
        GlobalVars.dbHelper.end();
    }

    /**
     * Builds a grid of startX-sized round buttons around a centred wheel, mostly through
     * addRoundShapeButton, then adds the page-1 number pad through addGYROUNDBtn, all inside one
     * begin/end span.
     */
    public static void createRCTVLibDefault(Context context, int modelPrefix) {
        Rect tempRect;
        BaseView baseView;

        GlobalVars.dbHelper.begin();
        GlobalVars.allBaseViews.clear();
        int startX, startY;
        int paddingX;
        int paddingY;
        // At 1080 wide this is rint(70.71) = 71. It serves as the left margin and column offset;
        // no button here is viewW wide.
        int viewW = (int) Math.rint(Configure.realScreenWidth * 0.065471551);

        // Side of every round button in this layout: (1080 - 355) / 4 = 181.25, truncated to 181
        // by the cast, with no rint.
        startX = (int) ((Configure.realScreenWidth - viewW * 5.0) / 4.0);
        // Vertical gap between button rows: rint((1920 - 905) / 6) = rint(169.17) = 169.
        paddingX = (int) Math.rint((Configure.realScreenHeight
                - 5.0 * startX) / 6.0);
        // Horizontal gap between the three columns: (1080 - 142 - 543) / 2 = 197.5, truncated to
        // 197. This puts the columns at x 71, 449 and 827, each 181 wide.
        paddingY = (int) ((Configure.realScreenWidth - viewW * 2.0 - startX * 3.0) / 2.0);

        // The horizontal centre (540 at 1080 wide); despite its name it becomes the wheel's centre
        // x.
        startY = (int) Math.rint(Configure.realScreenWidth / 2f);
        // 方向盘中心纵坐标
        int dirCenterY = (int) Math.rint(paddingX * 2.5f + startX * 2);
        // The wheel's half-side: (1080 - 213 - 362) / 2 = 252.5, which rint rounds to even, 252.
        // The centre y above is rint(422.5 + 362) = rint(784.5) = 784 by the same rule.
        int dir_padding = (int) Math.rint((Configure.realScreenWidth - viewW * 3 - 2 * startX) / 2f);
        // The wheel is a square of side 2 * dir_padding centred on (startY, dirCenterY): left 540
        // - 252 = 288, top 784 - 252 = 532, side 504.
        int dirLeft = startY - dir_padding;
        int dirTop = dirCenterY - dir_padding;
        int dirSize = dir_padding * 2;

        // 方向盘
        baseView = new GYDirController(context, true, modelPrefix);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVDIR.getValue();
        baseView.viewState = 1;
        // (288, 532, 792, 1036) at 1080 x 1920, between the channel rows above and the sleep/model
        // row at y 1219.
        tempRect = new Rect(dirLeft, dirTop, dirLeft + dirSize, dirSize
                + dirTop);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 5,
                baseView.viewName + "UP");
        // Same 5 to 9 key numbering for the wheel's five directions as in loadDefaultRCComponent.
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 6,
                baseView.viewName + "RIGHT");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 7,
                baseView.viewName + "DOWN");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 8,
                baseView.viewName + "LEFT");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 9,
                baseView.viewName + "CENTER");
        // The wheel is built inline rather than through addRoundShapeButton because it needs a
        // GYDirController and five key rows.
        GlobalVars.allBaseViews.add(baseView);

        // 静音
        JJBUTTON type = JJBUTTON.GYTVROUNDNOSOUND;
        // Arguments are left, top, right, bottom. Right minus left and bottom minus top are both
        // startX, so each button is a startX square: (71, 169, 252, 350) at 1080 x 1920.
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX, viewW + startX, paddingX + startX);
        // AV/TV
        type = JJBUTTON.GYTVCODEAVTV;
        // Middle column of the top row, one startX plus one paddingY to the right of mute: (449,
        // 169, 630, 350).
        addRoundShapeButton(context, modelPrefix, type, viewW + startX + paddingY, paddingX,
                viewW + startX * 2 + paddingY, paddingX + startX);
        // 电视开关
        type = JJBUTTON.GYROUNDSW;
        // Right column of the top row: 71 + 362 + 394 = 827, giving (827, 169, 1008, 350).
        addRoundShapeButton(context, modelPrefix, type, viewW + startX * 2 + paddingY * 2,
                paddingX, viewW + startX * 3 + paddingY * 2, paddingX + startX);
        // 音量加减
        type = JJBUTTON.GYDVDVOLPLUS;
        // Second row, one paddingX below the top row: (71, 519, 252, 700) at 1080 x 1920.
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX * 2 + startX,
                viewW + startX, paddingX * 2 + startX * 2);
        type = JJBUTTON.GYDVDVOLMINUS;
        // Third row, another paddingX lower: (71, 869, 252, 1050); the wheel's left edge at 288
        // keeps it clear of this column.
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX * 3 + startX * 2,
                viewW + startX, paddingX * 3 + startX * 3);
        // 频道加减
        type = JJBUTTON.GYDVDPLUS;
        // Right-column counterpart of volume up: (827, 519, 1008, 700).
        addRoundShapeButton(context, modelPrefix, type, viewW + startX * 2 + paddingY * 2, paddingX * 2 + startX,
                viewW + startX * 3 + paddingY * 2, paddingX * 2 + startX * 2);
        type = JJBUTTON.GYDVDMINUS;
        // Right-column counterpart of volume down: (827, 869, 1008, 1050).
        addRoundShapeButton(context, modelPrefix, type, viewW + startX * 2 + paddingY * 2, paddingX * 3 + startX * 2,
                viewW + startX * 3 + paddingY * 2, paddingX * 3 + startX * 3);
        // 菜单
        type = JJBUTTON.GYTVCODEMENU;
        // Bottom row at paddingX * 6 + startX * 3, two gaps below the sleep/model row: (71, 1557,
        // 252, 1738) at 1080 x 1920.
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX * 6 + startX * 3, viewW + startX, paddingX * 6 + startX * 4);
        // 睡眠
        type = JJBUTTON.GYTVCODESLEEP;
        // Its left edge, viewW + startX = 252, is menu's right edge, so it sits offset one column
        // step to the right: (252, 1219, 433, 1400).
        addRoundShapeButton(context, modelPrefix, type, viewW + startX, paddingX * 4 + startX * 3,
                viewW + startX * 2,
                paddingX * 4 + startX * 4);
        // model
        type = JJBUTTON.GYTVCODEMODEL;
        // Left edge viewW * 4 + startX * 2 = 646 and right edge 827, on the same row as sleep:
        // (646, 1219, 827, 1400).
        addRoundShapeButton(context, modelPrefix, type,
                viewW * 4 + startX * 2,
                paddingX * 4 + startX * 3, viewW * 4 + startX * 3,
                paddingX * 4 + startX * 4);
        // 设置
        type = JJBUTTON.GYTVCODESET;
        // One startX right of model and on menu's row: (827, 1557, 1008, 1738) at 1080 x 1920.
        addRoundShapeButton(context, modelPrefix, type,
                viewW * 4 + startX * 3, paddingX * 6 + startX
                        * 3, viewW * 4 + startX * 4,
                paddingX * 6 + startX * 4);
        // 12 按键
        addGYROUNDBtn(context, modelPrefix);
        // addGYROUNDBtn runs before this end(), so the number pad is written in the same span as
        // the page-0 buttons.
        GlobalVars.dbHelper.end();
    }


    /**
     * Uses the same sizing and wheel as createRCTVLibDefault but a different button set: no AV/TV,
     * sleep or model buttons; GYSTBCODELOVE instead; and an extra bottom row with exit and return.
     */
    public static void createRCSTBLibDefault(Context context, int modelPrefix) {
        Rect tempRect;
        BaseView baseView;

        GlobalVars.dbHelper.begin();
        GlobalVars.allBaseViews.clear();
        int startX, startY, viewW, paddingX, paddingY;
        // Recomputed with the same formulas as createRCTVLibDefault, so at 1080 x 1920 both give
        // viewW 71, startX 181, paddingX 169 and paddingY 197.
        viewW = (int) Math.rint(Configure.realScreenWidth * 0.065471551);

        startX = (int) ((Configure.realScreenWidth - viewW * 5.0) / 4.0);
        paddingX = (int) Math.rint((Configure.realScreenHeight - 5.0 * startX) / 6.0);
        paddingY = (int) ((Configure.realScreenWidth - viewW * 2.0 - startX * 3.0) / 2.0);

        startY = (int) Math.rint(Configure.realScreenWidth / 2f);
        // 方向盘中心纵坐标
        int dirCenterY = (int) Math.rint(paddingX * 2.5f + startX * 2);
        // Same wheel geometry as the TV layout: half-side 252 and centre (540, 784) at 1080 x
        // 1920.
        int dir_padding = (int) Math.rint((Configure.realScreenWidth - viewW * 3 - 2 * startX) / 2f);
        int dirLeft = startY - dir_padding;
        int dirTop = dirCenterY - dir_padding;
        int dirSize = dir_padding * 2;
        // 方向盘
        baseView = new GYDirController(context, true, modelPrefix);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYTVDIR.getValue();
        baseView.viewState = 1;
        // (288, 532, 792, 1036) at 1080 x 1920, identical to the TV wheel.
        tempRect = new Rect(dirLeft, dirTop, dirLeft + dirSize, dirSize + dirTop);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 5,
                baseView.viewName + "UP");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 6,
                baseView.viewName + "RIGHT");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 7,
                baseView.viewName + "DOWN");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 8,
                baseView.viewName + "LEFT");
        GlobalVars.dbHelper.insertToKey(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId, 9,
                baseView.viewName + "CENTER");
        GlobalVars.allBaseViews.add(baseView);

        // 静音
        JJBUTTON type = JJBUTTON.GYTVROUNDNOSOUND;
        // Top-left startX square (71, 169, 252, 350); the top row's middle column is left empty
        // here.
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX, viewW + startX,
                paddingX + startX);
        // 电视开关
        type = JJBUTTON.GYROUNDSW;
        // Top-right square at x 827; it is the only other button on the top row.
        addRoundShapeButton(context, modelPrefix, type,
                viewW + startX * 2 + paddingY * 2, paddingX, viewW + startX * 3 + paddingY * 2,
                paddingX + startX);

        // 音量加减
        type = JJBUTTON.GYDVDVOLPLUS;
        // Volume up and down take the left column at rows paddingX * 2 + startX and paddingX * 3 +
        // startX * 2 (y 519 and 869), matching the TV layout.
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX * 2 + startX,
                viewW + startX, paddingX * 2 + startX * 2);
        type = JJBUTTON.GYDVDVOLMINUS;
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX * 3 + startX * 2,
                viewW + startX, paddingX * 3 + startX * 3);
        // 频道加减
        type = JJBUTTON.GYDVDPLUS;
        // Channel up and down mirror volume in the right column at x 827.
        addRoundShapeButton(context, modelPrefix, type,
                viewW + startX * 2 + paddingY * 2, paddingX * 2 + startX, viewW + startX * 3 + paddingY * 2,
                paddingX * 2 + startX * 2);
        type = JJBUTTON.GYDVDMINUS;
        addRoundShapeButton(context, modelPrefix, type,
                viewW + startX * 2 + paddingY * 2, paddingX * 3 + startX * 2,
                viewW + startX * 3 + paddingY * 2, paddingX * 3 + startX * 3);

        // 菜单
        type = JJBUTTON.GYTVCODEMENU;
        // Menu moves up two gaps compared with the TV layout, to paddingX * 4 + startX * 3: (71,
        // 1219, 252, 1400).
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX * 4 + startX * 3,
                viewW + startX, paddingX * 4 + startX * 4);
        // 喜爱
        type = JJBUTTON.GYSTBCODELOVE;
        // Middle column on menu's row: (449, 1219, 630, 1400) at 1080 x 1920.
        addRoundShapeButton(context, modelPrefix, type, viewW + startX + paddingY, paddingX * 4 + startX * 3,
                viewW + startX * 2 + paddingY, paddingX * 4 + startX * 4);
        // 设置
        type = JJBUTTON.GYTVCODESET;
        // Right column on the same row: viewW * 4 + startX * 3 = 827, giving (827, 1219, 1008,
        // 1400).
        addRoundShapeButton(context, modelPrefix, type,
                viewW * 4 + startX * 3, paddingX * 4 + startX * 3, viewW * 4 + startX * 4,
                paddingX * 4 + startX * 4);
        // 退出
        type = JJBUTTON.GYSTBCODEEXIT;
        // Lowest row at paddingX * 7 + startX * 3: (71, 1726, 252, 1907), leaving 13 pixels below
        // it at 1920 high.
        addRoundShapeButton(context, modelPrefix, type, viewW, paddingX * 7 + startX * 3,
                viewW + startX, paddingX * 7 + startX * 4);
        // 后退
        type = JJBUTTON.GYSTBCODERETURN;
        // Right-hand partner of exit on the lowest row: (827, 1726, 1008, 1907).
        addRoundShapeButton(context, modelPrefix, type, viewW * 4 + startX * 3, paddingX * 7 + startX * 3,
                viewW * 4 + startX * 4, paddingX * 7 + startX * 4);
        // 12 按键
        addGYROUNDBtn(context, modelPrefix);
        // Closes the span after the number pad that addGYROUNDBtn appended.
        GlobalVars.dbHelper.end();
    }

    /**
     * 添加12个按键按钮
     */
    public static void addGYROUNDBtn(Context context, int modelPrefix) {
        // Opens no dbHelper span and does not clear allBaseViews; it relies on the caller's
        // begin() and end() and appends its twelve keys after whatever the caller already added.
        int text_keySize;
        int startX;
        int text_paddingX;
        int text_paddingY;
        Rect tempRect;
        BaseView baseView;
        Locale locale = Locale.ENGLISH;
        // Keys here are 0.2109 of the width, against 0.2309 in the number pads built inline
        // elsewhere. At 1080 x 1920: key 228, inset 101, column gap 97 and row gap rint(268.67) =
        // 269.
        text_keySize = (int) Math.rint((Configure.realScreenWidth * 0.2109f));
        startX = (int) Math.rint((Configure.realScreenWidth * 0.09375f));
        text_paddingX = (int) Math.rint((Configure.realScreenWidth - startX * 2 - text_keySize * 3) / 2f);
        text_paddingY = (int) Math.rint((Configure.realScreenHeight - startX * 2 - text_keySize * 4) / 3f);
        // 12个按键
        for (int i = 0; i < 4; i++) {// 行
            for (int j = 0; j < 3; j++) {// 列
                baseView = new GYRoundButton(context, true, modelPrefix);
                baseView.viewPage = 1;
                baseView.viewType = JJBUTTON.GYROUND.getValue();
                baseView.viewState = 1;
                // Same cell formula as the inline pads with these sizes. Bottom-right key (i = 3,
                // j = 2): left 456 + 194 + 101 = 751, top 684 + 807 + 101 = 1592, giving (751,
                // 1592, 979, 1820).
                tempRect = new Rect(j * text_keySize + j * text_paddingX + startX,
                        i * text_keySize + i * text_paddingY + startX,
                        j * text_keySize + j * text_paddingX + startX + text_keySize,
                        i * text_keySize + i * text_paddingY + startX + text_keySize);
                baseView.viewRect = tempRect;
                // Same labelling as the other pads: "1" to "9", then empty, "0", empty on the last
                // row.
                if ((i * 3 + j) < 9) {
                    baseView.viewName = String.format(locale, "%d", i * 3
                                    + j
                                    + 1
                    );
                } else if ((i * 3 + j) == 9) {
                    baseView.viewName = "";
                } else if ((i * 3 + j) == 10) {
                    baseView.viewName = "0";
                } else if ((i * 3 + j) == 11) {
                    baseView.viewName = "";
                }
                // 插入按钮底层信息
                baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                        "RC_" + GlobalVars.currentRC.id,
                        baseView.viewType,
                        tempRect,
                        tempRect,
                        baseView.viewPage,
                        baseView.viewState);
                // 创建键位表
                GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id
                        + "_" + baseView.viewRealId);
                // 往键位表里插入数据
                GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id
                                + "_" + baseView.viewRealId, baseView.viewState,
                        baseView.viewName);
                // Appended row by row, so these keys follow the caller's page-0 views in
                // allBaseViews.
                GlobalVars.allBaseViews.add(baseView);
            }
        }
    }

    /**
     * 添加圆形按钮
     */
    public static void addRoundShapeButton(Context context, int modelPrefix, JJBUTTON type, int viewLeft, int viewTop, int viewRight, int viewBottom) {
        // Edges are taken as given in Rect order (left, top, right, bottom); callers here always
        // pass equal width and height, giving squares.
        BaseView baseView;
        Rect tempRect;
        // type drives both the drawn button and, through getValue(), the stored viewType, so one
        // argument keeps the two in step.
        baseView = new GYRoundShapeButton(context, true, modelPrefix, type);
        baseView.viewPage = 0;
        baseView.viewType = type.getValue();
        baseView.viewState = 1;
        tempRect = new Rect(viewLeft, viewTop, viewRight, viewBottom);
        baseView.viewRect = tempRect;
        // Empty name and a single key row keyed by viewState 1, the same as the inline round-shape
        // buttons in loadDefaultRCComponent.
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        // Appended after its key row is written, at the end of allBaseViews.
        GlobalVars.allBaseViews.add(baseView);
    }

    /**
     * 加载默认开关组件
     */
    public static void loadDefaultSWComponent(Context context, int modelPrefix) {
        // Builds one large square GYSW switch centred on the screen, on page 0 with a single key
        // row.
        Rect tempRect;
        int startX;
        int startY;
        int viewW;
        BaseView baseView;
        GlobalVars.dbHelper.begin();
        GlobalVars.allBaseViews.clear();
        // One side length, 0.8097 of the width, used for both dimensions: rint(874.48) = 874 at
        // 1080 wide.
        viewW = (int) Math.rint(Configure.realScreenWidth * 0.8097);
        // startX and startY centre the square: (1080 - 874) / 2 = 103 and (1920 - 874) / 2 = 523.
        startX = (Configure.realScreenWidth - viewW) / 2;
        startY = (Configure.realScreenHeight - viewW) / 2;
        baseView = new GYRoundShapeButton(context, true, modelPrefix,
                JJBUTTON.GYSW);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYSW.getValue();
        baseView.viewState = 1;
        // Right and bottom come from the screen centre plus half the side: 540 + 437 = 977 and 960
        // + 437 = 1397, giving (103, 523, 977, 1397). With odd values the integer halves can make
        // it a pixel smaller than viewW.
        tempRect = new Rect(startX, startY, Configure.realScreenWidth / 2 + viewW / 2,
                Configure.realScreenHeight / 2 + viewW / 2);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);
        // Closes the span after the single switch view.
        GlobalVars.dbHelper.end();
    }

    /**
     * Lays out six GYOUTLET buttons as a 3-row by 2-column grid of equal squares, named with the
     * outlet resource string plus 1 to 6.
     */
    public static void loadDefaultOutletComponent(Context context, int modelPrefix) {
        Rect tempRect;
        int startX;
        int startX1;
        int paddingX;
        int paddingY;
        int viewW;
        int paddingW;
        int viewH;
        BaseView baseView;
        GlobalVars.dbHelper.begin();
        GlobalVars.allBaseViews.clear();
        // Despite its name, startX is the top margin (0.0553 of the height, 106 at 1920). startX1
        // is the left margin (95 at 1080).
        startX = (int) Math.rint(Configure.realScreenHeight * 0.0553f);
        startX1 = (int) Math.rint(Configure.realScreenWidth * 0.0877f);
        paddingW = (int) Math.rint(Configure.realScreenWidth * 0.0877f);
        // viewW (131 at 1080) only enters the width bound for viewH below, and paddingY only the
        // height bound.
        viewW = (int) Math.rint(Configure.realScreenWidth * 0.1217f);
        paddingX = (int) Math.rint(Configure.realScreenHeight * 0.0553f);
        paddingY = (int) Math.rint(Configure.realScreenHeight * 0.0553f);
        // viewH, the side of every square, is the smaller of the per-row height and the per-column
        // width: min(1496 / 3 = 498, 748 / 2 = 374) = 374, so on a tall screen the width decides.
        viewH = Math.min((Configure.realScreenHeight - startX - paddingX * 2 - paddingY) / 3
                , (Configure.realScreenWidth - startX - paddingW - viewW) / 2);
        // paddingW is reused as the gap between the columns: 1080 - 106 - 95 - 748 = 131. Because
        // startX1 and the first paddingW come from the same formula, the right margin always
        // equals startX (106 here).
        paddingW = Configure.realScreenWidth - startX - paddingW - viewH * 2;
        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYOUTLET);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYOUTLET.getValue();
        baseView.viewState = 1;
        // Top-left square (95, 106, 469, 480) at 1080 x 1920.
        tempRect = new Rect(startX1, startX, startX1 + viewH, startX + viewH);
        baseView.viewRect = tempRect;
        // The same resource string plus a digit names each outlet, numbered row by row, left
        // column then right.
        baseView.viewName = context.getResources().getString(R.string.default_outlet_name) + "1";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYOUTLET);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYOUTLET.getValue();
        baseView.viewState = 1;
        // Right column, one viewH plus paddingW across: (600, 106, 974, 480).
        tempRect = new Rect(startX1 + paddingW + viewH, startX, startX1 + paddingW + viewH * 2,
                startX + viewH);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_outlet_name) + "2";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYOUTLET);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYOUTLET.getValue();
        baseView.viewState = 1;
        // Second row, one paddingX below the first: top 106 + 106 + 374 = 586, giving (95, 586,
        // 469, 960).
        tempRect = new Rect(startX1, startX + paddingX + viewH, startX1 + viewH,
                startX + paddingX + viewH * 2);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_outlet_name) + "3";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYOUTLET);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYOUTLET.getValue();
        baseView.viewState = 1;
        // (600, 586, 974, 960) at 1080 x 1920.
        tempRect = new Rect(startX1 + paddingW + viewH, startX + paddingX + viewH,
                startX1 + paddingW + viewH * 2, startX + paddingX + viewH * 2);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_outlet_name) + "4";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYOUTLET);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYOUTLET.getValue();
        baseView.viewState = 1;
        // Third row: top 106 + 212 + 748 = 1066, giving (95, 1066, 469, 1440).
        tempRect = new Rect(startX1, startX + paddingX * 2 + viewH * 2,
                startX1 + viewH, startX + paddingX * 2 + viewH * 3);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_outlet_name) + "5";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYOUTLET);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYOUTLET.getValue();
        baseView.viewState = 1;
        // (600, 1066, 974, 1440), the bottom-right square.
        tempRect = new Rect(startX1 + paddingW + viewH, startX + paddingX * 2 + viewH * 2,
                startX1 + paddingW + viewH * 2, startX + paddingX * 2 + viewH * 3);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_outlet_name) + "6";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);
        // Closes the span after all six outlets.
        GlobalVars.dbHelper.end();
    }

    /**
     * 加载默认风扇组件
     */
    public static void loadDefaultFanComponent(Context context, int modelPrefix) {
        // Places a centred round switch above a 3-row by 2-column grid of GYFanButton squares,
        // each with its own resource-string name.
        Rect tempRect;
        int startX;
        int startY;
        int startX1;
        int paddingX;
        int paddingY;
        int paddingH;

        BaseView baseView;
        GlobalVars.dbHelper.begin();
        GlobalVars.allBaseViews.clear();
        // At 1920 high: top margin 77, startY 231 (the switch's side), startX 408 (the side of
        // each fan button, also height-based) and paddingH 138; startX1 is the side margin, 125 at
        // 1080 wide.
        paddingY = (int) Math.rint(Configure.realScreenHeight * 0.0399);
        startY = (int) Math.rint(Configure.realScreenHeight * 0.1202);
        startX = (int) Math.rint(Configure.realScreenHeight * 0.2125);
        startX1 = (int) Math.rint(Configure.realScreenWidth * 0.1153);
        paddingH = (int) Math.rint(Configure.realScreenHeight * 0.0718);
        // Vertical gap between the three button rows, from the height left after the margins,
        // switch and rows, halved with integer division: (1920 - 77 - 231 - 1224 - 138) / 2 = 125.
        // paddingH ends up as the space under the last row, 1920 - 1782 = 138.
        paddingX = (Configure.realScreenHeight - paddingY
                - startY - startX * 3 - paddingH) / 2;


        // 开关
        baseView = new GYRoundShapeButton(context, true, modelPrefix,
                JJBUTTON.GYROUNDSW);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYROUNDSW.getValue();
        baseView.viewState = 1;
        // Here startY is a side length, not a y coordinate: a startY square centred across the
        // screen, paddingY from the top, (424, 77, 655, 308) at 1080 x 1920.
        tempRect = new Rect((Configure.realScreenWidth - startY) / 2, paddingY, Configure.realScreenWidth / 2 + startY / 2, paddingY + startY);
        baseView.viewRect = tempRect;
        baseView.viewName = "";
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 风速档位
        baseView = new GYFanButton(context, true, modelPrefix,
                JJBUTTON.GYFANSPEED);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYFANSPEED.getValue();
        baseView.viewState = 1;
        // First row starts right at the switch's bottom edge, with no gap: (125, 308, 533, 716) at
        // 1080 x 1920.
        tempRect = new Rect(startX1, paddingY + startY, startX1 + startX,
                paddingY + startY + startX);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_fan_speed);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 负氧离子
        baseView = new GYFanButton(context, true, modelPrefix,
                JJBUTTON.GYFANO2);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYFANO2.getValue();
        baseView.viewState = 1;
        // Right column, inset startX1 from the right edge: (547, 308, 955, 716).
        tempRect = new Rect(Configure.realScreenWidth - startX1 - startX, paddingY + startY,
                Configure.realScreenWidth - startX1, paddingY + startY + startX);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_fan_o2);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 风向调整
        baseView = new GYFanButton(context, true, modelPrefix,
                JJBUTTON.GYFANDIR);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYFANDIR.getValue();
        baseView.viewState = 1;
        // Second row, one paddingX below the first: top 308 + 408 + 125 = 841, giving (125, 841,
        // 533, 1249).
        tempRect = new Rect(startX1, paddingY + startY + startX + paddingX,
                startX1 + startX, paddingY + startY + startX + paddingX + startX);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_fan_dir);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 定时
        baseView = new GYFanButton(context, true, modelPrefix,
                JJBUTTON.GYFANTIME);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYFANTIME.getValue();
        baseView.viewState = 1;
        // Right-column counterpart on the second row: (547, 841, 955, 1249).
        tempRect = new Rect(Configure.realScreenWidth - startX1 - startX, paddingY + startY + startX
                + paddingX, Configure.realScreenWidth - startX1, paddingY + startY
                + startX + paddingX + startX);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_fan_timing);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 风
        baseView = new GYFanButton(context, true, modelPrefix,
                JJBUTTON.GYFANWIND);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYFANWIND.getValue();
        baseView.viewState = 1;
        // Third row: top 77 + 231 + 816 + 250 = 1374, giving (125, 1374, 533, 1782).
        tempRect = new Rect(startX1, paddingY + startY + startX * 2 + paddingX * 2,
                startX1 + startX,
                paddingY + startY + startX * 2 + paddingX * 2 + startX);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_fan_wind);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState
        );
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 凉风
        baseView = new GYFanButton(context, true, modelPrefix,
                JJBUTTON.GYFANCOOLWIND);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYFANCOOLWIND.getValue();
        baseView.viewState = 1;
        // startX + startX equals startX * 2, so this lines up with GYFANWIND's row: (547, 1374,
        // 955, 1782).
        tempRect = new Rect(Configure.realScreenWidth - startX1 - startX, paddingY + startY + startX
                + startX + paddingX * 2, Configure.realScreenWidth - startX1,
                paddingY + startY + startX + startX + paddingX * 2 + startX);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_fan_coolwind);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);
        // Closes the span after the sixth fan button.
        GlobalVars.dbHelper.end();
    }

    /**
     * 加载默认空调组件
     */
    public static void loadDefaultAirComponent(Context context, int modelPrefix) {
        // Uses the same six-square grid and formulas as loadDefaultOutletComponent, so at 1080 x
        // 1920 the squares are 374 wide at x 95 and 600 and y 106, 586 and 1066. Only the button
        // types and names differ.
        Rect tempRect;
        int startX;
        int startX1;
        int paddingX;
        int paddingY;
        int viewW;
        int paddingW;
        int viewH;
        BaseView baseView;
        GlobalVars.dbHelper.begin();
        GlobalVars.allBaseViews.clear();
        startX = (int) Math.rint(Configure.realScreenHeight * 0.0553f);
        startX1 = (int) Math.rint(Configure.realScreenWidth * 0.0877f);
        paddingW = (int) Math.rint(Configure.realScreenWidth * 0.0877f);
        viewW = (int) Math.rint(Configure.realScreenWidth * 0.1217f);
        paddingX = (int) Math.rint(Configure.realScreenHeight * 0.0553f);
        paddingY = (int) Math.rint(Configure.realScreenHeight * 0.0553f);
        // Square side is the smaller of the row and column bounds, 374 at 1080 x 1920, as in the
        // outlet grid.
        viewH = Math.min((Configure.realScreenHeight - startX - paddingX * 2 - paddingY) / 3
                , (Configure.realScreenWidth - startX - paddingW - viewW) / 2);
        // Reused as the column gap (131 at 1080 x 1920); the right margin again equals startX.
        paddingW = Configure.realScreenWidth - startX - paddingW - viewH * 2;

        // 制热
        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYACHEAT);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYACHEAT.getValue();
        baseView.viewState = 1;
        // Top-left square (95, 106, 469, 480).
        tempRect = new Rect(startX1, startX, startX1 + viewH, startX + viewH);
        baseView.viewRect = tempRect;
        // Each air-conditioner button takes its own resource string, unlike the outlet grid's
        // shared name plus index.
        baseView.viewName = context.getResources().getString(R.string.default_ac_heat);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 制冷
        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYACCOOL);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYACCOOL.getValue();
        baseView.viewState = 1;
        // Top-right square (600, 106, 974, 480).
        tempRect = new Rect(startX1 + paddingW + viewH, startX, startX1 + paddingW + viewH * 2,
                startX + viewH);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_ac_cool);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 送风
        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYACWIND);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYACWIND.getValue();
        baseView.viewState = 1;
        // Middle-left square (95, 586, 469, 960).
        tempRect = new Rect(startX1, startX + paddingX + viewH, startX1 + viewH,
                startX + paddingX + viewH * 2);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_ac_wind);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 除湿
        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYACDRY);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYACDRY.getValue();
        baseView.viewState = 1;
        // Middle-right square (600, 586, 974, 960).
        tempRect = new Rect(startX1 + paddingW + viewH, startX + paddingX + viewH,
                startX1 + paddingW + viewH * 2, startX + paddingX + viewH * 2);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_ac_dry);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 自动
        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYACAUTO);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYACAUTO.getValue();
        baseView.viewState = 1;
        // Bottom-left square (95, 1066, 469, 1440).
        tempRect = new Rect(startX1, startX + paddingX * 2 + viewH * 2,
                startX1 + viewH, startX + paddingX * 2 + viewH * 3);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_ac_auto);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);

        // 开关
        baseView = new GYACButton(context, true, modelPrefix,
                JJBUTTON.GYACSW);
        baseView.viewPage = 0;
        baseView.viewType = JJBUTTON.GYACSW.getValue();
        baseView.viewState = 1;
        // Bottom-right square (600, 1066, 974, 1440), the last of the six.
        tempRect = new Rect(startX1 + paddingW + viewH, startX + paddingX * 2 + viewH * 2,
                startX1 + paddingW + viewH * 2, startX + paddingX * 2 + viewH * 3);
        baseView.viewRect = tempRect;
        baseView.viewName = context.getResources().getString(R.string.default_ac_switch);
        // 插入按钮底层信息
        baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                "RC_" + GlobalVars.currentRC.id,
                baseView.viewType,
                tempRect,
                tempRect,
                baseView.viewPage,
                baseView.viewState);
        // 创建键位表
        GlobalVars.dbHelper.createKeyTable(
                "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId);
        // 往键位表里插入数据
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId, baseView.viewState,
                baseView.viewName);
        GlobalVars.allBaseViews.add(baseView);
        // Closes the span after all six buttons.
        GlobalVars.dbHelper.end();
    }

    /**
     * 加载默认音响组件
     */
    public static void loadDefaultSoundComponent(Context context, int modelPrefix) {
        Rect tempRect;
        BaseView baseView;
        // Used only for the number-pad labels, so they are formatted as ASCII digits.
        Locale locale = Locale.ENGLISH;
        GlobalVars.dbHelper.begin();
        GlobalVars.allBaseViews.clear();
        // Sizes follow the width except playTop and marginY, which follow the height. The buttons
        // below take their x positions from realScreenWidth, the same width these sizes come
        // from.
        int swSize = (int) Math.rint(Configure.realScreenWidth * 0.2209f);
        // At 1080 x 1920: swSize 239, playSize 308, playTop 498, marginX 113, gap 31, keySize 212,
        // marginY 52.
        int playSize = (int) Math.rint(Configure.realScreenWidth * 0.2852f);
        // playTop is the absolute y of the play key's top edge; the forward key is placed above it
        // by subtracting gap and keySize.
        int playTop = (int) Math.rint(Configure.realScreenHeight * 0.2595f);
        int marginX = (int) Math.rint(Configure.realScreenWidth * 0.1042f);
        int gap = (int) Math.rint(Configure.realScreenWidth * 0.0291f);
        int keySize = (int) Math.rint(Configure.realScreenWidth * 0.1965f);
        // marginY is used only as the top inset of the two corner keys, switch and eject, which
        // are swSize squares: (113, 52, 352, 291) and (728, 52, 967, 291) at 1080 x 1920.
        int marginY = (int) Math.rint(Configure.realScreenHeight * 0.0272f);
        // Height below the backward key, minus the two grid rows plus one more keySize, split
        // three ways: (1920 - 498 - 308 - 31 - 636) / 3 = 149. The grid from 1049 then fills to
        // 1049 + 149 + 212 + 149 + 212 = 1771, leaving 149 at the bottom.
        int rowPadding = (int) Math.rint((Configure.realScreenHeight - playTop - playSize - gap - keySize * 3) / 3f);
        // Integer division: (1080 - 226 - 636) / 2 = 109. Columns start at 113, 434 and 755, and
        // the last ends at 967, so the right margin equals marginX.
        int colPadding = (Configure.realScreenWidth - marginX - marginX - keySize * 3) / 2;

        // The number pad uses the same 0.2309 key fraction as loadDefaultRCComponent rather than
        // addGYROUNDBtn's sizes: key 249, inset 101, gaps 66 and 241 at 1080 x 1920.
        int text_keySize = (int) Math.rint((Configure.realScreenWidth * 0.2309f));
        int text_start = (int) Math.rint((Configure.realScreenWidth * 0.09375f));
        int text_paddingX = (int) Math.rint((Configure.realScreenWidth - text_start * 2 - text_keySize * 3) / 2f);
        int text_paddingY = (int) Math.rint((Configure.realScreenHeight - text_start * 2 - text_keySize * 4) / 3f);

        // 开关
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYROUNDSW, marginX, marginY,
                marginX + swSize, marginY + swSize);
        // 出仓
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDMOVEOUT,
                Configure.realScreenWidth - swSize - marginX, marginY,
                Configure.realScreenWidth - marginX, marginY + swSize);
        // 播放/暂停
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDPLAYSTOP,
                (Configure.realScreenWidth - playSize) / 2, playTop,
                Configure.realScreenWidth / 2 + playSize / 2, playTop + playSize);
        // 快进
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDFORWARD,
                (Configure.realScreenWidth - keySize) / 2, playTop - gap - keySize,
                Configure.realScreenWidth / 2 + keySize / 2, playTop - gap);
        // 快退
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDBACKWARD,
                (Configure.realScreenWidth - keySize) / 2, playTop + gap + playSize,
                Configure.realScreenWidth / 2 + keySize / 2, playTop + gap + playSize + keySize);
        // 上一曲
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDPREVIOUS,
                (Configure.realScreenWidth - playSize) / 2 - gap - keySize, (playSize - keySize) / 2 + playTop,
                Configure.realScreenWidth / 2 - playSize / 2 - gap, playTop + playSize / 2 + keySize / 2);
        // 下一曲
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDNEXT,
                Configure.realScreenWidth / 2 + playSize / 2 + gap, (playSize - keySize) / 2 + playTop,
                Configure.realScreenWidth / 2 + playSize / 2 + gap + keySize, playTop + playSize / 2 + keySize / 2);

        // 下方两行按键的位置
        int gridTop = playTop + playSize + gap + keySize;
        // gridTop (1049 at 1080 x 1920) is the bottom edge of the backward key. Above it the play
        // key (386, 498, 694, 806) has forward (434, 255, 646, 467) over it, backward (434, 837,
        // 646, 1049) under it, and previous and next at x 143 and 725, top 546, each one gap away.
        int row1Top = gridTop + rowPadding;
        // Second row is one key and one more gap lower: 1049 + 298 + 212 = 1559.
        int row2Top = gridTop + rowPadding * 2 + keySize;
        // Column left edges step by keySize + colPadding: 113 + 321 = 434, then 755.
        int col2Left = marginX + keySize + colPadding;
        int col3Left = marginX + keySize * 2 + colPadding * 2;
        // 音量加减
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDVOLPLUS, marginX, row1Top,
                marginX + keySize, row1Top + keySize);
        // Left column, lower row: (113, 1559, 325, 1771) at 1080 x 1920.
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDVOLMINUS, marginX, row2Top,
                marginX + keySize, row2Top + keySize);
        // 重复
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDREPEAT, col2Left, row1Top,
                col2Left + keySize, row1Top + keySize);
        // 随机
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDRANDOM, col2Left, row2Top,
                col2Left + keySize, row2Top + keySize);
        // 加减
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDPLUS, col3Left, row1Top,
                col3Left + keySize, row1Top + keySize);
        // Right column, lower row: (755, 1559, 967, 1771), the last page-0 button before the
        // number pad.
        addRoundShapeButton(context, modelPrefix, JJBUTTON.GYDVDMINUS, col3Left, row2Top,
                col3Left + keySize, row2Top + keySize);

        // 12个按键
        for (int i = 0; i < 4; i++) {// 行
            for (int j = 0; j < 3; j++) {// 列
                baseView = new GYRoundButton(context, true, modelPrefix);
                // As in the other pads, these keys go on page 1, apart from the page-0 controls
                // above.
                baseView.viewPage = 1;
                baseView.viewType = JJBUTTON.GYROUND.getValue();
                baseView.viewState = 1;
                // Cell (i, j) steps by key plus gap from text_start. Key "5" (i = 1, j = 1) at
                // 1080 x 1920: left 101 + 249 + 66 = 416, top 101 + 249 + 241 = 591, giving (416,
                // 591, 665, 840).
                tempRect = new Rect(text_start + j * text_keySize + j * text_paddingX,
                        text_start + i * text_keySize + i * text_paddingY,
                        text_start + j * text_keySize + j * text_paddingX + text_keySize,
                        text_start + i * text_keySize + i * text_paddingY + text_keySize);
                baseView.viewRect = tempRect;
                // Same twelve-way labelling as the other pads; every index from 0 to 11 is
                // covered, so viewName is always assigned.
                if ((i * 3 + j) < 9) {
                    baseView.viewName = String.format(locale, "%d", i * 3
                                    + j
                                    + 1
                    );
                } else if ((i * 3 + j) == 9) {
                    baseView.viewName = "";
                } else if ((i * 3 + j) == 10) {
                    baseView.viewName = "0";
                } else if ((i * 3 + j) == 11) {
                    baseView.viewName = "";
                }
                // 插入按钮底层信息
                baseView.viewRealId = GlobalVars.dbHelper.insertToComponent(
                        "RC_" + GlobalVars.currentRC.id,
                        baseView.viewType,
                        tempRect,
                        tempRect,
                        baseView.viewPage,
                        baseView.viewState);
                // 创建键位表
                GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id
                        + "_" + baseView.viewRealId);
                // 往键位表里插入数据
                GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id
                                + "_" + baseView.viewRealId, baseView.viewState,
                        baseView.viewName);
                // Appended row by row after the thirteen page-0 buttons added above.
                GlobalVars.allBaseViews.add(baseView);
            }
        }
        // Closes the span opened at the top, after the number pad.
        GlobalVars.dbHelper.end();
    }

}
