// Stand-in for com.tutk.IOTC.IRegisterIOTCListener of the TUTK IOTC camera SDK (device SDK, not
// served): the callbacks a Camera gives its registered listeners.
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {

	void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap);

	void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount);

	void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

	void receiveSessionInfo(Camera camera, int resultCode);

	void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

	void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
			int pFormat, byte[] pFrmNo, boolean isIframe, int codecId);
}
