package com.sylarex.remotebox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.GlobalVars;

/**
 * Adds a slave device through the gateway: it searches for a slave in pairing mode and waits for
 * the gateway's answer. DevicesTab, below it, asks the user, stores the slave and reports the
 * outcome, so this screen closes as soon as the gateway answers.
 */
public class AddDeviceActivity extends Activity {

    private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
    public ProgressTool progressTool;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(ACTION_NAME)) {
                return;
            }
            switch (intent.getExtras().getByte("BROADCAST_ACK")) {
                case GlobalVars.BROADCAST_DEV_EXIST:
                    Toast.makeText(AddDeviceActivity.this, R.string.text_exist, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case GlobalVars.BROADCAST_ASKFOR_ADD:
                case GlobalVars.BROADCAST_ADD_FAIL:
                    finish();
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
        if (GlobalVars.chatService == null) {
            finish();
            return;
        }
        registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_NAME));
        progressTool = new ProgressTool(this);
        ProgressToolOption option = new ProgressToolOption();
        option.showImage = true;
        progressTool.setOption(option);
        progressTool.showDialog(getResources().getString(R.string.wait_a_monent),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        finish();
                    }
                });
        GlobalVars.chatService.findSlaveDevice();
    }

    @Override
    protected void onDestroy() {
        if (progressTool != null) {
            progressTool.hintDialog();
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
