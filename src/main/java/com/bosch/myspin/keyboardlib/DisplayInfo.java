/*
 * Holds a count-prefixed list of byte values and moves it to and from little-endian streams. read
 * takes the count first, then allocates exactly that many entries. write emits the count and then
 * the values, so values must hold at least count entries. size gives the encoded byte count.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * The display block of the head unit's ClientInit: a u8 count and that many u8 values.
 */
public class DisplayInfo {
    public Length count = new Length();
    public int[] values = new int[0];

    public void read(LittleEndianInputStream in) throws IOException {
        count.readFrom(in);
        values = new int[count.getValue()];
        for (int i = 0; i < values.length; i++) {
            // Masking with 0xFF keeps each value unsigned, so a byte 0x80 is stored as 128 rather
            // than -128.
            values[i] = in.readByte() & 0xFF;
        }
    }

    public void write(LittleEndianDataOutputStreamV12x out) throws IOException {
        count.writeTo(out);
        for (int i = 0; i < count.getValue(); i++) {
            out.writeByte(values[i]);
        }
    }

    public int size() {
        // One byte for the count plus one per value, so three values give 4.
        return 1 + count.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DisplayInfo && count.equals(((DisplayInfo) other).count)
                && Arrays.equals(values, ((DisplayInfo) other).values);
    }

    @Override
    public int hashCode() {
        return count.hashCode() ^ Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return "DisplayInfo ( " + Arrays.toString(values) + " )";
    }
}
