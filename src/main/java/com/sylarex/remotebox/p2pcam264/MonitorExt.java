package com.sylarex.remotebox.p2pcam264;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Live picture of one channel of the attached camera, scaled to the view. Until a frame arrives,
 * after deattachCamera and while setIsvisible(false) until the next attachCamera, it shows a plain
 * black surface. Frames come on the camera's threads, so the redraw is posted through the owner's
 * handler.
 */
public class MonitorExt extends View implements IRegisterIOTCListener {

	private Camera mCamera;
	private int mAVChannel = -1;
	private Bitmap mLastFrame;
	private boolean mIsVisible;
	private Handler mHandler;
	private final Rect mDst = new Rect();

	private final Runnable mRedraw = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public MonitorExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setIsvisible(boolean isVisible) {
		mIsVisible = isVisible;
		invalidate();
	}

	/**
	 * Shows camera's picture from now on, also after setIsvisible(false); another camera than the
	 * attached one shows black until its own first frame.
	 */
	public void attachCamera(Camera camera, int avChannel) {
		if (mCamera != camera && mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		synchronized (this) {
			if (mCamera != camera) {
				mLastFrame = null;
			}
			mCamera = camera;
			mAVChannel = avChannel;
		}
		mCamera.registerIOTCListener(this);
		mIsVisible = true;
		postInvalidate();
	}

	public void deattachCamera() {
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		synchronized (this) {
			mCamera = null;
			mAVChannel = -1;
			mLastFrame = null;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		Bitmap frame;
		synchronized (this) {
			frame = mLastFrame;
		}
		if (!mIsVisible || frame == null) {
			return;
		}
		mDst.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(frame, null, mDst, null);
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
		synchronized (this) {
			if (camera != mCamera || avChannel != mAVChannel) {
				return;
			}
			mLastFrame = bitmap;
		}
		if (mHandler != null) {
			mHandler.post(mRedraw);
		} else {
			postInvalidate();
		}
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
			int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
			byte[] data) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf,
			int length, int pFormat, byte[] pFrmNo, boolean isIframe, int codecId) {
	}
}
