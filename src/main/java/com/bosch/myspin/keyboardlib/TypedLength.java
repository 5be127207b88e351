/*
 * Immutable pair of a byte type and an int length, where the no-argument constructor gives 0 and
 * 0.
 */
package com.bosch.myspin.keyboardlib;

public final class TypedLength {

    public final byte type;
    public final int length;

    public TypedLength() {
        this((byte) 0, 0);
    }

    public TypedLength(byte type, int length) {
        this.type = type;
        this.length = length;
    }
}
