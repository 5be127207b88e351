/*
 * Reads and writes a counted list of 32-bit little-endian values behind a one-byte count; value
 * holds the count and the array may be longer than it, so every method uses only the first count
 * entries.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * A list of 32-bit values after a one-byte count, as in the 1.1.x ServerInit.
 */
public class InitSection {
    public UInt8 value = new UInt8();
    public int[] values = new int[0];

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        value.read(in);
        // The array only grows, so reading a shorter list after a longer one keeps a stale tail;
        // equals, hashCode and toString ignore it by copying up to the count.
        if (values.length < value.toInt()) {
            values = new int[value.toInt()];
        }
        for (int i = 0; i < value.toInt(); i++) {
            values[i] = in.readIntLittleEndian();
        }
    }

    public int getSize() {
        // One count byte plus four per value, e.g. 1 + 3 * 4 = 13 for three values.
        return 1 + value.toInt() * 4;
    }

    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        value.write(out);
        for (int i = 0; i < value.toInt(); i++) {
            out.writeIntLE(values[i]);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InitSection)) {
            return false;
        }
        InitSection other = (InitSection) obj;
        return value.equals(other.value) && Arrays.equals(Arrays.copyOf(values, value.toInt()),
                Arrays.copyOf(other.values, other.value.toInt()));
    }

    @Override
    public int hashCode() {
        return value.hashCode() ^ Arrays.hashCode(Arrays.copyOf(values, value.toInt()));
    }

    @Override
    public String toString() {
        return "InitSection( " + Arrays.toString(Arrays.copyOf(values, value.toInt())) + " )";
    }
}
