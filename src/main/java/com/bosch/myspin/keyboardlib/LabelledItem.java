package com.bosch.myspin.keyboardlib;

public class LabelledItem extends Message2 {

    private String label;

    public LabelledItem(String name) {
        this.label = name;
    }
    
    public String getLabel() {
        return label;
    }
}
