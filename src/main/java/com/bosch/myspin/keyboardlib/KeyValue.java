/*
 * Pairs two IconFormat values as a key and a value. Reading, writing and size all handle the key
 * first and then the value.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Represents a key value pair.
 *
 */
public class KeyValue {
    public IconFormat key;
    public IconFormat value;

    public KeyValue() {
        key = new IconFormat();
        value = new IconFormat();
    }

    /**
     * Reads in the same order that writeTo writes, key then value. Swapping either order would mix
     * the two fields up.
     */
    public void readFrom(LittleEndianInputStream dis) throws IOException {
        key.readFrom(dis);
        value.readFrom(dis);
    }

    /**
     * Totals the key and value sizes, which are the bytes that writeTo emits.
     */
    public int encodedSize() {
        return key.getSize() + value.getSize();
    }

    public void writeTo(LittleEndianDataOutputStreamV12x dos) throws IOException {
        key.writeTo(dos);
        value.writeTo(dos);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyValue)) {
            return false;
        }
        KeyValue kv = (KeyValue) o;
        return key.equals(kv.key) && value.equals(kv.value);
    }

    @Override
    public int hashCode() {
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
        return "KeyValue ( " + key.toString() + value.toString() + " )";
    }
}
