// Stand-in for com.tutk.IOTC.Camera of the TUTK IOTC camera SDK (device SDK, not served). It
// reaches only the cameras named in the system property "iotc.cameras", given by the tests and
// the start command as UID=password pairs split by commas. connect() and start() report the
// SDK's connection states to the registered listeners, startShow() sends a plain frame showing
// the UID five times a second from its own thread, and sendIOCtrl() answers with the reply type
// (the request's type + 1) and the request's data.
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Camera {

	private static final int CONNECTION_STATE_CONNECTING = 1;
	private static final int CONNECTION_STATE_CONNECTED = 2;
	private static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
	private static final int CONNECTION_STATE_WRONG_PASSWORD = 5;

	private static final long FRAME_INTERVAL_MS = 200;

	private final List<IRegisterIOTCListener> mListeners = new ArrayList<IRegisterIOTCListener>();
	/** The UID of the session, null while there is none. */
	private String mSessionUID;
	/** The channels started with the camera's password. */
	private final Set<Integer> mStarted = new HashSet<Integer>();
	/** The thread sending the frames of each shown channel. */
	private final Map<Integer, Thread> mShows = new HashMap<Integer, Thread>();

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

	private List<IRegisterIOTCListener> listeners() {
		synchronized (mListeners) {
			return new ArrayList<IRegisterIOTCListener>(mListeners);
		}
	}

	/** The password of the camera uid from "iotc.cameras", or null for a camera it cannot reach. */
	private static String password(String uid) {
		for (String camera : System.getProperty("iotc.cameras", "").split(",")) {
			int eq = camera.indexOf('=');
			if (eq > 0 && camera.substring(0, eq).trim().equals(uid)) {
				return camera.substring(eq + 1).trim();
			}
		}
		return null;
	}

	public synchronized boolean isSessionConnected() {
		return mSessionUID != null;
	}

	/** Connecting, then connected, or unknown device for a UID it cannot reach. */
	public void connect(String uid) {
		for (IRegisterIOTCListener listener : listeners()) {
			listener.receiveSessionInfo(this, CONNECTION_STATE_CONNECTING);
		}
		boolean known = password(uid) != null;
		synchronized (this) {
			mSessionUID = known ? uid : null;
		}
		for (IRegisterIOTCListener listener : listeners()) {
			listener.receiveSessionInfo(this, known ? CONNECTION_STATE_CONNECTED
					: CONNECTION_STATE_UNKNOWN_DEVICE);
		}
	}

	public synchronized void disconnect() {
		for (Thread show : mShows.values()) {
			show.interrupt();
		}
		mShows.clear();
		mStarted.clear();
		mSessionUID = null;
	}

	/** Starts the channel on a session: connected with the camera's password, else wrong password. */
	public void start(int avChannel, String viewAccount, String viewPassword) {
		boolean started;
		synchronized (this) {
			if (mSessionUID == null) {
				return;
			}
			started = password(mSessionUID).equals(viewPassword);
			if (started) {
				mStarted.add(avChannel);
			}
		}
		for (IRegisterIOTCListener listener : listeners()) {
			listener.receiveChannelInfo(this, avChannel, started ? CONNECTION_STATE_CONNECTED
					: CONNECTION_STATE_WRONG_PASSWORD);
		}
	}

	public synchronized void stop(int avChannel) {
		stopShow(avChannel);
		mStarted.remove(avChannel);
	}

	/** On a started channel the listeners hear the reply type with the request's data. */
	public void sendIOCtrl(int avChannel, int type, byte[] data) {
		synchronized (this) {
			if (!mStarted.contains(avChannel)) {
				return;
			}
		}
		for (IRegisterIOTCListener listener : listeners()) {
			listener.receiveIOCtrlData(this, avChannel, type + 1, data.clone());
		}
	}

	/** On a started channel a thread sends the frame until stopShow, stop or disconnect. */
	public synchronized void startShow(final int avChannel, boolean avNoClearBuf,
			boolean runSoftwareDecode, boolean isDropFrame) {
		if (!mStarted.contains(avChannel) || mShows.containsKey(avChannel)) {
			return;
		}
		final Bitmap frame = frame(mSessionUID);
		Thread show = new Thread("IOTC frames " + mSessionUID) {
			@Override
			public void run() {
				while (isShowing(this, avChannel)) {
					for (IRegisterIOTCListener listener : listeners()) {
						listener.receiveFrameData(Camera.this, avChannel, frame);
					}
					try {
						Thread.sleep(FRAME_INTERVAL_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		show.setDaemon(true);
		mShows.put(avChannel, show);
		show.start();
	}

	private synchronized boolean isShowing(Thread show, int avChannel) {
		return mShows.get(avChannel) == show;
	}

	/** A plain picture: the UID in white on blue. */
	private static Bitmap frame(String uid) {
		Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		canvas.drawColor(Color.rgb(40, 80, 160));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(uid, 160, 97, paint);
		return frame;
	}

	public synchronized void stopShow(int avChannel) {
		Thread show = mShows.remove(avChannel);
		if (show != null) {
			show.interrupt();
		}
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
