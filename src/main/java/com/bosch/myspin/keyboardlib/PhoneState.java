/*
 * Phone availability states, from disabled through ready to connected.
 */
package com.bosch.myspin.keyboardlib;

public enum PhoneState {
    DISABLED,
    READY,
    CONNECTED
}
