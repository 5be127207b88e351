package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class UInt322 {
    public int value;

    public UInt322() {
        value = 0;
    }

    public UInt322(int value) {
        this.value = value;
    }

    public void read(LittleEndianInputStream2 in) throws IOException {
        value = in.readIntLittleEndian();
    }

    public void write(LittleEndianDataOutputStream out) throws IOException {
        out.writeIntLE(value);
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        UInt322 other = (UInt322)obj;
        return value == other.value;
    }

    @Override
    public int hashCode() {
        return ((Integer)value).hashCode();
    }

    @Override
    public String toString() {
        return "UInt32" + " ( " + value + " )";
    }
}
