/*
 * Lists five device information fields, each constructed with the ConfigKey of the same name.
 */
package com.bosch.myspin.keyboardlib;

public enum DeviceInfoField {
    OS_TYPE(ConfigKey.OS_TYPE),
    OS_VERSION(ConfigKey.OS_VERSION),
    DEVICE_UID(ConfigKey.DEVICE_UID),
    DEVICE_MODEL(ConfigKey.DEVICE_MODEL),
    DEVICE_MANUFACTURER(ConfigKey.DEVICE_MANUFACTURER);

    DeviceInfoField(ConfigKey configKey) {
    }
}
