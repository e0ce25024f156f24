// Stand-in for com.tutk.IOTC.Camera of the TUTK IOTC camera SDK (device SDK, not served). It
// connects to nothing: connect() answers the registered listeners with a failed connection, no
// session ever comes up, so nothing is shown, heard or sent.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

public class Camera {

	/** Session result for a connection that could not be made (the app's handler case 8). */
	private static final int CONNECTION_STATE_CONNECT_FAILED = 8;

	private final List<IRegisterIOTCListener> mListeners = new ArrayList<IRegisterIOTCListener>();

	/** Sets up the SDK once per process; the stand-in has no transport to set up. */
	public static void init() {
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		synchronized (mListeners) {
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	/** There is never a session with the stand-in. */
	public boolean isSessionConnected() {
		return false;
	}

	/** No device is reachable, so every registered listener hears that the connection failed. */
	public void connect(String uid) {
		List<IRegisterIOTCListener> listeners;
		synchronized (mListeners) {
			listeners = new ArrayList<IRegisterIOTCListener>(mListeners);
		}
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveSessionInfo(this, CONNECTION_STATE_CONNECT_FAILED);
		}
	}

	public void disconnect() {
	}

	public void start(int avChannel, String viewAccount, String viewPassword) {
	}

	public void stop(int avChannel) {
	}

	/** Without a session the request goes nowhere. */
	public void sendIOCtrl(int avChannel, int type, byte[] data) {
	}

	public void startShow(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode,
			boolean isDropFrame) {
	}

	public void stopShow(int avChannel) {
	}

	public void startListening(int avChannel, boolean avNoClearBuf) {
	}

	public void stopListening(int avChannel) {
	}

	public void startSpeaking(int avChannel) {
	}

	public void stopSpeaking(int avChannel) {
	}
}
