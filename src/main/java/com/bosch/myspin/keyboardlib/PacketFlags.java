/*
 * Holds a count-prefixed list of byte values: a UInt8 count followed by that many single bytes.
 * count decides how many entries are read, written, sized, compared and hashed. values may be
 * longer, and entries past count are ignored everywhere.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * The key codes at the end of the 1.1.x ClientInit: a one-byte count, then one byte per key code.
 */
public class PacketFlags {
    public UInt8 count = new UInt8();
    public int[] values = new int[0];

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        count.read(in);
        // The array is only replaced when it is too small, so a shorter later read leaves old
        // entries past count. Code that sets values before writeTo must supply at least count
        // entries.
        if (values.length < count.toInt()) {
            values = new int[count.toInt()];
        }
        for (int i = 0; i < count.toInt(); i++) {
            values[i] = in.readByte() & 0xFF;
        }
    }

    public int getSize() {
        return 1 + count.toInt();
    }

    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        count.write(out);
        for (int i = 0; i < count.toInt(); i++) {
            out.writeByte(values[i]);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketFlags)) {
            return false;
        }
        PacketFlags other = (PacketFlags) obj;
        return count.equals(other.count) && Arrays.equals(Arrays.copyOf(values, count.toInt()),
                Arrays.copyOf(other.values, other.count.toInt()));
    }

    @Override
    public int hashCode() {
        return count.hashCode() ^ Arrays.hashCode(Arrays.copyOf(values, count.toInt()));
    }

    @Override
    public String toString() {
        return "PacketFlags( " + Arrays.toString(Arrays.copyOf(values, count.toInt())) + " )";
    }
}
