/*
 * Android Service that hands its whole lifecycle to a HeartBeatLogic, exactly as HeartBeatService
 * does: onCreate builds and initialises it, onBind returns its serviceBinder, onDestroy
 * uninitialises it.
 */
package com.sylarex.remotebox.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 
 * 心跳监测服务
 *
 */
public class HeartBeatServiceFujin extends Service {

    public HeartBeatLogic heartBeatLogic;

    @Override
    public IBinder onBind(Intent intent) {
        // Android runs onCreate before onBind, so heartBeatLogic is set here.
        return heartBeatLogic.serviceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        heartBeatLogic = new HeartBeatLogic(this);
        heartBeatLogic.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        heartBeatLogic.uninit();
    }

}
