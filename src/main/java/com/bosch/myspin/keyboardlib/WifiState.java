/*
 * Three Wi-Fi states: not yet initialized, enabled or disabled.
 */
package com.bosch.myspin.keyboardlib;

public enum WifiState {

    WIFI_NOT_INITIALIZED,
    WIFI_ENABLED,
    WIFI_DISABLED
}
