/*
 * Three connection states as plain enum constants, with no fields or behavior.
 */
package com.bosch.myspin.keyboardlib;

public enum ConnectionState2 {
    NOT_CONNECTED,
    INTERNAL,
    UNKNOWN
}
