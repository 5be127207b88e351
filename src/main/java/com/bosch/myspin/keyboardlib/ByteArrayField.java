/*
 * Reads and writes a counted array of 32-bit ints: a Length value first, then that many
 * little-endian ints. size() gives the encoded byte count, and equals and hashCode compare both
 * the count and the entries.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * A counted list of 32-bit little-endian values of the V12x packets.
 */
public class ByteArrayField {
    public Length count = new Length();
    public int[] entries = new int[0];

    public void readFrom(LittleEndianInputStream in) throws IOException {
        count.readFrom(in);
        // The array is sized from the decoded count, so a count of 0 gives an empty array, and a
        // negative count makes Java throw NegativeArraySizeException.
        entries = new int[count.getValue()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = in.readLeInt();
        }
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        count.writeTo(out);
        // The loop bound is count, not entries.length, so the two must agree before writing; if
        // count is larger, ArrayIndexOutOfBoundsException is thrown after the count has already
        // been written.
        for (int i = 0; i < count.getValue(); i++) {
            out.writeLittleEndianInt(entries[i]);
        }
    }

    public int size() {
        // Counts the prefix as one byte: with count 3 this gives 1 + 4 * 3 = 13.
        return 1 + 4 * count.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteArrayField && count.equals(((ByteArrayField) other).count)
                && Arrays.equals(entries, ((ByteArrayField) other).entries);
    }

    @Override
    public int hashCode() {
        return count.hashCode() ^ Arrays.hashCode(entries);
    }

    @Override
    public String toString() {
        return "List ( " + Arrays.toString(entries) + " )";
    }
}
