/*
 * Maps the two wire labels of a message status to enum values and back.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Status entry of a protocol version 2 message.
 */
public enum MessageStatus implements LabelProvider {
    OK("OK"),
    NOK("NOK");

    private final String label;

    MessageStatus(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Exact, case-sensitive match; an unknown label or null gives null, which callers must check.
     */
    public static MessageStatus fromLabel(String label) {
        for (MessageStatus status : values()) {
            if (status.label.equals(label)) {
                return status;
            }
        }
        return null;
    }
}
