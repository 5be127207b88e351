/*
 * Serializes a count-prefixed list of values: one unsigned count byte, header, followed by that
 * many single-byte entries, each kept as an int from 0 to 255. readFrom and writeTo handle the
 * same layout in the same order, and getSize gives its length. Both fields are public and shared
 * with callers. Before writeTo, values must hold at least as many entries as header's count.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class NonTouchConfigurationV20x {

    public NonTouchConfigurationV20x() {
        // values stays null until the first readFrom or until a caller assigns an array.
        this.header = new UnsignedByte();
        this.values = null;
    }

    public void readFrom(PacketDataReader in) throws IOException {
        this.header.readFrom(in);
        // The array is reused when large enough, so after a shorter read it can hold stale entries
        // beyond the count.
        if ((this.values == null) || (this.values.length < this.header.getUnsignedValue()))
            this.values = new int[this.header.getUnsignedValue()];
        for (int i = 0; i < this.header.getUnsignedValue(); ++i)
            this.values[i] = in.readByte() & 0xFF;
    }

    public int getSize() {
        // One count byte plus one byte per value, e.g. count 3 gives 4.
        return 1 + this.header.getUnsignedValue() * 1;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        this.header.writeTo(out);
        // Exactly count entries are written, so array slots beyond the count are never sent.
        for (int i = 0; i < this.header.getUnsignedValue(); ++i)
            out.writeByte(this.values[i]);
    }

    // -------- equals ----------
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof NonTouchConfigurationV20x)) return false;
        NonTouchConfigurationV20x other = (NonTouchConfigurationV20x)o;
        boolean result = this.header.equals(other.header);
        // Only the first count entries are compared; stale tail entries are ignored.
        for (int i = 0; i < this.header.getUnsignedValue() && result; ++i)
            result = result && this.values[i] == other.values[i];
        return  result;
    }

    // -------- hashCode ----------
    @Override
    public int hashCode() {
        // Uses array identity, so two equal configurations can hash differently.
        return this.header.hashCode() ^ this.values.hashCode();
    }

    // -------- toString ----------
    @Override
    public String toString() {
        // Only the header appears in the text, not the entries.
        return 
                "NonTouchConfiguration ( " + this.header.toString() +
                        " )";
    }

    public UnsignedByte header;
    public int[] values;
}
