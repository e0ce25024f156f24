/*
 * Loads the native library once, when the class is first initialised. init then creates the
 * library's Api from the app's files directory, an event loop, three thread launchers, a fixed
 * host with two ports, and the discovery byte pair. It stores the device and debug handles in
 * GlobalVars and attaches this package's observers to them, so init must run before anything reads
 * those globals.
 */
package com.sylarex.remotebox.socket;

import android.content.Context;

import com.sylarex.remotebox.util.GlobalVars;
import com.gl.AndroidEventLoop;
import com.gl.AndroidThreadLauncher;
import com.gl.Api;

public class SoLibraryInit {
	static{System.loadLibrary("mx3_android");}
	public Api mApi;
	
	/**
	 * Same values as BeanUtil.ACTION_PHONE_FIND and ACTION_PHONE_FIND_ACK; both are passed as the
	 * last two createApi arguments.
	 */
	private byte discoverType = 0x11;
    private byte discoverBackType = 0x12;
	
	public void init(Context context) {

		AndroidEventLoop androidEventLoop = new AndroidEventLoop();
		AndroidThreadLauncher androidThreadLauncher = new AndroidThreadLauncher();
    	AndroidThreadLauncher androidThreadLauncher1 = new AndroidThreadLauncher();
    	AndroidThreadLauncher androidThreadLauncher2 = new AndroidThreadLauncher();
		mApi = Api.createApi(context.getFilesDir().getAbsolutePath(), androidEventLoop, androidThreadLauncher, androidThreadLauncher1, androidThreadLauncher2, 
				"203.0.113.10", (short) 9600, (short) 9001,
				true, discoverType, discoverBackType);
	    //获取GlDeviceHandle
	    GlobalVars.mDeviceHandle = mApi.observerDeviceHandle();
	    //初始化自定义GlDeviceHandle接收回调
	    GlobalVars.mDeviceHandle.init(new DeviceHandleObserverImp());
	    
	    GlobalVars.mDebugHandle = mApi.observerDebugHandle();
	    GlobalVars.mDebugHandle.init(new DebugHandleObserverImp());
	}
}
