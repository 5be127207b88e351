/*
 * Enum of the PSK, PBC and PIN pairing methods, each labelled with its own name.
 */
package com.bosch.myspin.keyboardlib;

public enum  PairingMethod implements LabelProvider {
    PSK("PSK"),
    PBC("PBC"),
    PIN("PIN");

    private final String value;

    @Override
    public String getLabel() {
        return value;
    }

    private PairingMethod(String value) {
        this.value = value;
    }
}
