package com.sylarex.remotebox.p2pcam264;

import com.tutk.IOTC.Camera;

import java.util.UUID;

/**
 * The app's camera: an IOTC Camera that keeps its name, UID and viewer account, and a UUID made
 * once per instance. LastAudioMode records the audio on teardown: 1 listening, 2 speaking, 0
 * neither.
 */
public class MyCamera extends Camera {

	public int LastAudioMode;

	private String mName;
	private String mUID;
	private String mAcc;
	private String mPwd;
	private String mUUID;

	public MyCamera(String name, String uid, String acc, String pwd) {
		mName = name;
		mUID = uid;
		mAcc = acc;
		mPwd = pwd;
		mUUID = UUID.randomUUID().toString();
	}

	public String getUID() {
		return mUID;
	}

	public String getUUID() {
		return mUUID;
	}
}
