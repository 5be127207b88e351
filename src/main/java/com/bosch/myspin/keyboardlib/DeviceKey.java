/*
 * Each constant carries its snake-case wire key, which getKey returns.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The device properties that a device sends when it asks the cloud for an account, under their keys
 * on the wire.
 */
public enum DeviceKey {
    OS_TYPE("os_type"),
    OS_VERSION("os_version"),
    DEVICE_UID("device_uid"),
    DEVICE_MODEL("device_model"),
    DEVICE_MANUFACTURER("device_manufacturer");

    /**
     * Differs from name(): this is the lower-case key that is sent, not the constant's name.
     */
    private final String key;

    DeviceKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
