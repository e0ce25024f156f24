/* Stand-in for the gateway device SDK (com.gl): its entry point. Opens no socket. */
package com.gl;

/**
 * Gives the device and debug handles. The address and ports passed to createApi are kept by
 * nothing and never contacted.
 */
public class Api {

	private final GlDeviceHandle mDeviceHandle = new GlDeviceHandle();
	private final GlDebugHandle mDebugHandle = new GlDebugHandle();

	public static Api createApi(String workPath, AndroidEventLoop eventLoop,
			AndroidThreadLauncher threadLauncher, AndroidThreadLauncher threadLauncher1,
			AndroidThreadLauncher threadLauncher2, String host, short port, short localPort,
			boolean discover, byte discoverType, byte discoverBackType) {
		return new Api();
	}

	public GlDeviceHandle observerDeviceHandle() {
		return mDeviceHandle;
	}

	public GlDebugHandle observerDebugHandle() {
		return mDebugHandle;
	}
}
