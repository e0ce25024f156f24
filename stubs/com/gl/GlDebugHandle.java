/* Stand-in for the gateway device SDK (com.gl): the handle for its debug logs. */
package com.gl;

/**
 * Keeps the observer for the SDK's logs; the stand-in writes no logs.
 */
public class GlDebugHandle {

	private GlDebugHandleObserver mObserver;

	public void init(GlDebugHandleObserver observer) {
		mObserver = observer;
	}
}
