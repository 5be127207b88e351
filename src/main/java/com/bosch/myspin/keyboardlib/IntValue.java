/*
 * Numbered item whose getValue returns the constructor's int, which also goes to the superclass.
 */
package com.bosch.myspin.keyboardlib;

public final class IntValue extends NumberedItem {
    private final int value2;

    public IntValue(int i) {
        super(i);
        this.value2 = i;
    }

    @Override
    public int getValue() {
        return this.value2;
    }
}
