/* Stand-in for the gateway device SDK (com.gl): the callbacks of the debug handle. */
package com.gl;

/**
 * Gets the SDK's log lines, one callback per log kind. The stand-in logs nothing, so none is
 * called.
 */
public abstract class GlDebugHandleObserver {

	public abstract void onDebugLogOutputResponse(String tag);

	public abstract void onDebugNetworkLogResponse(String tag);

	public abstract void onDebugLinkLogResponse(String tag);

	public abstract void onDebugDatabaseLogResponse(String tag);

	public abstract void onDebugDeviceLogResponse(String tag);

	public abstract void onDebugUserLogResponse(String tag);

	public abstract void onDebugSecurityLogResponse(String tag);

	public abstract void onDebugMacroLogResponse(String tag);
}
