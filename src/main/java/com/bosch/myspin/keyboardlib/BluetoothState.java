/*
 * Three Bluetooth states, from switched off to paired with a device.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Bluetooth state as seen by a {@link ConnectionContext}.
 */
public enum BluetoothState {
    BT_DISABLED,
    BT_NOT_PAIRED,
    BT_PAIRED
}
