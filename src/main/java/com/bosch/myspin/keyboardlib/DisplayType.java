/*
 * Two display targets, IVI and APP, each tied to an integer code (0 and 1); fromValue turns a code
 * back into its constant and throws IllegalArgumentException for any other code.
 */
package com.bosch.myspin.keyboardlib;

public enum DisplayType implements ViewTarget {
    IVI(0) {
        @Override
        public int getValue() {
            return value;
        }
    },
    APP(1) {
        @Override
        public int getValue() {
            return value;
        }
    };

    /**
     * Each constant's getValue override returns this code, so fromValue(x.getValue()) gives back
     * x.
     */
    final int value;

    public static DisplayType fromValue(final int value) {
        switch (value) {
            case 0:
                return IVI;
            case 1:
                return APP;
            default:
                throw new IllegalArgumentException("Unsupported value");
        }
    }

    DisplayType(final int value) {
        this.value = value;
    }
}
