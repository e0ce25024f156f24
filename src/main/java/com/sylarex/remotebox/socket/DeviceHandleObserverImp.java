/*
 * Turns the native library's device-host update result into an app-wide broadcast, action
 * "onDeviceHostUpdateResponse" with a boolean "isSuccess" extra, and logs it too.
 */
package com.sylarex.remotebox.socket;

import android.content.Intent;
import android.util.Log;

import com.sylarex.remotebox.util.GlobalVars;
import com.gl.GlDeviceHandleObserver;

public class DeviceHandleObserverImp extends GlDeviceHandleObserver {

    @Override
    public void onDeviceHostUpdateResponse(boolean isSuccess) {
        Log.e("onDeviceHostUpdate"," isSuccess:"+isSuccess);
        Intent intent = new Intent();
        intent.setAction("onDeviceHostUpdateResponse");
        intent.putExtra("isSuccess",isSuccess);
        // GlobalVars.mContext must be set before this callback fires, otherwise this line throws
        // NullPointerException.
        GlobalVars.mContext.sendBroadcast(intent);
    }
}
