/*
 * Carries one label string, fixed at construction and exposed only through a getter.
 */
package com.bosch.myspin.keyboardlib;

public class LabelledItem extends CloudException {

    private String label;

    public LabelledItem(String name) {
        this.label = name;
    }
    
    public String getLabel() {
        return label;
    }
}
