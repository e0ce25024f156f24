package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.Locale;

/**
 * Adds a slave device through the gateway: searches for a slave in pairing mode, asks the user
 * when one asks to be added, stores it in the slave list and reports the outcome, then finishes.
 */
public class AddDeviceActivity extends Activity {

    private final byte DIALOG_ADD_ASK = 2;
    private final byte DIALOG_ADD_SW_ASK = 11;
    private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
    public ProgressTool progressTool;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(ACTION_NAME)) {
                return;
            }
            byte acks = intent.getExtras().getByte("BROADCAST_ACK");
            byte type2;
            switch (acks) {
                case GlobalVars.BROADCAST_ASKFOR_ADD: {
                    byte type = intent.getExtras().getByte("BROADCAST_ACK_VALUE2");
                    type2 = (byte) ((type & 0xF0) >> 4);
                    // As in DevicesTab, a scene board (0xB) is not asked about.
                    if (type2 == (byte) 0x3 || type2 == (byte) 0x4) {
                        progressTool.hintDialog();
                        showDialog(DIALOG_ADD_SW_ASK);
                    } else if (type2 != (byte) 0xB) {
                        progressTool.hintDialog();
                        showDialog(DIALOG_ADD_ASK);
                    }
                    break;
                }
                case GlobalVars.BROADCAST_ADD_SUCCESS: {
                    byte r_address = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
                    byte type = intent.getExtras().getByte("BROADCAST_ACK_VALUE2");
                    byte r_temperature = intent.getExtras().getByte("BROADCAST_ACK_VALUE3");
                    type2 = (byte) ((type & 0xF0) >> 4);
                    // Returns false when DevicesTab, still listening below, has stored it already.
                    GlobalVars.dbHelper.insertToSlaveList(r_address, String.format(Locale.ENGLISH, "%d", r_address & 0xFF), type2, (byte) 0, (byte) 0, r_temperature);
                    int text;
                    if (type2 == 3 || type2 == 4) {
                        text = R.string.dialog_add_sw_success;
                    } else if (type2 == 11) {
                        text = R.string.text_add_success;
                    } else {
                        text = R.string.dialog_add_device_success;
                    }
                    progressTool.showSuccess(getResources().getString(text), true);
                    break;
                }
                case GlobalVars.BROADCAST_ADD_FAIL:
                    progressTool.showFail(getResources().getString(R.string.dialog_add_device_fail), true);
                    break;
                case GlobalVars.BROADCAST_DEV_EXIST:
                    progressTool.showFail(getResources().getString(R.string.text_exist), true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        progressTool = new ProgressTool(this);
        ProgressToolOption option = new ProgressToolOption();
        option.longTimeout = 1600;
        option.shortTimeout = 1000;
        option.waittingTimeout = 0;
        option.showImage = true;
        progressTool.setOption(option);
        if (GlobalVars.chatService == null) {
            finish();
            return;
        }
        showWaiting();
        GlobalVars.chatService.findSlaveDevice();
    }

    /**
     * Shows the waiting dialog without a timeout; cancelling it with back closes the screen.
     */
    private void showWaiting() {
        progressTool.showDialog(getResources().getString(R.string.wait_a_monent),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        finish();
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id != DIALOG_ADD_ASK && id != DIALOG_ADD_SW_ASK) {
            return null;
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(AddDeviceActivity.this);
        builder.setTitle(R.string.home_common_tip)
                .setMessage(id == DIALOG_ADD_SW_ASK ? R.string.dialog_ask_sw_device : R.string.dialog_ask_add_device);
        builder.setPositiveButton(R.string.dialog_add_device_sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showWaiting();
                        GlobalVars.chatService.addSlaveDevice();
                    }
                });
        builder.setNegativeButton(R.string.dialog_add_device_cancle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        finish();
                    }
                });
        // Back must go through the buttons, so the screen never stays open with nothing pending.
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        progressTool.hintDialog();
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
