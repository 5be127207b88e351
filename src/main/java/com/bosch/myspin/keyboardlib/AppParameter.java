/*
 * Reads and writes a Length-prefixed list of KeyValue entries in little-endian form, and computes
 * the encoded size from the length field's own size plus each entry's size.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * A counted list of key/value strings that goes with an app start request.
 */
public class AppParameter {
    public Length count = new Length();
    public KeyValue[] entries = new KeyValue[0];

    public void readFrom(LittleEndianInputStream in) throws IOException {
        count.readFrom(in);
        // The array is sized from the count just read, so count and entries agree after readFrom.
        entries = new KeyValue[count.getValue()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new KeyValue();
            entries[i].readFrom(in);
        }
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        count.writeTo(out);
        // count must equal entries.length here and in getSize, because both loop up to count and
        // index entries.
        for (int i = 0; i < count.getValue(); i++) {
            entries[i].writeTo(out);
        }
    }

    public int getSize() {
        // The prefix size comes from count.size() rather than a fixed number, so it follows
        // whatever width Length encodes.
        int size = count.size();
        for (int i = 0; i < count.getValue(); i++) {
            size += entries[i].encodedSize();
        }
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AppParameter && count.equals(((AppParameter) obj).count)
                && Arrays.equals(entries, ((AppParameter) obj).entries);
    }

    @Override
    public int hashCode() {
        return count.hashCode() ^ Arrays.hashCode(entries);
    }

    @Override
    public String toString() {
        // The text is labelled KeyValueList and leaves out the count.
        return "KeyValueList ( " + Arrays.toString(entries) + " )";
    }
}
