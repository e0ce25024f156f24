/*
 * Lists the connection kinds that getConnectType reports, plus INVALID.
 */
package com.sylarex.remotebox.services;

public enum CONNECT_TYPE {
    WIFI_REMOTE,
    GPRS_REMOTE,
    WIFI_LOCAL,
    INVALID
}
