/* Stand-in for the gateway device SDK (com.gl): a thread launcher handed to Api.createApi. */
package com.gl;

/**
 * The SDK started its worker threads through this. The stand-in starts none.
 */
public class AndroidThreadLauncher {
}
