/*
 * Phone OS values, each carrying the label text that getLabel returns; ANDROID is the only one,
 * and its label equals its name.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Operating system of the phone, sent in the init request.
 */
public enum PhoneOs implements LabelProvider {
    ANDROID("ANDROID");

    private final String label;

    PhoneOs(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
