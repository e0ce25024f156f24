/*
 * Holds the app's shared constants and shared mutable state as static members of a single class.
 * Callers reach everything through the class name, so no instance is needed. The constants form
 * separate code sets: dialog ids, broadcast status codes, message codes, remote types, study
 * types, key indices and press states. Two index-aligned arrays pair raw database resources with
 * their file names. The mutable fields carry the current device, activity, database, handler and
 * view references between screens. None of them is volatile or guarded, and most object references
 * stay null until something assigns them.
 */
package com.sylarex.remotebox.util;

import android.os.Handler;

import com.sylarex.remotebox.MainActivity;
import com.sylarex.remotebox.MainActivityChoose;
import com.sylarex.remotebox.R;
import com.sylarex.remotebox.been.IntelligentMatchBeen;
import com.sylarex.remotebox.p2pcam264.MyCamera;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.views.BaseView;
import com.gl.GlDebugHandle;
import com.gl.GlDeviceHandle;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every member is static, so an object made through the implicit public constructor would hold no
 * state of its own. Values repeat across groups and sometimes within one group, so a number
 * identifies a case only when it is compared against the matching group.
 */
public class GlobalVars {

    /**
     * Ids 6 to 12 and 27 in this opening group are bytes, so they widen to int when passed where
     * an int is expected. The value 6 is also BROADCAST_SENDIR_SUCCESS, and 10 and 11 are also
     * REQUEST_VOICE and REQUEST_QR.
     */
    public static final byte BUG_REPORT_TIP = 27;
    public static final byte REQUEST_ENABLE_BT = 6;
    public static final byte CONNECTTIMEOUT = 7;
    public static final byte HASTHESAMEDEVICE = 8;
    public static final byte DIALOGTEST = 9;
    public static final byte SHAREWEIBO = 10;
    public static final byte SHAREFAIL = 11;
    public static final byte SHARESUCCESS = 12;

    /**
     * The 46 BROADCAST_ codes in this block and the two blocks after it cover each value from 1 to
     * 41 exactly once, plus 48, 58, 59, 60 and 62. A new code must take an unused value, or
     * comparisons will not be able to tell the two apart.
     */
    public static final byte BROADCAST_STUDYIR_ACK = 1;
    public static final byte BROADCAST_STUDYRF_ACK = 2;
    /**
     * Send results come in pairs where the failure code is the success code plus one: IR is 6 and
     * 7, RF is 8 and 9.
     */
    public static final byte BROADCAST_SENDIR_SUCCESS = 6;
    public static final byte BROADCAST_SENDIR_FAIL = 7;
    public static final byte BROADCAST_SENDRF_SUCCESS = 8;
    public static final byte BROADCAST_SENDRF_FAIL = 9;
    /**
     * IR and RF failures differ by one in both pairs. Study failures are 10 and 11, and their
     * acknowledgements are 34 and 35.
     */
    public static final byte BROADCAST_STUDYIR_FAIL = 10;
    public static final byte BROADCAST_STUDYRF_FAIL = 11;
    public static final byte BROADCAST_STUDYIR_FAIL_ACK = 34;
    public static final byte BROADCAST_STUDYRF_FAIL_ACK = 35;
    public static final byte BROADCAST_BROADCAST_YKB = 36;
    /**
     * The study-code results run 38, 39, 40 in this order, directly after 37
     * (BROADCAST_STUDYCODE_AG) in the password block below.
     */
    public static final byte BROADCAST_STUDYCODE_SUCCESS = 38;
    public static final byte BROADCAST_STUDYCODE_FAIL = 39;
    public static final byte BROADCAST_STUDYCODE_COMBINATION = 40;
    /**
     * 0x29 is 41, which already fits in a byte, so the cast leaves the value unchanged. It is the
     * next value after BROADCAST_STUDYCODE_COMBINATION (40).
     */
    public static final byte BROADCAST_CONTROL_RESPONSE = (byte) 0x29;
    /**
     * The device sync and add or delete codes run 12 to 17 without gaps, and each delete result
     * directly follows the add results.
     */
    public static final byte BROADCAST_SYNCDEVICES_ACK = 12;
    public static final byte BROADCAST_ASKFOR_ADD = 13;
    public static final byte BROADCAST_ADD_SUCCESS = 14;
    public static final byte BROADCAST_ADD_FAIL = 15;
    public static final byte BROADCAST_DEL_SUCCESS = 16;
    public static final byte BROADCAST_DEL_FAIL = 17;
    /**
     * The three LED codes follow the same order as STATUS_RED, STATUS_GREEN and STATUS_YELLOW (0,
     * 1, 2), so each LED code equals 18 plus the status value. For yellow, 18 + 2 gives 20.
     */
    public static final byte BROADCAST_RED_LED = 18;
    public static final byte BROADCAST_GREEN_LED = 19;
    public static final byte BROADCAST_YELLOW_LED = 20;
    /**
     * The local CHECK2 results use 3, 4 and 5. The remote online result is 21, outside that run.
     */
    public static final byte BROADCAST_CHECK2_ONLINE = 3;
    public static final byte BROADCAST_CHECK2_OFFLINE = 4;
    public static final byte BROADCAST_CHECK2_NONE = 5;
    public static final byte BROADCAST_REMOTE_CHECK2_ONLINE = 21;
    public static final byte BROADCAST_REMOTE_SEND_ACK = 22;
    /**
     * These five are the only broadcast codes above 41. The run 58 to 60 is followed by 62, and 61
     * is unused in this group.
     */
    public static final byte BROADCAST_CHECK_SLAVES = 48;
    public static final byte BROADCAST_CHANGE_IP_RESPONSE = 58;
    public static final byte BROADCAST_SCENE_INFO = 59;
    public static final byte BROADCAST_SCENE_CONFIG_OK = 60;
    public static final byte BROADCAST_DEV_EXIST = 62;

    /**
     * The password codes run 25 to 29. The input request comes first, then the set pair (26, 27),
     * then the test pair (28, 29), with failure one above success in each pair.
     */
    public static final byte BROADCAST_INPUT_PASSWD = 25;
    public static final byte BROADCAST_SETPASSWD_SUCCESS = 26;
    public static final byte BROADCAST_SETPASSWD_FAILED = 27;
    public static final byte BROADCAST_TESTPASSWD_SUCCESS = 28;
    public static final byte BROADCAST_TESTPASSWD_FAILED = 29;

    /**
     * The study failure (23) and the study-code retry (37) sit apart from the other study results,
     * so their values must not be assumed to follow 38 to 40.
     */
    public static final byte BROADCAST_STUDY_FAIL = 23;
    public static final byte BROADCAST_STUDYCODE_AG = 37;
    public static final byte BROADCAST_FILE_NOTICE = 24;
    public static final byte BROADCAST_RECEIVEFILE_DONE = 30;
    /**
     * Timer replies use 31 to 33. An ID, a busy reply and a packet reply each get their own value.
     */
    public static final byte BROADCAST_TIMER_ID = 31;
    public static final byte BROADCAST_TIMER_GET_INFO_BUSY = 32;
    public static final byte BROADCAST_TIMER_GET_INFO_PACKET = 33;

    /**
     * This dialog id group mixes int and byte types, and several values are shared. 13, 14, 16,
     * 17, 18, 19, 20, 22, 23, 24, 25 and 26 each name two constants in this block. Java rejects
     * two case labels with the same constant value in one switch, so shared pairs cannot both
     * appear in the same switch.
     */
    public static final int CHANGE_NAME = 0;     //修改名称
    /**
     * The value 13 is also PHOTOZOOM, and 14 (WILLYOUSTUDY) is also PHOTORESOULT.
     */
    public static final byte SCENEISSTUDIED = 13;
    public static final byte WILLYOUSTUDY = 14;
    public static final byte SCENEISNOTSUPPORT = 15;
    /**
     * SCENEISRUNNING and CHANGEBG are both 17, so comparing against one also matches the other.
     */
    public static final byte SCENEISRUNNING = 17;
    public static final byte CHANGEBG = 17;      //修改背景
    /**
     * CHOOSECARRIER and WILLYOULOGOUT are both 18. CHOOSEDEVICE is 16, the same value as
     * DIALOG_NETWORK_NOT_SUPPORT.
     */
    public static final byte CHOOSECARRIER = 18;      //修改载波频率
    public static final byte CHOOSEDEVICE = 16;     //选择设备
    public static final byte WILLYOULOGOUT = 18;    //注销用户
    /**
     * NOT_A_GOOD_FILE and SETTING share 20. SHARE_DB_SUCCESS is 21, while RESTORE_DB_SUCCESS jumps
     * to 29.
     */
    public static final byte NOT_A_GOOD_FILE = 20;   //不是文件
    public static final byte SHARE_DB_SUCCESS = 21;   //分享成功
    public static final byte RESTORE_DB_SUCCESS = 29;   //恢复成功
    /**
     * OFFLINE_TIMER (23) and SET_TIMER (22) share values with REMOTE_SCENE_MAX and
     * REMOTE_COMBINATION_MAX.
     */
    public static final byte OFFLINE_TIMER = 23;   //获取离线定时器状态
    public static final byte SET_TIMER = 22;   //定时器
    public static final byte SETTING = 20;   //设置密码
    /**
     * SLAVE_IS_DELETED shares 26 with SELECT_IR_LIB, and CLICK_TOO_FAST shares 25 with
     * SCENE_SETTING.
     */
    public static final byte SLAVE_IS_DELETED = 26;   //关联设备被删除
    public static final byte CLICK_TOO_FAST = 25;   //点击过快
    /**
     * -80 is the signed form of the byte 0xB0, which reads as 176 when masked with 0xFF. Together
     * with STUDY_IR (-79), the byte cast of CMD_STUDY_ACK (178 becomes -78) and STUDY_RF (-77), it
     * forms four consecutive byte values.
     */
    public static final byte INTELLIGENT_MATCH = -80;   //智能匹配
    public static final byte DIALOG_NETWORK_NOT_SUPPORT = 16;//网络不支持组合被选中串码，情景，定时器的那些IR码，询问是否
    /**
     * The delete confirmations (35, 36) and the no-table prompt (37) form a run with no shared
     * values in this group.
     */
    public static final byte DIALOG_CONFIRM_TO_DELETE = 35;
    public static final byte DIALOG_CONFIRM_TO_DELETE_RIGHT = 36;
    public static final byte DIALOG_NO_TABLE = 37;//没有串码表，进行提示没有串码列表，问是否要学习编码列表
    /**
     * An int, unlike most of its neighbours. Its 8 does not collide with any byte id in this
     * block.
     */
    public static final int PTZ_SPEED = 8;
    /**
     * The study failure and timeout dialogs take 32, 33 and 34. FOUND_NO_DEVICE is 31, directly
     * below them.
     */
    public static final byte DIALOG_STUDY_IR_FAIL = 32;
    public static final byte DIALOG_STUDY_RF_FAIL = 33;
    public static final byte DIALOG_STUDY_TIMEOUT = 34;
    public static final byte FOUND_NO_DEVICE = 31;
    /**
     * The photo ids run 12, 13, 14. The last two repeat SCENEISSTUDIED and WILLYOUSTUDY.
     */
    public static final byte PHOTOHRAPH = 12;//拍照
    public static final byte PHOTOZOOM = 13; //裁剪
    public static final byte PHOTORESOULT = 14;//照片
    public static final byte SELECT_IR_LIB = 26;



    /**
     * NOT_STUDY is 28, and CHOOSE_CODEC's 24 is also COMBINATION_SENDING.
     */
    public static final byte NOT_STUDY = 28;//未学习
    public static final byte CHOOSE_CODEC = 24;//选择编码类型


    /**
     * STUDYIR (19) has the same value as DIALOG_ASK_RECEIVE.
     */
    public static final byte STUDYIR = 19;//IR学习
    /**
     * These six are declared out of order. Sorted by the number in each name, the codes run 7 to
     * 12 without gaps: 38 is 7, 40 is 8, 42 is 9, 54 is 10, 56 is 11 and 64 is 12. CARRIER and the
     * other carrier fields below start at 7.
     */
    public static final byte CARRIER_38 = 7;
    public static final byte CARRIER_40 = 8;
    public static final byte CARRIER_42 = 9;
    public static final byte CARRIER_64 = 12;
    public static final byte CARRIER_56 = 11;
    public static final byte CARRIER_54 = 10;

    public static final byte DIALOG_ASK_RECEIVE = 19;//分享时，是否接受


    /**
     * COMBINATION_SENDING and SCENE_SETTING reuse 24 and 25, which CHOOSE_CODEC and CLICK_TOO_FAST
     * also hold.
     */
    public static final byte COMBINATION_SENDING = 24;//组合发码
    public static final byte SCENE_SETTING = 25;//情景设置
    /**
     * Both are plain compile-time constants. Any expression that uses them is built with 22 or 23
     * inlined, so changing them requires recompiling every class that reads them.
     */
    public static final byte REMOTE_COMBINATION_MAX = 22;//所有的选择在一起的最大值，可能会变
    public static final byte REMOTE_SCENE_MAX = 23;//所有选择在一起的最大值，可能会变

    /**
     * These byte study types 0 to 4 overlap the int STUDY_TYPE_RC (0) and STUDY_TYPE_SCENE (1)
     * declared lower down. A studyType value of 0 therefore matches both STUDY_TYPE_IR and
     * STUDY_TYPE_RC.
     */
    public static final byte STUDY_TYPE_IR = 0;
    public static final byte STUDY_TYPE_RF315M = 1;
    public static final byte STUDY_TYPE_RF433M = 2;
    public static final byte STUDY_TYPE_CREATE = 3;
    public static final byte STUDY_TYPE_COMBINATION = 4;

    /**
     * As bytes, -79 and -77 are 0xB1 and 0xB3 (177 and 179 unsigned). Masking with 0xFF gives the
     * unsigned value whenever it is compared to an int such as CMD_STUDY_ACK.
     */
    public static final byte STUDY_IR = -79;//IR学习
    public static final byte STUDY_RF = -77;//RF学习
    /**
     * The sub codes restart at 0 for each kind. The IR sub code and the 315 RF sub code are both
     * 0, so a sub code is only meaningful together with STUDY_IR or STUDY_RF.
     */
    public static final byte STUDY_RF_SUB315 = 0;//RF 315M学习
    public static final byte STUDY_RF_SUB433 = 1;//RF 433M学习
    public static final byte STUDY_IR_SUB = 0;//IR学习


    /**
     * Null at class load and stays null until assigned. Anything that sends messages through it
     * has to allow for the null case.
     */
    public static Handler studyHandler = null;

    /**
     * An int request code that shares 27 with BUG_REPORT_TIP. It also shares 27 with
     * BROADCAST_SETPASSWD_FAILED, but that constant is a byte.
     */
    public static final int INSTALL_PERMISS_CODE = 27;


    /**
     * Both choose-state flags start false and are set independently. Nothing in this class stops
     * both from being true at once.
     */
    public static boolean isTimerChooseState = false;

    public static boolean isSceneChooseState = false;

    /**
     * -1 lies below every array index, so it can mark "no view type" wherever real types are zero
     * or positive.
     */
    public static final int VIEW_TYPE_NONE = -1;

    /**
     * Index-aligned with tvLibsStrings: entry i here is the raw resource whose name matches entry
     * i there. Both arrays have 622 entries, 439 tv ones (indices 0 to 438) followed by 183 stb
     * ones (439 to 621). Past tv_432 the numbers skip, so tv_434 is at index 433 and stb_001 at
     * 439. Inserting or removing an entry in only one array shifts every later pair. The array
     * reference is final, but its elements can still be overwritten.
     */
    public static final int tvLibsNumber[] = {
            R.raw.tv_000
            , R.raw.tv_001
            , R.raw.tv_002
            , R.raw.tv_003
            , R.raw.tv_004
            , R.raw.tv_005
            , R.raw.tv_006
            , R.raw.tv_007
            , R.raw.tv_008
            , R.raw.tv_009
            , R.raw.tv_010
            , R.raw.tv_011
            , R.raw.tv_012
            , R.raw.tv_013
            , R.raw.tv_014
            , R.raw.tv_015
            , R.raw.tv_016
            , R.raw.tv_017
            , R.raw.tv_018
            , R.raw.tv_019
            , R.raw.tv_020
            , R.raw.tv_021
            , R.raw.tv_022
            , R.raw.tv_023
            , R.raw.tv_024
            , R.raw.tv_025
            , R.raw.tv_026
            , R.raw.tv_027
            , R.raw.tv_028
            , R.raw.tv_029
            , R.raw.tv_030
            , R.raw.tv_031
            , R.raw.tv_032
            , R.raw.tv_033
            , R.raw.tv_034
            , R.raw.tv_035
            , R.raw.tv_036
            , R.raw.tv_037
            , R.raw.tv_038
            , R.raw.tv_039
            , R.raw.tv_040
            , R.raw.tv_041
            , R.raw.tv_042
            , R.raw.tv_043
            , R.raw.tv_044
            , R.raw.tv_045
            , R.raw.tv_046
            , R.raw.tv_047
            , R.raw.tv_048
            , R.raw.tv_049
            , R.raw.tv_050
            , R.raw.tv_051
            , R.raw.tv_052
            , R.raw.tv_053
            , R.raw.tv_054
            , R.raw.tv_055
            , R.raw.tv_056
            , R.raw.tv_057
            , R.raw.tv_058
            , R.raw.tv_059
            , R.raw.tv_060
            , R.raw.tv_061
            , R.raw.tv_062
            , R.raw.tv_063
            , R.raw.tv_064
            , R.raw.tv_065
            , R.raw.tv_066
            , R.raw.tv_067
            , R.raw.tv_068
            , R.raw.tv_069
            , R.raw.tv_070
            , R.raw.tv_071
            , R.raw.tv_072
            , R.raw.tv_073
            , R.raw.tv_074
            , R.raw.tv_075
            , R.raw.tv_076
            , R.raw.tv_077
            , R.raw.tv_078
            , R.raw.tv_079
            , R.raw.tv_080
            , R.raw.tv_081
            , R.raw.tv_082
            , R.raw.tv_083
            , R.raw.tv_084
            , R.raw.tv_085
            , R.raw.tv_086
            , R.raw.tv_087
            , R.raw.tv_088
            , R.raw.tv_089
            , R.raw.tv_090
            , R.raw.tv_091
            , R.raw.tv_092
            , R.raw.tv_093
            , R.raw.tv_094
            , R.raw.tv_095
            , R.raw.tv_096
            , R.raw.tv_097
            , R.raw.tv_098
            , R.raw.tv_099
            , R.raw.tv_100
            , R.raw.tv_101
            , R.raw.tv_102
            , R.raw.tv_103
            , R.raw.tv_104
            , R.raw.tv_105
            , R.raw.tv_106
            , R.raw.tv_107
            , R.raw.tv_108
            , R.raw.tv_109
            , R.raw.tv_110
            , R.raw.tv_111
            , R.raw.tv_112
            , R.raw.tv_113
            , R.raw.tv_114
            , R.raw.tv_115
            , R.raw.tv_116
            , R.raw.tv_117
            , R.raw.tv_118
            , R.raw.tv_119
            , R.raw.tv_120
            , R.raw.tv_121
            , R.raw.tv_122
            , R.raw.tv_123
            , R.raw.tv_124
            , R.raw.tv_125
            , R.raw.tv_126
            , R.raw.tv_127
            , R.raw.tv_128
            , R.raw.tv_129
            , R.raw.tv_130
            , R.raw.tv_131
            , R.raw.tv_132
            , R.raw.tv_133
            , R.raw.tv_134
            , R.raw.tv_135
            , R.raw.tv_136
            , R.raw.tv_137
            , R.raw.tv_138
            , R.raw.tv_139
            , R.raw.tv_140
            , R.raw.tv_141
            , R.raw.tv_142
            , R.raw.tv_143
            , R.raw.tv_144
            , R.raw.tv_145
            , R.raw.tv_146
            , R.raw.tv_147
            , R.raw.tv_148
            , R.raw.tv_149
            , R.raw.tv_150
            , R.raw.tv_151
            , R.raw.tv_152
            , R.raw.tv_153
            , R.raw.tv_154
            , R.raw.tv_155
            , R.raw.tv_156
            , R.raw.tv_157
            , R.raw.tv_158
            , R.raw.tv_159
            , R.raw.tv_160
            , R.raw.tv_161
            , R.raw.tv_162
            , R.raw.tv_163
            , R.raw.tv_164
            , R.raw.tv_165
            , R.raw.tv_166
            , R.raw.tv_167
            , R.raw.tv_168
            , R.raw.tv_169
            , R.raw.tv_170
            , R.raw.tv_171
            , R.raw.tv_172
            , R.raw.tv_173
            , R.raw.tv_174
            , R.raw.tv_175
            , R.raw.tv_176
            , R.raw.tv_177
            , R.raw.tv_178
            , R.raw.tv_179
            , R.raw.tv_180
            , R.raw.tv_181
            , R.raw.tv_182
            , R.raw.tv_183
            , R.raw.tv_184
            , R.raw.tv_185
            , R.raw.tv_186
            , R.raw.tv_187
            , R.raw.tv_188
            , R.raw.tv_189
            , R.raw.tv_190
            , R.raw.tv_191
            , R.raw.tv_192
            , R.raw.tv_193
            , R.raw.tv_194
            , R.raw.tv_195
            , R.raw.tv_196
            , R.raw.tv_197
            , R.raw.tv_198
            , R.raw.tv_199
            , R.raw.tv_200
            , R.raw.tv_201
            , R.raw.tv_202
            , R.raw.tv_203
            , R.raw.tv_204
            , R.raw.tv_205
            , R.raw.tv_206
            , R.raw.tv_207
            , R.raw.tv_208
            , R.raw.tv_209
            , R.raw.tv_210
            , R.raw.tv_211
            , R.raw.tv_212
            , R.raw.tv_213
            , R.raw.tv_214
            , R.raw.tv_215
            , R.raw.tv_216
            , R.raw.tv_217
            , R.raw.tv_218
            , R.raw.tv_219
            , R.raw.tv_220
            , R.raw.tv_221
            , R.raw.tv_222
            , R.raw.tv_223
            , R.raw.tv_224
            , R.raw.tv_225
            , R.raw.tv_226
            , R.raw.tv_227
            , R.raw.tv_228
            , R.raw.tv_229
            , R.raw.tv_230
            , R.raw.tv_231
            , R.raw.tv_232
            , R.raw.tv_233
            , R.raw.tv_234
            , R.raw.tv_235
            , R.raw.tv_236
            , R.raw.tv_237
            , R.raw.tv_238
            , R.raw.tv_239
            , R.raw.tv_240
            , R.raw.tv_241
            , R.raw.tv_242
            , R.raw.tv_243
            , R.raw.tv_244
            , R.raw.tv_245
            , R.raw.tv_246
            , R.raw.tv_247
            , R.raw.tv_248
            , R.raw.tv_249
            , R.raw.tv_250
            , R.raw.tv_251
            , R.raw.tv_252
            , R.raw.tv_253
            , R.raw.tv_254
            , R.raw.tv_255
            , R.raw.tv_256
            , R.raw.tv_257
            , R.raw.tv_258
            , R.raw.tv_259
            , R.raw.tv_260
            , R.raw.tv_261
            , R.raw.tv_262
            , R.raw.tv_263
            , R.raw.tv_264
            , R.raw.tv_265
            , R.raw.tv_266
            , R.raw.tv_267
            , R.raw.tv_268
            , R.raw.tv_269
            , R.raw.tv_270
            , R.raw.tv_271
            , R.raw.tv_272
            , R.raw.tv_273

            , R.raw.tv_274
            , R.raw.tv_275
            , R.raw.tv_276
            , R.raw.tv_277
            , R.raw.tv_278
            , R.raw.tv_279
            , R.raw.tv_280
            , R.raw.tv_281
            , R.raw.tv_282
            , R.raw.tv_283
            , R.raw.tv_284
            , R.raw.tv_285
            , R.raw.tv_286
            , R.raw.tv_287
            , R.raw.tv_288
            , R.raw.tv_289
            , R.raw.tv_290
            , R.raw.tv_291
            , R.raw.tv_292

            , R.raw.tv_293
            , R.raw.tv_294
            , R.raw.tv_295
            , R.raw.tv_296
            , R.raw.tv_297
            , R.raw.tv_298
            , R.raw.tv_299
            , R.raw.tv_300
            , R.raw.tv_301
            , R.raw.tv_302
            , R.raw.tv_303
            , R.raw.tv_304
            , R.raw.tv_305
            , R.raw.tv_306

            , R.raw.tv_307
            , R.raw.tv_308
            , R.raw.tv_309
            , R.raw.tv_310
            , R.raw.tv_311
            , R.raw.tv_312
            , R.raw.tv_313
            , R.raw.tv_314
            , R.raw.tv_315

            , R.raw.tv_316
            , R.raw.tv_317
            , R.raw.tv_318
            , R.raw.tv_319
            , R.raw.tv_320
            , R.raw.tv_321
            , R.raw.tv_322
            , R.raw.tv_323

            , R.raw.tv_324
            , R.raw.tv_325
            , R.raw.tv_326
            , R.raw.tv_327
            , R.raw.tv_328
            , R.raw.tv_329

            , R.raw.tv_330
            , R.raw.tv_331
            , R.raw.tv_332
            , R.raw.tv_333
            , R.raw.tv_334
            , R.raw.tv_335
            , R.raw.tv_336
            , R.raw.tv_337
            , R.raw.tv_338

            , R.raw.tv_339
            , R.raw.tv_340
            , R.raw.tv_341
            , R.raw.tv_342
            , R.raw.tv_343

            , R.raw.tv_344
            , R.raw.tv_345
            , R.raw.tv_346

            , R.raw.tv_347
            , R.raw.tv_348
            , R.raw.tv_349
            , R.raw.tv_350
            , R.raw.tv_351
            , R.raw.tv_352
            , R.raw.tv_353
            , R.raw.tv_354
            , R.raw.tv_355

            , R.raw.tv_356
            , R.raw.tv_357
            , R.raw.tv_358
            , R.raw.tv_359
            , R.raw.tv_360
            , R.raw.tv_361
            , R.raw.tv_362
            , R.raw.tv_363
            , R.raw.tv_364
            , R.raw.tv_365

            , R.raw.tv_366
            , R.raw.tv_367
            , R.raw.tv_368
            , R.raw.tv_369
            , R.raw.tv_370
            , R.raw.tv_371
            , R.raw.tv_372
            , R.raw.tv_373
            , R.raw.tv_374

            , R.raw.tv_375
            , R.raw.tv_376
            , R.raw.tv_377
            , R.raw.tv_378
            , R.raw.tv_379

            , R.raw.tv_380
            , R.raw.tv_381
            , R.raw.tv_382
            , R.raw.tv_383

            , R.raw.tv_384
            , R.raw.tv_385
            , R.raw.tv_386
            , R.raw.tv_387
            , R.raw.tv_388

            , R.raw.tv_389
            , R.raw.tv_390
            , R.raw.tv_391
            , R.raw.tv_392
            , R.raw.tv_393
            , R.raw.tv_394
            , R.raw.tv_395

            , R.raw.tv_396
            , R.raw.tv_397
            , R.raw.tv_398
            , R.raw.tv_399
            , R.raw.tv_400
            , R.raw.tv_401
            , R.raw.tv_402
            , R.raw.tv_403
            , R.raw.tv_404
            , R.raw.tv_405
            , R.raw.tv_406
            , R.raw.tv_407

            , R.raw.tv_408
            , R.raw.tv_409
            , R.raw.tv_410
            , R.raw.tv_411
            , R.raw.tv_412
            , R.raw.tv_413
            , R.raw.tv_414

            , R.raw.tv_415

            , R.raw.tv_416
            , R.raw.tv_417
            , R.raw.tv_418
            , R.raw.tv_419
            , R.raw.tv_420
            , R.raw.tv_421
            , R.raw.tv_422
            , R.raw.tv_423
            , R.raw.tv_424
            , R.raw.tv_425
            , R.raw.tv_426
            , R.raw.tv_427

            , R.raw.tv_428
            , R.raw.tv_429
            , R.raw.tv_430
            , R.raw.tv_431

            , R.raw.tv_432

            , R.raw.tv_434
            , R.raw.tv_435

            , R.raw.tv_436
            , R.raw.tv_500
            , R.raw.tv_501
            , R.raw.tv_502

            // stb
            , R.raw.stb_001
            , R.raw.stb_002
            , R.raw.stb_003
            , R.raw.stb_004
            , R.raw.stb_005
            , R.raw.stb_006
            , R.raw.stb_007
            , R.raw.stb_008
            , R.raw.stb_009
            , R.raw.stb_010

            , R.raw.stb_011
            , R.raw.stb_012
            , R.raw.stb_013
            , R.raw.stb_014
            , R.raw.stb_015
            , R.raw.stb_016
            , R.raw.stb_017
            , R.raw.stb_018
            , R.raw.stb_019
            , R.raw.stb_020

            , R.raw.stb_021
            , R.raw.stb_022
            , R.raw.stb_023
            , R.raw.stb_024
            , R.raw.stb_025
            , R.raw.stb_026
            , R.raw.stb_027
            , R.raw.stb_028
            , R.raw.stb_029
            , R.raw.stb_030

            , R.raw.stb_031
            , R.raw.stb_032
            , R.raw.stb_033
            , R.raw.stb_034
            , R.raw.stb_035
            , R.raw.stb_036
            , R.raw.stb_037
            , R.raw.stb_038
            , R.raw.stb_039
            , R.raw.stb_040

            , R.raw.stb_041
            , R.raw.stb_042
            , R.raw.stb_043
            , R.raw.stb_044
            , R.raw.stb_045
            , R.raw.stb_046
            , R.raw.stb_047
            , R.raw.stb_048
            , R.raw.stb_049
            , R.raw.stb_050

            , R.raw.stb_051
            , R.raw.stb_052
            , R.raw.stb_053
            , R.raw.stb_054
            , R.raw.stb_055
            , R.raw.stb_056
            , R.raw.stb_057
            , R.raw.stb_058
            , R.raw.stb_059
            , R.raw.stb_060

            , R.raw.stb_061
            , R.raw.stb_062
            , R.raw.stb_063
            , R.raw.stb_064
            , R.raw.stb_065
            , R.raw.stb_066
            , R.raw.stb_067
            , R.raw.stb_068
            , R.raw.stb_069
            , R.raw.stb_070

            , R.raw.stb_071
            , R.raw.stb_072
            , R.raw.stb_073
            , R.raw.stb_074
            , R.raw.stb_075
            , R.raw.stb_076
            , R.raw.stb_077
            , R.raw.stb_078
            , R.raw.stb_079
            , R.raw.stb_080

            , R.raw.stb_081
            , R.raw.stb_082
            , R.raw.stb_083
            , R.raw.stb_084
            , R.raw.stb_085
            , R.raw.stb_086
            , R.raw.stb_087
            , R.raw.stb_088
            , R.raw.stb_089
            , R.raw.stb_090

            , R.raw.stb_091
            , R.raw.stb_092
            , R.raw.stb_093
            , R.raw.stb_094
            , R.raw.stb_095
            , R.raw.stb_096
            , R.raw.stb_097
            , R.raw.stb_098
            , R.raw.stb_099
            , R.raw.stb_100

            , R.raw.stb_101
            , R.raw.stb_102
            , R.raw.stb_103
            , R.raw.stb_104
            , R.raw.stb_105
            , R.raw.stb_106
            , R.raw.stb_107
            , R.raw.stb_108
            , R.raw.stb_109
            , R.raw.stb_110

            , R.raw.stb_111
            , R.raw.stb_112
            , R.raw.stb_113
            , R.raw.stb_114
            , R.raw.stb_115
            , R.raw.stb_116
            , R.raw.stb_117
            , R.raw.stb_118
            , R.raw.stb_119
            , R.raw.stb_120

            , R.raw.stb_121
            , R.raw.stb_122
            , R.raw.stb_123
            , R.raw.stb_124
            , R.raw.stb_125
            , R.raw.stb_126
            , R.raw.stb_127
            , R.raw.stb_128
            , R.raw.stb_129
            , R.raw.stb_130

            , R.raw.stb_131
            , R.raw.stb_132
            , R.raw.stb_133
            , R.raw.stb_134
            , R.raw.stb_135
            , R.raw.stb_136
            , R.raw.stb_137
            , R.raw.stb_138
            , R.raw.stb_139
            , R.raw.stb_140

            , R.raw.stb_141
            , R.raw.stb_142
            , R.raw.stb_143
            , R.raw.stb_144
            , R.raw.stb_145
            , R.raw.stb_146
            , R.raw.stb_147
            , R.raw.stb_148
            , R.raw.stb_149
            , R.raw.stb_150

            , R.raw.stb_151
            , R.raw.stb_152
            , R.raw.stb_153
            , R.raw.stb_154
            , R.raw.stb_155
            , R.raw.stb_156
            , R.raw.stb_157
            , R.raw.stb_158
            , R.raw.stb_159
            , R.raw.stb_160

            , R.raw.stb_161
            , R.raw.stb_162
            , R.raw.stb_163
            , R.raw.stb_164
            , R.raw.stb_165
            , R.raw.stb_166
            , R.raw.stb_167
            , R.raw.stb_168
            , R.raw.stb_169
            , R.raw.stb_170

            , R.raw.stb_171
            , R.raw.stb_172
            , R.raw.stb_173
            , R.raw.stb_174
            , R.raw.stb_175
            , R.raw.stb_176
            , R.raw.stb_177
            , R.raw.stb_178
            , R.raw.stb_180
            , R.raw.stb_181

            , R.raw.stb_200
            , R.raw.stb_201
            , R.raw.stb_202

    };


    /**
     * Must keep the same order and length (622) as tvLibsNumber. For example, index 0 is
     * "tv_000.db", index 433 is "tv_434.db", index 439 is "stb_001.db" and index 621 is
     * "stb_202.db". tv_433, stb_179 and stb_182 to stb_199 are absent from both arrays.
     */
    public static final String tvLibsStrings[] = {
            "tv_000.db"
            , "tv_001.db"
            , "tv_002.db"
            , "tv_003.db"
            , "tv_004.db"
            , "tv_005.db"
            , "tv_006.db"
            , "tv_007.db"
            , "tv_008.db"
            , "tv_009.db"
            , "tv_010.db"
            , "tv_011.db"
            , "tv_012.db"
            , "tv_013.db"
            , "tv_014.db"
            , "tv_015.db"
            , "tv_016.db"
            , "tv_017.db"
            , "tv_018.db"
            , "tv_019.db"
            , "tv_020.db"
            , "tv_021.db"
            , "tv_022.db"
            , "tv_023.db"
            , "tv_024.db"
            , "tv_025.db"
            , "tv_026.db"
            , "tv_027.db"
            , "tv_028.db"
            , "tv_029.db"
            , "tv_030.db"
            , "tv_031.db"
            , "tv_032.db"
            , "tv_033.db"
            , "tv_034.db"
            , "tv_035.db"
            , "tv_036.db"
            , "tv_037.db"
            , "tv_038.db"
            , "tv_039.db"
            , "tv_040.db"
            , "tv_041.db"
            , "tv_042.db"
            , "tv_043.db"
            , "tv_044.db"
            , "tv_045.db"
            , "tv_046.db"
            , "tv_047.db"
            , "tv_048.db"
            , "tv_049.db"
            , "tv_050.db"
            , "tv_051.db"
            , "tv_052.db"
            , "tv_053.db"
            , "tv_054.db"
            , "tv_055.db"
            , "tv_056.db"
            , "tv_057.db"
            , "tv_058.db"
            , "tv_059.db"
            , "tv_060.db"
            , "tv_061.db"
            , "tv_062.db"
            , "tv_063.db"
            , "tv_064.db"
            , "tv_065.db"
            , "tv_066.db"
            , "tv_067.db"
            , "tv_068.db"
            , "tv_069.db"
            , "tv_070.db"
            , "tv_071.db"
            , "tv_072.db"
            , "tv_073.db"
            , "tv_074.db"
            , "tv_075.db"
            , "tv_076.db"
            , "tv_077.db"
            , "tv_078.db"
            , "tv_079.db"
            , "tv_080.db"
            , "tv_081.db"
            , "tv_082.db"
            , "tv_083.db"
            , "tv_084.db"
            , "tv_085.db"
            , "tv_086.db"
            , "tv_087.db"
            , "tv_088.db"
            , "tv_089.db"
            , "tv_090.db"
            , "tv_091.db"
            , "tv_092.db"
            , "tv_093.db"
            , "tv_094.db"
            , "tv_095.db"
            , "tv_096.db"
            , "tv_097.db"
            , "tv_098.db"
            , "tv_099.db"
            , "tv_100.db"
            , "tv_101.db"
            , "tv_102.db"
            , "tv_103.db"
            , "tv_104.db"
            , "tv_105.db"
            , "tv_106.db"
            , "tv_107.db"
            , "tv_108.db"
            , "tv_109.db"
            , "tv_110.db"
            , "tv_111.db"
            , "tv_112.db"
            , "tv_113.db"
            , "tv_114.db"
            , "tv_115.db"
            , "tv_116.db"
            , "tv_117.db"
            , "tv_118.db"
            , "tv_119.db"
            , "tv_120.db"
            , "tv_121.db"
            , "tv_122.db"
            , "tv_123.db"
            , "tv_124.db"
            , "tv_125.db"
            , "tv_126.db"
            , "tv_127.db"
            , "tv_128.db"
            , "tv_129.db"
            , "tv_130.db"
            , "tv_131.db"
            , "tv_132.db"
            , "tv_133.db"
            , "tv_134.db"
            , "tv_135.db"
            , "tv_136.db"
            , "tv_137.db"
            , "tv_138.db"
            , "tv_139.db"
            , "tv_140.db"
            , "tv_141.db"
            , "tv_142.db"
            , "tv_143.db"
            , "tv_144.db"
            , "tv_145.db"
            , "tv_146.db"
            , "tv_147.db"
            , "tv_148.db"
            , "tv_149.db"
            , "tv_150.db"
            , "tv_151.db"
            , "tv_152.db"
            , "tv_153.db"
            , "tv_154.db"
            , "tv_155.db"
            , "tv_156.db"
            , "tv_157.db"
            , "tv_158.db"
            , "tv_159.db"
            , "tv_160.db"
            , "tv_161.db"
            , "tv_162.db"
            , "tv_163.db"
            , "tv_164.db"
            , "tv_165.db"
            , "tv_166.db"
            , "tv_167.db"
            , "tv_168.db"
            , "tv_169.db"
            , "tv_170.db"
            , "tv_171.db"
            , "tv_172.db"
            , "tv_173.db"
            , "tv_174.db"
            , "tv_175.db"
            , "tv_176.db"
            , "tv_177.db"
            , "tv_178.db"
            , "tv_179.db"
            , "tv_180.db"
            , "tv_181.db"
            , "tv_182.db"
            , "tv_183.db"
            , "tv_184.db"
            , "tv_185.db"
            , "tv_186.db"
            , "tv_187.db"
            , "tv_188.db"
            , "tv_189.db"
            , "tv_190.db"
            , "tv_191.db"
            , "tv_192.db"
            , "tv_193.db"
            , "tv_194.db"
            , "tv_195.db"
            , "tv_196.db"
            , "tv_197.db"
            , "tv_198.db"
            , "tv_199.db"
            , "tv_200.db"
            , "tv_201.db"
            , "tv_202.db"
            , "tv_203.db"
            , "tv_204.db"
            , "tv_205.db"
            , "tv_206.db"
            , "tv_207.db"
            , "tv_208.db"
            , "tv_209.db"
            , "tv_210.db"
            , "tv_211.db"
            , "tv_212.db"
            , "tv_213.db"
            , "tv_214.db"
            , "tv_215.db"
            , "tv_216.db"
            , "tv_217.db"
            , "tv_218.db"
            , "tv_219.db"
            , "tv_220.db"
            , "tv_221.db"
            , "tv_222.db"
            , "tv_223.db"
            , "tv_224.db"
            , "tv_225.db"
            , "tv_226.db"
            , "tv_227.db"
            , "tv_228.db"
            , "tv_229.db"
            , "tv_230.db"
            , "tv_231.db"
            , "tv_232.db"
            , "tv_233.db"
            , "tv_234.db"
            , "tv_235.db"
            , "tv_236.db"
            , "tv_237.db"
            , "tv_238.db"
            , "tv_239.db"
            , "tv_240.db"
            , "tv_241.db"
            , "tv_242.db"
            , "tv_243.db"
            , "tv_244.db"
            , "tv_245.db"
            , "tv_246.db"
            , "tv_247.db"
            , "tv_248.db"
            , "tv_249.db"
            , "tv_250.db"
            , "tv_251.db"
            , "tv_252.db"
            , "tv_253.db"
            , "tv_254.db"
            , "tv_255.db"
            , "tv_256.db"
            , "tv_257.db"
            , "tv_258.db"
            , "tv_259.db"
            , "tv_260.db"
            , "tv_261.db"
            , "tv_262.db"
            , "tv_263.db"
            , "tv_264.db"
            , "tv_265.db"
            , "tv_266.db"
            , "tv_267.db"
            , "tv_268.db"
            , "tv_269.db"
            , "tv_270.db"
            , "tv_271.db"
            , "tv_272.db"
            , "tv_273.db"

            , "tv_274.db"
            , "tv_275.db"
            , "tv_276.db"
            , "tv_277.db"
            , "tv_278.db"
            , "tv_279.db"
            , "tv_280.db"
            , "tv_281.db"
            , "tv_282.db"
            , "tv_283.db"
            , "tv_284.db"
            , "tv_285.db"
            , "tv_286.db"
            , "tv_287.db"
            , "tv_288.db"
            , "tv_289.db"
            , "tv_290.db"
            , "tv_291.db"
            , "tv_292.db"

            , "tv_293.db"
            , "tv_294.db"
            , "tv_295.db"
            , "tv_296.db"
            , "tv_297.db"
            , "tv_298.db"
            , "tv_299.db"
            , "tv_300.db"
            , "tv_301.db"
            , "tv_302.db"
            , "tv_303.db"
            , "tv_304.db"
            , "tv_305.db"
            , "tv_306.db"

            , "tv_307.db"
            , "tv_308.db"
            , "tv_309.db"
            , "tv_310.db"
            , "tv_311.db"
            , "tv_312.db"
            , "tv_313.db"
            , "tv_314.db"
            , "tv_315.db"

            , "tv_316.db"
            , "tv_317.db"
            , "tv_318.db"
            , "tv_319.db"
            , "tv_320.db"
            , "tv_321.db"
            , "tv_322.db"
            , "tv_323.db"

            , "tv_324.db"
            , "tv_325.db"
            , "tv_326.db"
            , "tv_327.db"
            , "tv_328.db"
            , "tv_329.db"

            , "tv_330.db"
            , "tv_331.db"
            , "tv_332.db"
            , "tv_333.db"
            , "tv_334.db"
            , "tv_335.db"
            , "tv_336.db"
            , "tv_337.db"
            , "tv_338.db"

            , "tv_339.db"
            , "tv_340.db"
            , "tv_341.db"
            , "tv_342.db"
            , "tv_343.db"

            , "tv_344.db"
            , "tv_345.db"
            , "tv_346.db"
            , "tv_347.db"
            , "tv_348.db"

            , "tv_349.db"
            , "tv_350.db"
            , "tv_351.db"
            , "tv_352.db"
            , "tv_353.db"
            , "tv_354.db"
            , "tv_355.db"

            , "tv_356.db"
            , "tv_357.db"
            , "tv_358.db"
            , "tv_359.db"
            , "tv_360.db"
            , "tv_361.db"
            , "tv_362.db"
            , "tv_363.db"
            , "tv_364.db"
            , "tv_365.db"

            , "tv_366.db"
            , "tv_367.db"
            , "tv_368.db"
            , "tv_369.db"
            , "tv_370.db"
            , "tv_371.db"
            , "tv_372.db"
            , "tv_373.db"
            , "tv_374.db"

            , "tv_375.db"
            , "tv_376.db"
            , "tv_377.db"
            , "tv_378.db"
            , "tv_379.db"

            , "tv_380.db"
            , "tv_381.db"
            , "tv_382.db"
            , "tv_383.db"

            , "tv_384.db"
            , "tv_385.db"
            , "tv_386.db"
            , "tv_387.db"
            , "tv_388.db"

            , "tv_389.db"
            , "tv_390.db"
            , "tv_391.db"
            , "tv_392.db"
            , "tv_393.db"
            , "tv_394.db"
            , "tv_395.db"

            , "tv_396.db"
            , "tv_397.db"
            , "tv_398.db"
            , "tv_399.db"
            , "tv_400.db"
            , "tv_401.db"
            , "tv_402.db"
            , "tv_403.db"
            , "tv_404.db"
            , "tv_405.db"
            , "tv_406.db"
            , "tv_407.db"

            , "tv_408.db"
            , "tv_409.db"
            , "tv_410.db"
            , "tv_411.db"
            , "tv_412.db"
            , "tv_413.db"
            , "tv_414.db"

            , "tv_415.db"

            , "tv_416.db"
            , "tv_417.db"
            , "tv_418.db"
            , "tv_419.db"
            , "tv_420.db"
            , "tv_421.db"
            , "tv_422.db"
            , "tv_423.db"
            , "tv_424.db"
            , "tv_425.db"
            , "tv_426.db"
            , "tv_427.db"

            , "tv_428.db"
            , "tv_429.db"
            , "tv_430.db"
            , "tv_431.db"

            , "tv_432.db"

            , "tv_434.db"
            , "tv_435.db"

            , "tv_436.db"
            , "tv_500.db"
            , "tv_501.db"
            , "tv_502.db"

            // stb
            , "stb_001.db"
            , "stb_002.db"
            , "stb_003.db"
            , "stb_004.db"
            , "stb_005.db"
            , "stb_006.db"
            , "stb_007.db"
            , "stb_008.db"
            , "stb_009.db"
            , "stb_010.db"

            , "stb_011.db"
            , "stb_012.db"
            , "stb_013.db"
            , "stb_014.db"
            , "stb_015.db"
            , "stb_016.db"
            , "stb_017.db"
            , "stb_018.db"
            , "stb_019.db"
            , "stb_020.db"

            , "stb_021.db"
            , "stb_022.db"
            , "stb_023.db"
            , "stb_024.db"
            , "stb_025.db"
            , "stb_026.db"
            , "stb_027.db"
            , "stb_028.db"
            , "stb_029.db"
            , "stb_030.db"

            , "stb_031.db"
            , "stb_032.db"
            , "stb_033.db"
            , "stb_034.db"
            , "stb_035.db"
            , "stb_036.db"
            , "stb_037.db"
            , "stb_038.db"
            , "stb_039.db"
            , "stb_040.db"

            , "stb_041.db"
            , "stb_042.db"
            , "stb_043.db"
            , "stb_044.db"
            , "stb_045.db"
            , "stb_046.db"
            , "stb_047.db"
            , "stb_048.db"
            , "stb_049.db"
            , "stb_050.db"

            , "stb_051.db"
            , "stb_052.db"
            , "stb_053.db"
            , "stb_054.db"
            , "stb_055.db"
            , "stb_056.db"
            , "stb_057.db"
            , "stb_058.db"
            , "stb_059.db"
            , "stb_060.db"

            , "stb_061.db"
            , "stb_062.db"
            , "stb_063.db"
            , "stb_064.db"
            , "stb_065.db"
            , "stb_066.db"
            , "stb_067.db"
            , "stb_068.db"
            , "stb_069.db"
            , "stb_070.db"

            , "stb_071.db"
            , "stb_072.db"
            , "stb_073.db"
            , "stb_074.db"
            , "stb_075.db"
            , "stb_076.db"
            , "stb_077.db"
            , "stb_078.db"
            , "stb_079.db"
            , "stb_080.db"

            , "stb_081.db"
            , "stb_082.db"
            , "stb_083.db"
            , "stb_084.db"
            , "stb_085.db"
            , "stb_086.db"
            , "stb_087.db"
            , "stb_088.db"
            , "stb_089.db"
            , "stb_090.db"

            , "stb_091.db"
            , "stb_092.db"
            , "stb_093.db"
            , "stb_094.db"
            , "stb_095.db"
            , "stb_096.db"
            , "stb_097.db"
            , "stb_098.db"
            , "stb_099.db"
            , "stb_100.db"

            , "stb_101.db"
            , "stb_102.db"
            , "stb_103.db"
            , "stb_104.db"
            , "stb_105.db"
            , "stb_106.db"
            , "stb_107.db"
            , "stb_108.db"
            , "stb_109.db"
            , "stb_110.db"

            , "stb_111.db"
            , "stb_112.db"
            , "stb_113.db"
            , "stb_114.db"
            , "stb_115.db"
            , "stb_116.db"
            , "stb_117.db"
            , "stb_118.db"
            , "stb_119.db"
            , "stb_120.db"

            , "stb_121.db"
            , "stb_122.db"
            , "stb_123.db"
            , "stb_124.db"
            , "stb_125.db"
            , "stb_126.db"
            , "stb_127.db"
            , "stb_128.db"
            , "stb_129.db"
            , "stb_130.db"

            , "stb_131.db"
            , "stb_132.db"
            , "stb_133.db"
            , "stb_134.db"
            , "stb_135.db"
            , "stb_136.db"
            , "stb_137.db"
            , "stb_138.db"
            , "stb_139.db"
            , "stb_140.db"

            , "stb_141.db"
            , "stb_142.db"
            , "stb_143.db"
            , "stb_144.db"
            , "stb_145.db"
            , "stb_146.db"
            , "stb_147.db"
            , "stb_148.db"
            , "stb_149.db"
            , "stb_150.db"

            , "stb_151.db"
            , "stb_152.db"
            , "stb_153.db"
            , "stb_154.db"
            , "stb_155.db"
            , "stb_156.db"
            , "stb_157.db"
            , "stb_158.db"
            , "stb_159.db"
            , "stb_160.db"

            , "stb_161.db"
            , "stb_162.db"
            , "stb_163.db"
            , "stb_164.db"
            , "stb_165.db"
            , "stb_166.db"
            , "stb_167.db"
            , "stb_168.db"
            , "stb_169.db"
            , "stb_170.db"

            , "stb_171.db"
            , "stb_172.db"
            , "stb_173.db"
            , "stb_174.db"
            , "stb_175.db"
            , "stb_176.db"
            , "stb_177.db"
            , "stb_178.db"
            , "stb_180.db"
            , "stb_181.db"

            , "stb_200.db"
            , "stb_201.db"
            , "stb_202.db"

    };

    /**
     * Null until a device is chosen and assigned. Readers must handle null.
     */
    public static DeviceData currentDevice = null;

    /**
     * Seventeen entries. Indices 0 to 9 are the ten scene icons, 10 is custom, and 11 to 16 are
     * tv, sound, ac, outlet, sw and fan. The field is not final, so both the array and its
     * contents can be replaced at run time.
     */
    public static int[] itemsIcon = {
            R.drawable.icon_scene_001,
            R.drawable.icon_scene_002,
            R.drawable.icon_scene_003,
            R.drawable.icon_scene_004,
            R.drawable.icon_scene_005,
            R.drawable.icon_scene_006,
            R.drawable.icon_scene_007,
            R.drawable.icon_scene_008,
            R.drawable.icon_scene_009,
            R.drawable.icon_scene_010,
            R.drawable.icon_custom,
            R.drawable.icon_tv,
            R.drawable.icon_sound,
            R.drawable.icon_ac,
            R.drawable.icon_outlet,
            R.drawable.icon_sw,
            R.drawable.icon_fan,
    };

    /**
     * Indices 0 to 6 follow the RCTYPE order TV, AIR, SOUND, OUTLET, SW, FAN, CUSTOM, so
     * RCTYPE_FAN (5) selects the fan icon. Indices 7 to 9 hold the three abc icons. Valid indices
     * are 0 to 9, so RCTYPE_STB (10) or RC_STB_CODE (11) would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] rcItemsIconNormal = {
            R.drawable.tuhao_icon_tv_normal,
            R.drawable.tuhao_icon_air_normal,
            R.drawable.tuhao_icon_sound_normal,
            R.drawable.tuhao_icon_outlet_normal,
            R.drawable.tuhao_icon_switch_normal,
            R.drawable.tuhao_icon_fan_normal,
            R.drawable.tuhao_icon_custom_normal,
            R.drawable.icon_abc_a,
            R.drawable.icon_abc_ab,
            R.drawable.icon_abc_abc,
    };
    /**
     * Each slot holds one activity reference and starts null. Assigning a new activity replaces
     * the previous one.
     */
    public static MainActivity mContext;
    public static MainActivityChoose mContextChoose;

    /**
     * Both objects are created when the class loads, so they are non-null until reassigned. They
     * are separate objects, so a change to currentRC is not seen through currentRCChoose.
     */
    public static LeftItemData currentRC = new LeftItemData();
    public static LeftItemData currentRCChoose = new LeftItemData();

    /**
     * Stays null until a device handle is assigned.
     */
    public static GlDeviceHandle mDeviceHandle = null;

    /**
     * Java's default for an uninitialized static boolean makes this false at load, the same as the
     * explicit false on isSettingUpate.
     */
    public static boolean isScrollLayoutUp;
    public static boolean isSettingUpate = false;

    /**
     * Starts at 7, the value of CARRIER_38. The same starting value applies to the three fields
     * below.
     */
    public static byte CARRIER = 7;

    /**
     * Three independent carrier bytes for remote, timer and scene use. Changing one leaves the
     * others at their previous value.
     */
    public static byte RC_CARRIER = 7;
    public static byte RC_TIMECARRIER = 7;
    public static byte SCENE_CARRIER = 7;

    /**
     * Both current view references start null.
     */
    public static BaseView baseChoose = null;
    public static BaseView base = null;
    /**
     * Both lists start empty and are plain ArrayLists with no synchronization. They are not final,
     * so the reference itself can also be swapped.
     */
    public static List<BaseView> allBaseViews = new ArrayList<BaseView>();
    public static List<BaseView> allBaseViewsChoose = new ArrayList<BaseView>();
    public static boolean buttonFrame = false;
    /**
     * Starts at 1, which is TEXT_MEDIUM. The TEXT_ constants rise 0, 1, 2 from small to large.
     */
    public static int textSize = 1;
    public static final int TEXT_SMALL = 0;

    public static final int TEXT_MEDIUM = 1;
    public static final int TEXT_LARGE = 2;

    /**
     * The horizontal and vertical slop values are equal at 40 but are separate constants, so
     * either can change alone.
     */
    public static final int TOUCH_SLOP = 40;
    public static final int TOUCH_SLOP_V = 40;
    /**
     * All four feedback and press flags start false.
     */
    public static boolean ding = false;
    public static boolean vibrate = false;
    public static boolean isLongClick = false;
    public static boolean shakeForVoice = false;

    /**
     * A long, so arithmetic with other long values stays long. The value is 300.
     */
    public static final long longClickSleep = 300;

    /**
     * The delays rise 400, 800, 1000. The remote combination delay is exactly twice the local one.
     */
    public static final long combinationSleep = 400;
    public static final long remoteCombinationSleep = 800;
    public static final long remoteSceneSleep = 1000;

    /**
     * The forward reference to STUDY_TYPE_RC compiles because it is a qualified compile-time
     * constant, so this starts at 0. The comparison partners are the int STUDY_TYPE_RC and
     * STUDY_TYPE_SCENE, not the byte STUDY_TYPE_* codes.
     */
    public static int studyType = GlobalVars.STUDY_TYPE_RC;//学习类型，情景还是遥控器
    /**
     * An uninitialized static int defaults to 0, as do sceneId, sceneDelay and mSelectedChannel
     * below.
     */
    public static int studySubType;
    public static int sceneId;//此数据帮助学习情景跳转
    public static int sceneDelay;
    public static int mSelectedChannel;

    /**
     * Starts false until a share operation sets it.
     */
    public static boolean isSharing = false;//是否正在分享
    /**
     * The IRLIB_ scale starts at 1, unlike the RCTYPE scale. IRLIB_TV is 2 while RCTYPE_TV is 0,
     * so the two cannot be swapped for each other even though both AIR values are 1.
     */
    public static final int IRLIB_AIR_CONDITION = 1;
    public static final int IRLIB_TV = 2;
    public static final int IRLIB_STB = 3;

    /**
     * A mutable byte, so incrementing past 127 wraps to -128 unless the code checks the bound.
     */
    public static byte STUDY_POS = 0;

    /**
     * All three exceed 127, so casting them to byte gives negative values: 209 becomes -47, 211
     * becomes -45 and 178 becomes -78. Compare received bytes with (b & 0xFF) to match these ints.
     */
    public static final int CMD_SENDIR = 209; ///发射红外
    public static final int CMD_SENDRF = 211; ///发射射频
    public static final int CMD_STUDY_ACK = 178; ////收到学习红外后的命令
    /**
     * The edit and delete flags start false and are independent of each other.
     */
    public static boolean isEdit = false;//是否处于编辑状态
    public static boolean isDeleting = false;//是否正在删除


    /**
     * Together with configdev and configfb1, this starts null until assigned.
     */
    public static MyCamera glCamera;
    public static DeviceElement configdev;
    public static DeviceElement configfb1;
    /**
     * Null until assigned. Nothing here sets an initial value.
     */
    public static String key;
    /**
     * Unlike btnInfo and elements, this list is not created at load, so it is null until assigned.
     */
    public static ArrayList<IntelligentMatchBeen> resultList;
    public static boolean isScrollStop = false;
    /**
     * Null until a debug handle is assigned.
     */
    public static GlDebugHandle mDebugHandle = null;
    /**
     * Two separate service references, both null at load. Setting one leaves the other unchanged.
     */
    public static IChatService chatService;
    public static IChatService glchatService;
    //host
    public static int hostId = 0;
    /**
     * Null until an address is stored. Pair it with a null check before use.
     */
    public static String currentDeviceIp;

    /**
     * Both lists exist from class load, so they are empty rather than null until reassigned.
     */
    public static ArrayList<String> btnInfo = new ArrayList<>();
    public static ArrayList<DeviceElement> elements = new ArrayList<>();

    /**
     * Starts false.
     */
    public static boolean isQuit = false;

    //屏幕自适应的参数
    public static final int megneticRowDP = 12;
    /**
     * The row and column values are both 12 but are kept as separate constants.
     */
    public static final int megneticColumnDP = 12;

    /**
     * The three values step down by 8: 40, 32, 24.
     */
    public static final int LargeValue = 40;
    public static final int MediumValue = 32;
    public static final int SmallValue = 24;

    /**
     * This is the SQLCipher SQLiteDatabase class, not android.database.sqlite.SQLiteDatabase, so
     * it cannot be passed where the platform type is expected. It is null until opened and
     * assigned.
     */
    public static SQLiteDatabase db;//用户数据库
    /**
     * Both helper references start null.
     */
    public static DBHelper dbHelper;
    public static IMGDBHelper imgdbHelper;

    /**
     * A double starting at 0.0. Any value compared against it is widened to double.
     */
    public static double firmware = 0;
    /**
     * The connection and slave-check flags start false.
     */
    public static boolean devLocalConnect = false;
    public static boolean isCheckSlave = false;
    /**
     * Created empty at load.
     */
    public static ArrayList<String> dump = new ArrayList<>();
    /**
     * Both default to false as uninitialized static booleans.
     */
    public static boolean isCanMoveScroll;
    public static boolean monitorStopMove;

    /**
     * The action codes run 1 to 5 with no repeats.
     */
    public static final byte ACTION_CHOOSE_VIEW = 1;
    public static final byte ACTION_SHOW_VIEWS = 2;
    public static final byte ACTION_INPUT_TEXT = 3;
    public static final byte ACTION_CREATE_SCENE = 4;
    public static final byte ACTION_CREATE_RC = 5;

    /**
     * The message codes run 1 to 33 with gaps at 3, 7, 8 and 22. Apart from the pair at 24, no
     * value repeats.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_VERSION = 6;
    public static final int MESSAGE_CLICK_TOO_FAST = 18;
    public static final int MESSAGE_CREATE_WAIT_DONE = 9;
    public static final int MESSAGE_EDIT_WAIT_DONE = 10;
    public static final int MESSAGE_SCREENSHOT_DONE = 11;
    public static final int MESSAGE_SHARE_FAIL = 12;
    public static final int MESSAGE_SHARE_SUCCESS = 13;
    public static final int MESSAGE_LOAD_DEFAULT = 14;
    public static final int MESSAGE_LOAD_DEFAULT_DONE = 15;
    public static final int MESSAGE_GET_INFO = 16;
    public static final int MESSAGE_UPDATE_DONE = 17;
    public static final int MESSAGE_SLAVE_IS_DELETED = 19;
    public static final int MESSAGE_UPDATE_DB_DONE = 20;
    public static final int MESSAGE_RESTORE_FILE = 21;
    public static final int MESSAGE_RESTORE_DONE = 23;
    /**
     * Package-private, so only classes in com.sylarex.remotebox.util can read it. It shares 24
     * with MESSAGE_CONTINUE_STUDY, so the two cannot both be case labels in one switch.
     */
    static final int MESSAGE_FIRMWARE_VERSION = 24;
    public static final int MESSAGE_CONTINUE_STUDY = 24;
    public static final int MESSAGE_END_STUDY = 25;
    public static final int MESSAGE_CANCEL_STUDY_DIALOG = 26;
    public static final int MESSAGE_CREATE_DONE = 27;
    public static final int MESSAGE_NO_TABLE = 28;
    public static final int MESSAGE_UPDATE_COMPONENT = 29;
    public static final int MESSAGE_SCENE_START = 30;
    public static final int MESSAGE_SCENE_END = 31;
    public static final int MESSAGE_CALC_DONE = 32;
    public static final int MESSAGE_DOWN_DONE = 33;

    /**
     * The two values studyType is compared against: 0 is a remote and 1 is a scene.
     */
    public static final int STUDY_TYPE_RC = 0;
    public static final int STUDY_TYPE_SCENE = 1;      /////情景类型
    /**
     * Across RCTYPE_ and RC_*_CODE, every value from 0 to 11 appears exactly once. RCTYPE_STB (10)
     * is declared after RC_STB_CODE (11), so the source order does not follow the values.
     */
    public static final int RCTYPE_TV = 0;            //!< 对RCTYPE_AIR以外的电器的封装
    public static final int RCTYPE_AIR = 1;        //!< 空调
    public static final int RCTYPE_SOUND = 2;        //!< 音响
    public static final int RCTYPE_OUTLET = 3;        //!< 插座
    public static final int RCTYPE_SW = 4;            //!< 开关
    public static final int RCTYPE_FAN = 5;            //!< 风扇
    public static final int RCTYPE_CUSTOM = 6;        //!< 自定义按键
    public static final int RCTYPE_PANEL = 7;        //!< 情景面板
    public static final int RC_TV_CODE = 8;
    public static final int RC_AIR_CODE = 9;
    public static final int RC_STB_CODE = 11;
    public static final int RCTYPE_STB = 10;        //!< 机顶盒

    /**
     * Carrier-choice codes 1 and 2 for the remote and scene cases.
     */
    public static final int CHOOSE_RC_CARRIER = 1;
    public static final int CHOOSE_SCENE_CARRIER = 2;

    // 扫描SdCard
    public static final int  WRITE_EXTERNAL_STORAGE_CODE = 28;

    //输入框
    public static final int INPUT_NAME = 0;
    /**
     * Together with INPUT_NAME (0), the input codes run 0 to 8 with no repeats.
     */
    public static final int INPUT_CHANGE_LEFT_NAME = 1;
    public static final int INPUT_CHANGE_RIGHT_NAME = 2;
    public static final int INPUT_YKB_PASSWORD = 3;
    public static final int INPUT_SET_YKB_PASSWORD = 4;
    public static final int INPUT_GET_YKB_PERMISSION = 5;
    public static final int INPUT_YKB_OLD_PASSWORD = 6;
    public static final int INPUT_YKB_NEW_PASSWORD = 7;
    public static final int INPUT_YKB_EDIT_PASSWORD = 8;

    /**
     * The status values run 0 to 2 in the same order as the three LED broadcast codes.
     */
    public static final byte STATUS_RED = 0;
    public static final byte STATUS_GREEN = 1;
    public static final byte STATUS_YELLOW = 2;

    /**
     * STATE_NOTHING, ON and OFF are 1 to 3, and 4 is unused in this set. The direction states
     * below start at 5.
     */
    public static final int STATE_NOTHING = 1;//抬起或者松开
    public static final int STATE_ON = 2;
    public static final int STATE_OFF = 3;

    /**
     * Only TV_POWER, TV_AVTV, TV_MUTE, TV_DONE and the four arrows are public. The other TV_
     * constants are package-private and visible only inside com.sylarex.remotebox.util.
     */
    public static final int TV_POWER = 0;
    static final int TV_ZHISHI = 3;
    static final int TV_SLEEP = 4;
    /**
     * For digits 1 to 9 the index is the digit plus 4, so TV_1 is 5 and TV_9 is 13. TV_0 is 15,
     * not 14.
     */
    static final int TV_1 = 5;
    static final int TV_2 = 6;
    static final int TV_3 = 7;
    static final int TV_4 = 8;
    static final int TV_5 = 9;
    static final int TV_6 = 10;
    static final int TV_7 = 11;
    static final int TV_8 = 12;
    static final int TV_9 = 13;
    static final int TV_0 = 15;
    /**
     * The volume pair is 33 and 34, while the channel pair is ordered minus 22, plus 23.
     */
    static final int TV_SOUNDPLUS = 33;
    static final int TV_SOUNDMINES = 34;
    static final int TV_CHPLUS1 = 23;
    static final int TV_CHMINUS1 = 22;
    static final int TV_MENU = 29;
    public static final int TV_AVTV = 31;
    public static final int TV_MUTE = 37;
    static final int TV_PINGXIAN = 30;
    public static final int TV_DONE = 32;
    /**
     * The TV arrows run 25 to 28 in the order up, down, left, right. STATE_ directions use a
     * different order.
     */
    public static final int TV_UP = 25;
    public static final int TV_DOWN = 26;
    public static final int TV_LEFT = 27;
    public static final int TV_RIGHT = 28;

    /**
     * Every STB_ constant is package-private. For digits 1 to 9 the index is the digit minus 1,
     * and STB_0 is 9. For example, STB_5 is 4.
     */
    static final int STB_1 = 0;
    /**
     * STB_MUTE's 33 equals TV_SOUNDPLUS. TV and STB indices belong to separate tables and must not
     * be mixed.
     */
    static final int STB_MUTE = 33;
    static final int STB_SET = 45;
    static final int STB_LOVE = 34;
    static final int STB_2 = 1;
    static final int STB_3 = 2;
    static final int STB_4 = 3;
    static final int STB_5 = 4;
    static final int STB_6 = 5;
    static final int STB_7 = 6;
    static final int STB_8 = 7;
    static final int STB_9 = 8;
    static final int STB_0 = 9;
    static final int STB_WAIT = 12;
    static final int STB_CHPLUS = 13;
    static final int STB_CHMINUS = 14;
    static final int STB_SOUNDPLUS = 15;
    static final int STB_SOUNDMINUS = 16;
    /**
     * The STB arrows follow the same up, down, left, right order as the TV arrows, 8 lower. STB_UP
     * 17 plus 8 gives TV_UP 25.
     */
    static final int STB_UP = 17;
    static final int STB_DOWN = 18;
    static final int STB_LEFT = 19;
    static final int STB_RIGHT = 20;
    static final int STB_OK = 21;
    static final int STB_EXIT = 22;
    static final int STB_MENU = 23;
    static final int STB_RETURN = 28;

    /**
     * The directions rise clockwise: up 5, right 6, down 7, left 8, with center at 9 and the
     * two-step states at 10 and 11.
     */
    public static final int STATE_UP = 5;
    public static final int STATE_DOWN = 7;
    public static final int STATE_LEFT = 8;
    public static final int STATE_RIGHT = 6;
    public static final int STATE_CENTER = 9;
    public static final int STATE_TWO_UP = 10;
    public static final int STATE_TWO_DOWN = 11;

    /**
     * For switch letter k, counting A as 0, ON is 12 + 2k and OFF is 13 + 2k. For C (k = 2), that
     * gives 16 and 17.
     */
    public static final int STATE_ABC_A_ON = 12;
    public static final int STATE_ABC_A_OFF = 13;
    public static final int STATE_ABC_B_ON = 14;
    public static final int STATE_ABC_B_OFF = 15;
    public static final int STATE_ABC_C_ON = 16;
    public static final int STATE_ABC_C_OFF = 17;
    public static final int STATE_ABC_D_ON = 18;
    public static final int STATE_ABC_D_OFF = 19;

    //语音识别
    public static final byte REQUEST_VOICE = 10;
    /**
     * REQUEST_QR (11) follows REQUEST_VOICE (10). Both are bytes that repeat SHAREFAIL and
     * SHAREWEIBO from the opening group.
     */
    public static final byte REQUEST_QR = 11;

}
