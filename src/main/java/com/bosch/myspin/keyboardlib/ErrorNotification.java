/*
 * Maps each error label to an optional ConnectionState2. CLOSE and INIT_FAILED carry none, so
 * getConnectionState returns null for them. fromMessage scans the constants in declaration order
 * and returns the one whose label equals the text exactly, or null when nothing matches.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Error codes the head unit sends to the phone (field iviError).
 */
public enum ErrorNotification implements LabelProvider {
    CLOSE("CLOSE", null),
    INIT_FAILED("INIT_FAILED", null),
    NOT_CONNECTED("NOT_CONNECTED", ConnectionState2.NOT_CONNECTED),
    INTERNAL("INTERNAL", ConnectionState2.INTERNAL),
    UNKNOWN("UNKNOWN", ConnectionState2.UNKNOWN);

    private final String label;
    private final ConnectionState2 connectionState;

    ErrorNotification(String label, ConnectionState2 connectionState) {
        this.label = label;
        this.connectionState = connectionState;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public ConnectionState2 getConnectionState() {
        return connectionState;
    }

    public static ErrorNotification fromMessage(String label) {
        for (ErrorNotification error : values()) {
            // Labels are never null, so a null argument matches nothing and yields null.
            if (error.label.equals(label)) {
                return error;
            }
        }
        return null;
    }
}
