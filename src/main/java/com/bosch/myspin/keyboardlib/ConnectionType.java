/*
 * Lists the two connection kinds, each returning a fixed label through LabelProvider.
 */
package com.bosch.myspin.keyboardlib;

public enum ConnectionType implements LabelProvider {
    AP("AP"),
    P2P("P2P");
    
    private final String label;

    private ConnectionType(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
