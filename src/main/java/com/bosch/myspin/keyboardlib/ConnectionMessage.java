/*
 * Plain enum of three head-unit Wi-Fi states, with no added behaviour.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Wi-Fi state of the head unit as told over the Bluetooth session.
 */
public enum ConnectionMessage {
    DISABLED,
    READY,
    CONNECTED
}
