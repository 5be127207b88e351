package com.bosch.myspin.keyboardlib;

/**
 * Device information keys, each wrapping a {@link DeviceKey}.
 */
public enum ConfigKey {

    /**
     * Each constant wraps the DeviceKey of the same name, and getSource returns that same key.
     */
    OS_TYPE(DeviceKey.OS_TYPE),

    OS_VERSION(DeviceKey.OS_VERSION),

    /**
     * Unique identification of the device.
     */
    DEVICE_UID(DeviceKey.DEVICE_UID),

    DEVICE_MODEL(DeviceKey.DEVICE_MODEL),

    /**
     * Manufacturer of the device.
     */
    DEVICE_MANUFACTURER(DeviceKey.DEVICE_MANUFACTURER),

     ;

    /**
     * Set once per constant and never changed.
     */
    private final DeviceKey source;

    ConfigKey(DeviceKey source) {
        this.source = source;
    }

    /**
     * @return wrapped {@link DeviceKey}
     */
    public DeviceKey getSource() {
        return source;
    }
}
