/*
 * Receives the native library's debug callbacks and writes each message to Android's error log
 * under a tag naming its category: output, network, link, database or device. SoLibraryInit
 * attaches an instance to the debug handle it stores in GlobalVars.
 */
package com.sylarex.remotebox.socket;

import android.util.Log;

import com.gl.GlDebugHandleObserver;

public class DebugHandleObserverImp extends GlDebugHandleObserver {
    @Override
    public void onDebugLogOutputResponse(String tag) {
        Log.e("DebugLogOutput", " log:"+tag);
    }

    @Override
    public void onDebugNetworkLogResponse(String tag) {
        Log.e("DebugNetworkLog", " log:"+tag);
    }

    @Override
    public void onDebugLinkLogResponse(String tag) {
        Log.e("DebugLinkLog", " log:"+tag);
    }

    @Override
    public void onDebugDatabaseLogResponse(String tag) {
        Log.e("DebugDatabaseLog", " log:"+tag);
    }

    @Override
    public void onDebugDeviceLogResponse(String tag) {
        Log.e("DebugDeviceLog", " log:"+tag);
    }

    /**
     * User, security and macro messages are dropped: these three overrides have empty bodies.
     */
    @Override
    public void onDebugUserLogResponse(String tag) {
    }

    @Override
    public void onDebugSecurityLogResponse(String tag) {
    }

    @Override
    public void onDebugMacroLogResponse(String tag) {
    }

}
