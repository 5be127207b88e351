/*
 * Leaves all encoding to its two EncodedStringV20x fields, so reading, writing and sizing an entry
 * come down to handling the key and then the value; both fields start as fresh objects and are
 * public, so a caller may replace them.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Represents a map entry, which consists of a key and a value.
 * Specification:
 * Name             | Size          | Type
 * ------------------------------------------------------------------
 * key              | variable      | EncodedStringV20x
 * value            | variable      | EncodedStringV20x
 */
public class KeyValueV20x {
    /** A key in the map. */
    public EncodedStringV20x   key;
    /** A value which is associated to the key(above). */
    public EncodedStringV20x value;

    /** Create an empty key value entry. */
    public KeyValueV20x() {
        // Both strings exist from the start, so readFrom can fill them without null checks.
        key = new EncodedStringV20x();
        value = new EncodedStringV20x();
    }

    /** Used to read an entry from the packet.*/
    public void readFrom(PacketDataReader stream) throws IOException {
        // The key must be read before the value, matching the order in writeTo.
        key.read(stream);
        value.read(stream);
    }

    /** Get the size of this entry in a packet. */
    public int getSize() {
        // The entry has no framing of its own; its size is just the two strings back to back.
        return key.getSize() + value.getSize();
    }

    /** Used to write the entry to the packet. */
    public void writeTo(PacketDataWriter stream) throws IOException {
        key.write(stream);
        value.write(stream);
    }

    /*
     * Overridden Objects (from Object) methods.
     */
    @Override
    public boolean equals(Object b) {
        // Two entries are equal only when both key and value match.
        if (!(b instanceof KeyValueV20x)) return false;
        KeyValueV20x a = (KeyValueV20x)b;
        boolean result = key.equals(a.key);
        // The && skips comparing values once the keys differ.
        result = result  && value.equals(a.value);
        return result;
    }

    @Override
    public int hashCode() {
        // Because of XOR, swapping key and value gives the same hash.
        return key.hashCode()
            ^ value.hashCode();
    }

    @Override
    public String toString() {
        // The two strings' own toString output is joined with no separator between them.
        return "KeyValue ( " + key.toString() + value.toString() + " )";
    }
}
