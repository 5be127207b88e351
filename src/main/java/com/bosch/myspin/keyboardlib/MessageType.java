/*
 * Links every wire label of the protocol to an enum constant and to the fields that constant
 * carries. fromLabel resolves an incoming label, and getFields tells code that builds or parses a
 * message which fields belong to it. Phone and head-unit messages come in request and response
 * pairs, and several types carry no fields at all.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Arrays;
import java.util.List;

/**
 * The message types of the head-unit JSON protocol, each with its wire label and the fields it carries.
 */
public enum MessageType implements LabelProvider {
    /**
     * A type with no fields gets an empty varargs array, so getFields gives an empty list, not
     * null.
     */
    PHONE_DETECT_REQUEST("phoneDetectRequest"),
    IVI_DETECT_RESPONSE("iviDetectResponse"),
    PHONE_INIT_REQUEST("phoneInitRequest", MessageField.REGION_CODE, MessageField.VERSION, MessageField.PHONE_OS),
    IVI_INIT_RESPONSE("iviInitResponse", MessageField.VERSION, MessageField.CUSTOMER_ID,
            MessageField.CONNECTION_TYPE, MessageField.AUTHENTICATION_TYPE),
    PHONE_WLAN_AP_CONNECTION_REQUEST("phoneWlanApConnectionRequest"),
    IVI_WLAN_AP_CONNECTION_RESPONSE("iviWlanApConnectionResponse", MessageField.SSID,
            MessageField.FREQUENCY_BAND, MessageField.PASSWORD),
    PHONE_WLAN_P2P_PBC_CONNECTION_REQUEST("phoneWlanP2pPbcConnectionRequest", MessageField.DEVICE_NAME),
    IVI_WLAN_P2P_PBC_CONNECTION_RESPONSE("iviWlanP2pPbcConnectionResponse", MessageField.DEVICE_NAME),
    PHONE_WLAN_P2P_PIN_CONNECTION_REQUEST("phoneWlanP2pPinConnectionRequest"),
    IVI_WLAN_P2P_PIN_CONNECTION_RESPONSE("iviWlanP2pPinConnectionResponse", MessageField.DEVICE_NAME,
            MessageField.FREQUENCY_BAND, MessageField.PIN),
    PHONE_WLAN_STATE_REQUEST("phoneWlanStateRequest"),
    PHONE_WLAN_STATE_RESPONSE("phoneWlanStateResponse", MessageField.PHONE_WLAN_STATE),
    PHONE_WLAN_STATE_NOTIFICATION("phoneWlanStateNotification", MessageField.PHONE_WLAN_STATE),
    IVI_WLAN_STATE_REQUEST("iviWlanStateRequest"),
    IVI_WLAN_STATE_RESPONSE("iviWlanStateResponse", MessageField.IVI_WLAN_STATE),
    IVI_WLAN_STATE_NOTIFICATION("iviWlanStateNotification", MessageField.IVI_WLAN_STATE),
    PHONE_ERROR_NOTIFICATION("phoneErrorNotification", MessageField.PHONE_ERROR),
    IVI_ERROR_NOTIFICATION("iviErrorNotification", MessageField.IVI_ERROR),
    PHONE_UNKNOWN_TYPE_NOTIFICATION("phoneUnknownTypeNotification", MessageField.UNKNOWN_TYPE),
    IVI_UNKNOWN_TYPE_NOTIFICATION("iviUnknownTypeNotification", MessageField.UNKNOWN_TYPE),
    // protocol version 2: the fields stand at the top level of the message
    PHONE_WLAN_INFO_REQUEST("wlanInfoRequest", MessageField.V2_NAME, MessageField.MAC),
    IVI_WLAN_INFO_RESPONSE("wlanInfoResponse", MessageField.V2_VERSION, MessageField.ID, MessageField.V2_NAME,
            MessageField.MAC, MessageField.V2_TYPE, MessageField.V2_STATUS),
    IVI_UNKNOWN_MESSAGE("unknownMessage", MessageField.V2_VERSION, MessageField.ID, MessageField.V2_TYPE,
            MessageField.V2_STATUS, MessageField.V2_REASON);

    private final String label;
    /**
     * Keeps the order of the constructor arguments.
     */
    private final MessageField[] fields;

    MessageType(String label, MessageField... fields) {
        this.label = label;
        this.fields = fields;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public List<MessageField> getFields() {
        // A fixed-size view over the shared array: set writes through to every caller, while add
        // and remove throw.
        return Arrays.asList(fields);
    }

    /**
     * Linear, case-sensitive search in declaration order; an unknown or null label gives null, and
     * the caller must handle it.
     */
    public static MessageType fromLabel(String label) {
        for (MessageType type : values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        return null;
    }
}
