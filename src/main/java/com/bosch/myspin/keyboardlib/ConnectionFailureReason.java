/*
 * Plain enum of five failure reasons, with no fields or behaviour beyond its constants.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Why the phone failed to set up the Wi-Fi connection; sent to the head unit as a phone error.
 */
public enum ConnectionFailureReason {
    TIMEOUT,
    UNAUTHORISED,
    WRONG_WLAN,
    INTERNAL,
    UNKNOWN
}
