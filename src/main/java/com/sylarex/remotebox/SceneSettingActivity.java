/*
 * Edits one scene action: a name, a delay, a target device address and a code payload that is
 * either learned as an IR or RF signal through the shared chat service or picked in another
 * activity. Learn requests go out through chatService.sendStudy, and their results come back later
 * as broadcasts that mBroadcastReceiver turns into receiveData and codeType. The device picker
 * sets deviceAddr, and onActivityResult stores a chosen code. Pressing the tick validates the
 * fields and returns them with result code 25, under the same bundle keys onCreate reads when
 * ACTION is 1.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SceneSettingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Values for codeType. NONE stays until a code is loaded, learned or chosen. The value is
     * returned under CODE_TYPE, and onCreate maps it back to a label when editing.
     */
    public static int CODE_TYPE_NONE = -1;
    public static int CODE_TYPE_IR = 0;
    public static int CODE_TYPE_RF = 1;
    public static int CODE_TYPE_CHOOSE = 2;
    public static int CODE_TYPE_SWITCH = 3;

    /**
     * Code payload that will be saved. While it is null the tick button refuses to save and shows
     * DIALOG_NO_DATA.
     */
    private byte[] receiveData;
    /**
     * actionX keeps the ACTION extra from onCreate so the save handler can echo it back to the
     * caller unchanged.
     */
    private int action, actionX;
    /**
     * 0 selects the local gateway, shown by the name from getChooseFromDeviceList. Any other value
     * is a slave address whose name comes from getNameFromSlaveList.
     */
    public byte deviceAddr;
    private int codeType;
    /**
     * Wheel position last reported in createCustomDialogSW. Index 0 is the local entry, and index
     * n maps to dList entry n-1.
     */
    private int chooseItem;

    private IChatService chatService;
    private TextView textTimerDevice;
    private TextView studyTextview;
    private RelativeLayout rlDevice, rlCode;
    private String[] array;
    private List<String> slaves = new ArrayList<String>();
    private DownMenu downSlave;
    private LinearLayout layoutTimerName;
    private LinearLayout layoutTimerDevice;
    private TextView textTimerName;

    public ProgressTool progressTool;

    /**
     * Menu entries for choosing where the code comes from. They are built once by setCustom and
     * shown by Tools.createCustomDialog when the code row is tapped.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    /**
     * Ids passed to showDialog. onCreateDialog turns each one into an alert with its own message.
     */
    public final int DIALOG_NAME_BLANK = 1;
    public final int DIALOG_NO_DELAY = 2;
    public final int DIALOG_DELAY_ERROR = 3;
    public final int DIALOG_STUDY_TIMEOUT = 4;
    public final int DIALOG_NO_CONTROL_CODE = 5;
    public final int DIALOG_NO_DATA = 6;
    private boolean isCombination;
    private boolean isScene;
    private String timerName;
    private int sceneId;

    /**
     * List order decides position, and each entry gets the top, middle, bottom or cancel layout to
     * match. The three learn entries open the waiting dialog before the keep-alive check, so it
     * appears even when no study request is sent.
     */
    private void setCustom() {
        mItems.add(new DialogItem(R.string.timer_choose_codec, R.layout.custom_dialog_flat_top_normal) {
            public void onClick() {
                Intent intent = new Intent(SceneSettingActivity.this, MainActivityChoose.class);
                // The chooser's answer is handled in onActivityResult, which checks for result
                // code 24 rather than this request code.
                SceneSettingActivity.this.startActivityForResult(intent, 24);
                GlobalVars.isSceneChooseState = true;
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.learn_ir, R.layout.custom_dialog_flat_mid_normal) {
            public void onClick() {
                // The two bytes passed to sendStudy pick the learn mode: IR uses its own first
                // byte, while both RF entries share 0xB3 and differ only in the second byte.
                showWaitingDialog();
                if (chatService.getKeepAlive()) {
                    chatService.sendStudy((byte) 0xB1, (byte) 0x00);
                }
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.study_rf315_text, R.layout.custom_dialog_flat_mid_normal) {
            public void onClick() {
                showWaitingDialog();
                if (chatService.getKeepAlive()) {
                    chatService.sendStudy((byte) 0xB3, (byte) 0x00);
                }
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.study_rf433_text, R.layout.custom_dialog_flat_bottom_normal) {
            public void onClick() {
                showWaitingDialog();
                if (chatService.getKeepAlive()) {
                    chatService.sendStudy((byte) 0xB3, (byte) 0x01);
                }
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCombination = false;
        isScene = false;
        // Reset before the extras are read, so a new action starts with no code type and no label.
        codeType = CODE_TYPE_NONE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.scene_setting_activity);
        setCustom();
        EditText itemEtDelay = (EditText) this.findViewById(R.id.item_et_delay);
        // Default delay for a new action; edit mode overwrites it below.
        itemEtDelay.setText("1");
        Bundle bundle = getIntent().getExtras();
        // ACTION 1 means an existing action is being edited and its fields arrive in this bundle.
        // Any other value opens a blank form with only the default delay.
        int action = bundle.getInt("ACTION");
        actionX = action;
        TextView tvAction = (TextView) findViewById(R.id.tv_action_device);
        // Labels the device row from deviceAddr: 0 shows the current gateway's name, or the
        // create-gateway string when none is chosen. This block runs again below, after edit mode
        // loads the saved address.
        if (deviceAddr == 0) {
            // A null dbHelper means the app's shared state is not set up. The code kills its own
            // process and starts the package's launch intent.
            if (GlobalVars.dbHelper == null) {
                android.os.Process.killProcess(android.os.Process.myPid());
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
            DeviceData dd = GlobalVars.dbHelper.getChooseFromDeviceList();
            if (dd != null) {
                tvAction.setText(this.getString(R.string.text_action_device) + dd.name);
            } else {
                tvAction.setText(this.getString(R.string.text_action_device) + this.getResources().getString(R.string.create_rc_gateway));
            }
        } else {
            tvAction.setText(this.getString(R.string.text_action_device) + GlobalVars.dbHelper.getNameFromSlaveList(deviceAddr));
        }
        // Edit mode: the name, delay, address, code type and payload are all reloaded from the
        // extras, in the same keys the save handler writes.
        if (action == 1) {
            int delay = bundle.getInt("ACTION_DELAY");
            String name = bundle.getString("ACTION_NAME");
            EditText itemEtAction = (EditText) this.findViewById(R.id.item_et_action);
            itemEtAction.setText(name);
            itemEtDelay.setText(String.format(Locale.ENGLISH, "%d", delay));
            // Read after the first label block, so the device label is rebuilt further down for
            // this address.
            deviceAddr = bundle.getByte("SLAVE_ADDR");
            codeType = bundle.getInt("CODE_TYPE");
            TextView tvCodeType = (TextView) findViewById(R.id.tv_action_code);
            // A code type outside the four known values leaves the code label as it is in the
            // layout.
            if (codeType == CODE_TYPE_IR) {
                tvCodeType.setText(this.getString(R.string.timer_action) + this.getString(R.string.settime_studyir_tip));
            } else if (codeType == CODE_TYPE_RF) {
                tvCodeType.setText(this.getString(R.string.timer_action) + this.getString(R.string.settime_studyrf_tip));
            } else if (codeType == CODE_TYPE_CHOOSE) {
                tvCodeType.setText(this.getString(R.string.timer_action) + this.getString(R.string.text_action_invoke));
            } else if (codeType == CODE_TYPE_SWITCH) {
                tvCodeType.setText(this.getString(R.string.timer_action) + this.getString(R.string.text_code_sw));
            }
            // May be null when the edited action had no payload, and then saving stays blocked
            // until a new code is learned or chosen.
            receiveData = bundle.getByteArray("CODE_DATA");
            if (deviceAddr == 0) {
                if (GlobalVars.dbHelper == null) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
                DeviceData dd = GlobalVars.dbHelper.getChooseFromDeviceList();
                if (dd != null) {
                    tvAction.setText(this.getString(R.string.text_action_device) + dd.name);
                } else {
                    tvAction.setText(this.getString(R.string.text_action_device) + this.getResources().getString(R.string.create_rc_gateway));
                }
            } else {
                tvAction.setText(this.getString(R.string.text_action_device) + GlobalVars.dbHelper.getNameFromSlaveList(deviceAddr));
            }
        }

        rlDevice = (RelativeLayout) findViewById(R.id.item_device);
        rlCode = (RelativeLayout) findViewById(R.id.item_code);
        // Tapping the device row opens the wheel picker, which may change deviceAddr and its
        // label.
        rlDevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createCustomDialogSW(SceneSettingActivity.this, R.style.CustomDialogNewEx);
            }
        });
        // Tapping the code row opens the source menu built by setCustom.
        rlCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.createCustomDialog(SceneSettingActivity.this, mItems, R.style.CustomDialogNewT);
            }
        });
        ((ImageView) this.findViewById(R.id.image_header_back)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) this.findViewById(R.id.image_header_tick)).setOnClickListener(new OnClickListener() {
            // Checks run in order and the first failure shows its dialog and stops. For example,
            // "12" saves 12, while "-3" fails isDigitsOnly. "99999999999" passes isDigitsOnly but
            // overflows parseInt, and ends in the same delay error dialog.
            public void onClick(View v) {
                EditText itemEtAction = (EditText) findViewById(R.id.item_et_action);
                EditText itemEtDelay = (EditText) findViewById(R.id.item_et_delay);
                String name = itemEtAction.getText().toString();
                String delayTime = itemEtDelay.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showDialog(DIALOG_NAME_BLANK);
                } else if (TextUtils.isEmpty(delayTime)) {
                    showDialog(DIALOG_NO_DELAY);
                } else if (!TextUtils.isDigitsOnly(delayTime)) {
                    showDialog(DIALOG_DELAY_ERROR);
                } else if (receiveData == null) {
                    showDialog(DIALOG_NO_DATA);
                } else {
                    int delay;
                    try {
                        delay = Integer.parseInt(delayTime);
                    } catch (NumberFormatException e) {
                        showDialog(DIALOG_DELAY_ERROR);
                        return;
                    }
                    // These keys mirror the ones onCreate reads, so the caller can pass this
                    // bundle straight back in to edit the action.
                    Bundle bundle = new Bundle();
                    bundle.putInt("ACTION_DELAY", delay);
                    bundle.putString("ACTION_NAME", name);
                    bundle.putByte("SLAVE_ADDR", deviceAddr);
                    bundle.putInt("CODE_TYPE", codeType);
                    bundle.putByteArray("CODE_DATA", receiveData);
                    bundle.putInt("ACTION", actionX);
                    Intent mIntent = new Intent();
                    mIntent.putExtras(bundle);
                    // Result code 25 marks a saved action. Leaving through the back arrow or the
                    // back key finishes without setting a result.
                    SceneSettingActivity.this.setResult(25, mIntent);
                    finish();
                }
            }
        });

        GlobalVars.studyType = 1;
        // Study results arrive on this action. On Android 13 and later the receiver is registered
        // as not exported, so other apps' broadcasts are not delivered to it. onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
        // The service comes from shared globals. showWaitingDialog checks it for null, but the
        // learn menu entries call it directly.
        chatService = GlobalVars.glchatService;

        // Configured once here; showWaitingDialog and hideWaitingDialog both reuse this instance.
        progressTool = new ProgressTool(this);
        ProgressToolOption opt = new ProgressToolOption();
        opt.longTimeout = 1600;
        opt.shortTimeout = 1000;
        opt.waittingTimeout = 0;
        opt.showImage = true;
        progressTool.setOption(opt);
    }

    private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
    /**
     * BROADCAST_ACK 1 carries a learned IR code and 2 a learned RF code; 23 reports a study
     * timeout and other values are ignored. Every handled case closes the waiting dialog first.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_NAME)) {
                byte ack = intent.getExtras().getByte("BROADCAST_ACK");
                switch (ack) {
                    case 1:
                        hideWaitingDialog();
                        // The first byte is overwritten in place in the received array (0xD1 here,
                        // 0xD3 for RF) before the array becomes receiveData.
                        byte[] dataIR = intent.getExtras().getByteArray("DATA");
                        dataIR[0] = (byte) 0xD1;
                        receiveData = dataIR;
                        codeType = CODE_TYPE_IR;
                        TextView tvIR = (TextView) findViewById(R.id.tv_action_code);
                        tvIR.setText(getString(R.string.timer_action) + getString(R.string.settime_studyir_tip));
                        break;
                    // Timeout keeps any earlier receiveData and codeType, so a previously chosen
                    // code is still saved.
                    case 23:
                        hideWaitingDialog();
                        showDialog(DIALOG_STUDY_TIMEOUT);
                        break;
                    case 2:
                        hideWaitingDialog();
                        byte[] data = intent.getExtras().getByteArray("DATA");
                        data[0] = (byte) 0xD3;
                        receiveData = data;
                        codeType = CODE_TYPE_RF;
                        TextView tvRF = (TextView) findViewById(R.id.tv_action_code);
                        tvRF.setText(getString(R.string.timer_action) + getString(R.string.settime_studyrf_tip));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    AdapterView.OnItemClickListener popslaveItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            downSlave.dismiss();
            byte localaddr = GlobalVars.currentRC.addr;
            for (int i = 0; i < allDevices.size(); i++) {
                DeviceElement device = allDevices.get(i);
                if (device.name.equals(array[position])) {
                    byte slaveaddr = device.address;
                    textTimerDevice.setText(array[position]);
                    break;
                }
            }
            if (position == 0) {
                DeviceData dd = GlobalVars.dbHelper.getChooseFromDeviceList();
                if (dd != null) {
                    textTimerDevice.setText(dd.name);
                } else {
                    textTimerDevice.setText(getResources().getString(R.string.create_rc_gateway));
                }
            }
        }
    };

    /**
     * Slave list loaded each time the wheel picker opens. Wheel index i maps to entry i-1, because
     * index 0 is the local gateway.
     */
    private List<DeviceElement> dList;
    List<DeviceElement> allDevices;

    /**
     * Builds a bottom-anchored dialog with one wheel of names: the gateway first, then the slaves
     * in dList order. For example, gateway "Home" and slaves A and B give [Home, A, B], and
     * confirming on B (index 2) sets deviceAddr to dList.get(1).address. The hourW field is reused
     * for this wheel.
     */
    public Dialog createCustomDialogSW(Context context, int themeResId) {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        final Dialog dialog = new Dialog(context, themeResId);
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogsw_layout, null);
        contentView.addView(item);
        dList = GlobalVars.dbHelper.getAllFromSlaveList();
        List<String> items = new ArrayList<String>();
        DeviceData dd = GlobalVars.dbHelper.getChooseFromDeviceList();
        if(dd != null){
            items.add(dd.name);
        } else {
            items.add(getResources().getString(R.string.create_rc_gateway));
        }
        for (int i = 0; i < dList.size(); i++) {
            items.add(dList.get(i).name);
        }
        hourW = (WheelView) item.findViewById(R.id.hour);
        // Always true, since the gateway entry is added above before any slave.
        if (items.size() > 0) {
            String[] data = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                data[i] = items.get(i);
            }
            hourW.setViewAdapter(new ArrayWheelAdapter<String>(this, data));
        }
        hourW.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                chooseItem = newValue;
            }
        });
        // Reset on every open, so confirming without scrolling picks the local gateway even if a
        // slave was picked last time.
        chooseItem = 0;//默认选择本地
        TextView bt_ok = (TextView) item.findViewById(R.id.settime_ok);
        TextView bt_cancle = (TextView) item.findViewById(R.id.settime_cancle);
        bt_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any index 0 or below maps to the local gateway address 0; higher indexes take
                // the slave address at index minus one.
                if (chooseItem <= 0) {//选择了本地
                    deviceAddr = 0;
                } else {
                    if (chooseItem - 1 > dList.size()) {
                        return;
                    }
                    deviceAddr = dList.get(chooseItem - 1).address;
                }
                // The label is rebuilt with the same rule onCreate uses, so it always matches the
                // stored deviceAddr.
                TextView tvAction = (TextView) findViewById(R.id.tv_action_device);
                if (deviceAddr == 0) {
                    DeviceData dd = GlobalVars.dbHelper.getChooseFromDeviceList();
                    if (dd != null) {
                        tvAction.setText(getString(R.string.text_action_device) + dd.name);
                    } else {
                        tvAction.setText(getString(R.string.text_action_device) + getResources().getString(R.string.create_rc_gateway));
                    }
                } else {
                    tvAction.setText(getString(R.string.text_action_device) + GlobalVars.dbHelper.getNameFromSlaveList(deviceAddr));
                }
                dialog.dismiss();
            }
        });
        bt_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Bottom gravity anchors the window to the screen's lower edge. A minimum width larger
        // than any screen stretches the content to the dialog's full width.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;// 设置x坐标
        params.y = -1000;// 设置y坐标
        params.gravity = Gravity.BOTTOM;
        contentView.setMinimumWidth(10000);
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        // Showing a dialog for a finishing activity can fail because its window is going away, so
        // the dialog is only shown while the activity is still alive.
        if (context instanceof Activity
                && !((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;

    }

    private WheelView hourW, minuteW;
    private int curHours, curMinutes, chooseHour, chooseMinute;
    private TextView setTimeTextview;

    /**
     * Hour and minute picker with wheels 0 to 23 and 0 to 59, preset to the current time. On OK it
     * writes a zero-padded time into setTimeTextview. For example, 9 and 5 become "09" plus the
     * hour label plus "05" plus the minute label.
     */
    public Dialog createCustomDialog(Context context, int themeResId) {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        final Dialog dialog = new Dialog(context, themeResId);
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogex_layout, null);
        contentView.addView(item);

        hourW = (WheelView) item.findViewById(R.id.hour);
        hourW.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
        minuteW = (WheelView) item.findViewById(R.id.minute);
        minuteW.setViewAdapter(new NumericWheelAdapter(this, 0, 59));
        TextView bt_ok = (TextView) item.findViewById(R.id.settime_ok);
        TextView bt_cancle = (TextView) item.findViewById(R.id.settime_cancle);
        bt_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseHour = hourW.getCurrentItem();
                chooseMinute = minuteW.getCurrentItem();
                String strhour = String.format(Locale.ENGLISH, "%02d", chooseHour);
                String strminutes = String.format(Locale.ENGLISH, "%02d", chooseMinute);
                setTimeTextview.setText(strhour + getResources().getString(R.string.time_hour) + strminutes + getResources().getString(R.string.time_minute));
                dialog.dismiss();
            }
        });
        bt_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;// 设置x坐标
        params.y = -1000;// 设置y坐标
        params.gravity = Gravity.BOTTOM;
        contentView.setMinimumWidth(10000);
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        if (context instanceof Activity
                && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        // Preset after the dialog is shown, so the wheels open on the device's current hour and
        // minute.
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        curHours = ca.get(Calendar.HOUR_OF_DAY);
        curMinutes = ca.get(Calendar.MINUTE);

        hourW.setCurrentItem(curHours);
        minuteW.setCurrentItem(curMinutes);
        return dialog;

    }

    /**
     * Opens the learning progress dialog. Both its button and its cancel path ask the service to
     * stop studying, and the button also closes the dialog through showSuccess.
     */
    private void showWaitingDialog() {
        progressTool.showDialog(getResources().getString(R.string.dialog_studying), false,
                true, null, new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (chatService != null) {
                            chatService.cancleStudy();
                        }
                        progressTool.showSuccess();
                    }
                }, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (chatService != null) {
                            chatService.cancleStudy();
                        }
                    }
                });
    }

    /**
     * Closes the progress dialog through showSuccess. The receiver calls it for every ack it
     * handles, including the timeout.
     */
    private void hideWaitingDialog() {
        progressTool.showSuccess();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so broadcasts stop reaching this
        // destroyed instance.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 构造控制面板开关数据包
     */
    private byte[] controlPanelPacket(byte curType, boolean isON, byte curIndex, byte curProject) {
        byte[] order = new byte[24];
        order[0] = (byte) 0xff;
        order[1] = (byte) 0xee;
        order[2] = (byte) 0xd5;
        if (isON) {
            order[3] = 0x00;
        } else {
            order[3] = 0x01;
        }
        order[4] = curType;
        order[5] = 0x00;
        order[6] = 0x00;
        order[7] = 0x00;
        order[8] = 0x00;
        order[9] = 0x0b;
        order[10] = 0x00;
        order[11] = curIndex;
        order[12] = 0x00;
        order[13] = 0x00;
        order[14] = 0x00;
        order[15] = 0x00;
        order[16] = 0x00;
        order[17] = 0x00;
        order[18] = 0x00;
        order[19] = 0x00;
        order[20] = 0x00;
        // Computed after bytes 2 to 20 are final; changing any of them after this line would leave
        // the checksum stale.
        order[21] = doCRC(order, 2, 20);
        order[22] = (byte) 0xef;
        order[23] = (byte) 0xfe;
        return order;
    }

    /**
     * Adds the unsigned values of bytes start through end, both inclusive, and keeps only the low
     * 8 bits. For example, 0xD5, 0x02, 0x0B and 0x01 sum to 0xE3, while 0xFF plus 0x02 gives 0x101
     * and returns 0x01.
     */
    private byte doCRC(byte[] data, int start, int end) {
        int mCRC = 0;
        for (int i = start; i <= end; i++) {
            mCRC += (0xFF & data[i]);
        }
        return (byte) mCRC;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME is consumed. For BACK only the first press finishes the activity, so a held key
        // that repeats does not call finish again.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                this.finish();
            }
        }
        return false;
    }

    /**
     * Each id builds a CustomAlertDialog with a title, a message and one confirm button that
     * cancels it. An unknown id returns null. The framework keeps the dialog created for each id
     * and reuses it on later showDialog calls.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        switch (id) {
            case DIALOG_NAME_BLANK:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(getResources().getString(R.string.text_action_name_blank));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            case DIALOG_NO_DELAY:
                builder.setTitle(getResources().getString(R.string.decode_common_tip))
                        .setMessage(getResources().getString(R.string.text_action_delay_blank));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            case DIALOG_DELAY_ERROR:
                builder.setTitle(getResources().getString(R.string.decode_common_tip))
                        .setMessage(getResources().getString(R.string.text_action_delay_invalid));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            case DIALOG_STUDY_TIMEOUT:
                builder.setTitle(getResources().getString(R.string.decode_common_tip))
                        .setMessage(getResources().getString(R.string.dialog_study_timeout));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            case DIALOG_NO_CONTROL_CODE:
                builder.setTitle(getResources().getString(R.string.decode_common_tip))
                        .setMessage(getResources().getString(R.string.text_action_code_invalid));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            case DIALOG_NO_DATA:
                builder.setTitle(getResources().getString(R.string.decode_common_tip))
                        .setMessage(getResources().getString(R.string.text_action_no_action));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    /**
     * Only result code 24 from the chooser is handled, whatever the request code. A code is taken
     * only when exactly one is returned; any other count keeps the previous receiveData and
     * codeType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 24) {
            boolean choosesw = data.getExtras().getBoolean("CHOOSE_SW");
            ArrayList codelist = data.getExtras().getParcelableArrayList("LIST_CODEC");
            if (codelist.size() == 1) {
                byte[] chosenCode = (byte[]) codelist.get(0);
                this.receiveData = chosenCode;
                // CHOOSE_SW tells a switch code apart from an invoked one, and each gets its own
                // codeType and label.
                if (choosesw) {
                    codeType = CODE_TYPE_SWITCH;
                    TextView tvCodeType = (TextView) findViewById(R.id.tv_action_code);
                    tvCodeType.setText(this.getString(R.string.timer_action) + this.getString(R.string.text_code_sw));
                } else {
                    codeType = CODE_TYPE_CHOOSE;
                    TextView tvCodeType = (TextView) findViewById(R.id.tv_action_code);
                    tvCodeType.setText(this.getString(R.string.timer_action) + this.getString(R.string.text_action_invoke));
                }
            }
        }
    }

    /**
     * Builds a control byte. With isallswitch set it gives 0xff when studying and 0xf0 otherwise.
     * For one channel it sets bit who+3, and for study also sets bit who-1, which is otherwise
     * cleared. For example, who 1 gives 0x11 when studying and 0x10 when not, and who 2 gives 0x22
     * or 0x20. With who from 1 to 4, both bits stay inside the byte.
     */
    public byte excuteControlPanel(boolean isStudy, int who, boolean isallswitch) {
        byte ret = (byte) 0xff;
        if (isallswitch) {
            if (!isStudy) {
                ret = (byte) 0xf0;
            }
        } else {
            byte staticBinary = (byte) (1 << (who + 3));
            if (isStudy) {
                ret = (byte) (staticBinary | (1 << (who - 1)));
            } else {
                ret = (byte) (staticBinary & (~(1 << (who - 1))));
            }
        }

        return ret;
    }
}
