/*
 * Lists the fields that may appear in a JSON message, each paired with its JSON key and the Java
 * type its value should have. The key comes through `LabelProvider.getLabel`.
 */
package com.bosch.myspin.keyboardlib;

import org.json.JSONObject;

public enum MessageField implements LabelProvider {
    /**
     * The first three fields form the message envelope; the groups after them cover connection
     * setup, WLAN and error details, and the V2 fields.
     */
    ID("id", String.class),
    TYPE("type", MessageType.class),
    PAYLOAD("payload", JSONObject.class),

    MAC("mac", String.class),
    REGION_CODE("regionCode", String.class),
    VERSION("version", Integer.class),
    PHONE_OS("phoneOS", PhoneOs.class),
    CUSTOMER_ID("customerID", String.class),
    CONNECTION_TYPE("connectionType", ConnectionType.class),
    AUTHENTICATION_TYPE("authenticationType", PairingMethod.class),
    UNKNOWN_TYPE("unknownType", String.class),

    SSID("ssid", String.class),
    FREQUENCY_BAND("frequencyBand", String.class),
    PASSWORD("password", String.class),
    DEVICE_NAME("deviceName", String.class),
    PIN("pin", String.class),
    IVI_WLAN_STATE("iviWlanState", WlanStateNotification.class),
    PHONE_WLAN_STATE("phoneWlanState", PhoneStateCode.class),
    IVI_ERROR("iviError", ErrorNotification.class),
    PHONE_ERROR("phoneError", IviErrorCode.class),

    /**
     * Shares the key "version" with `VERSION` but expects a String instead of an Integer, so a
     * lookup by label alone matches two constants. The same holds for "type" in `V2_TYPE` and
     * `TYPE`.
     */
    V2_VERSION("version", String.class),
    V2_TYPE("type", String.class),
    V2_NAME("name", String.class),
    V2_STATUS("status", MessageStatus.class),
    V2_REASON("reason", String.class),
    V2_UNKNOWN_VERSION("unknownVersion", String.class);

    private final String label;
    /**
     * A raw `Class`, so callers must cast or check the value themselves.
     */
    private final Class valueType;

    MessageField(final String label, final Class valueType) {
        this.label = label;
        this.valueType = valueType;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public Class getValueType() {
        return valueType;
    }
}
