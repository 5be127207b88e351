/*
 * Names the error codes the phone reports; each label equals its constant's name, and
 * fromFailureReason maps a failure reason by that name.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Error codes the phone sends to the head unit (field phoneError).
 */
public enum IviErrorCode implements LabelProvider {
    CLOSE("CLOSE"),
    INIT_FAILED("INIT_FAILED"),
    UNSUPPORTED_VERSION("UNSUPPORTED_VERSION"),
    TIMEOUT("TIMEOUT"),
    UNAUTHORISED("UNAUTHORISED"),
    WRONG_WLAN("WRONG_WLAN"),
    INTERNAL("INTERNAL"),
    UNKNOWN("UNKNOWN");

    private final String label;

    IviErrorCode(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public static IviErrorCode fromFailureReason(ConnectionFailureReason reason) {
        // valueOf throws IllegalArgumentException when the reason's name has no constant here; a
        // null reason gives null.
        return reason == null ? null : valueOf(reason.name());
    }
}
