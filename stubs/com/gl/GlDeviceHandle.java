/* Stand-in for the gateway device SDK (com.gl): the handle for device requests. Opens no socket. */
package com.gl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Answers its observer on the caller's thread.
 */
public class GlDeviceHandle {

	private GlDeviceHandleObserver mObserver;

	public void init(GlDeviceHandleObserver observer) {
		mObserver = observer;
	}

	/**
	 * Reads the firmware file at filePath and answers onDeviceHostUpdateResponse(true) when it
	 * exists and is not empty, else false. Nothing is sent to the gateway at ip.
	 */
	public void deviceUpdateHostFirmware(String filePath, byte[] key, int ip, short passwd) {
		long size = 0;
		if (filePath != null) {
			try {
				InputStream in = new FileInputStream(filePath);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						size += n;
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				size = 0;
			}
		}
		if (mObserver != null) {
			mObserver.onDeviceHostUpdateResponse(size > 0);
		}
	}
}
