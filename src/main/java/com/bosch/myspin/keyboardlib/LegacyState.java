/*
 * Three plain constants with no fields or behaviour; callers compare them by identity.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Why the Bluetooth transport closed its connection.
 */
public enum LegacyState {
    DISABLED,
    NOT_PAIRED,
    INTERNAL
}
