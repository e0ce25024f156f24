/* Stand-in for the gateway device SDK (com.gl): the callbacks of the device handle. */
package com.gl;

/**
 * Told the results of GlDeviceHandle requests.
 */
public abstract class GlDeviceHandleObserver {

	/** The answer to GlDeviceHandle.deviceUpdateHostFirmware. */
	public abstract void onDeviceHostUpdateResponse(boolean isSuccess);
}
