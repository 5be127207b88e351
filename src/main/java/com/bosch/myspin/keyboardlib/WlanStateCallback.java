/*
 * Callback that delivers the head unit's answer to a Wi-Fi state request as a ConnectionMessage.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Answer to a Wi-Fi state request sent to the head unit.
 */
public interface WlanStateCallback {
    void onWlanState(ConnectionMessage message);
}
