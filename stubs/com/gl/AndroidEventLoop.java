/* Stand-in for the gateway device SDK (com.gl): the event loop handed to Api.createApi. */
package com.gl;

/**
 * The SDK delivered its callbacks through this loop. The stand-in answers on the caller's thread,
 * so the loop holds nothing.
 */
public class AndroidEventLoop {
}
