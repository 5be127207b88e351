/*
 * Reads, writes, sizes and compares a counted list of KeyValueV20x entries, where an UnsignedByte
 * header holds the count and that many entries follow it. read reuses the entries array and its
 * elements when they are large enough, so repeated reads into one object allocate only when the
 * count grows. getEntriesSize, write, equals and hashCode iterate exactly header-count entries and
 * ignore any extra slots left over from a larger earlier read.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class KeyValueList {
    public UnsignedByte header;
    public KeyValueV20x[] entries;

    public KeyValueList() {
        this.header = new UnsignedByte();
        this.entries = null;
    }

    public void read(PacketDataReader input) throws IOException {
        header.readFrom(input);
        // A new array is made only if there is none or it is shorter than the count; e.g. after
        // reading 5 entries, a read of 3 keeps the 5-slot array and overwrites slots 0 to 2.
        if (this.entries == null || this.entries.length < header.getUnsignedValue()) {
            this.entries = new KeyValueV20x[header.getUnsignedValue()];
        }
        for (int i = 0; i < header.getUnsignedValue(); ++i) {
            if (this.entries[i] == null) {
                this.entries[i] = new KeyValueV20x();
            }
            this.entries[i].readFrom(input);
        }
    }

    public int getSize() {
        return 1 + getEntriesSize();
    }

    public int getEntriesSize() {
        int length = 0;
        for (int i = 0; i < this.header.getUnsignedValue(); ++i) {
            length += this.entries[i].getSize();
        }
        return length;
    }

    public void write(PacketDataWriter output) throws IOException {
        header.writeTo(output);
        for (int i = 0; i < this.header.getUnsignedValue(); ++i) {
            this.entries[i].writeTo(output);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KeyValueList)) {
            return false;
        }
        KeyValueList other = ((KeyValueList) obj);
        boolean equal = this.header.equals(other.header);
        for (int i = 0; i < header.getUnsignedValue() && equal; ++i) {
            equal = equal && this.entries[i].equals(other.entries[i]);
        }

        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;

        result ^= this.header.hashCode();
        for (int i = 0; i < this.header.getUnsignedValue(); ++i) {
            result = 31 * result + this.entries[i].hashCode();
        }

        return result;
    }

    @Override
    public String toString() {
        return "KeyValueList ( "
                + this.header.toString()
                + " )";
    }
}
