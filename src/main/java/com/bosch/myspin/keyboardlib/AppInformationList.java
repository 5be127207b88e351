/*
 * Holds a count-prefixed list of AppInformation records and converts it to and from a
 * little-endian byte stream. The header value is the entry count. Every method that walks the
 * entries loops up to that count, so entries must hold at least that many elements before
 * getItemsSize, writeTo, equals or hashCode run. readFrom fills both the header and the array,
 * reusing any records already present.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

public class AppInformationList
{
    public UInt32Value header;
    public AppInformation[] entries;
    
    public AppInformationList() {
        this.header = new UInt32Value();
        this.entries = null;
    }
    
    /**
     * Reads the count, then each record in order. Records left over from an earlier read are
     * reused and overwritten rather than reallocated.
     */
    public void readFrom(final LittleEndianInputStream byteInputStream) throws IOException {
        this.header.read(byteInputStream);
        final int count = this.header.getValue();
        if (count < 0) {
            throw new IOException("Invalid number of entries: " + count);
        }
        if (this.entries == null) {
            this.entries = new AppInformation[0];
        }
        for (int i = 0; i < count; ++i) {
            if (i >= this.entries.length) {
                // Growth doubles with a floor of 16 and a cap of count: for count 40 from an empty
                // array it becomes 16, then 32 at i=16, then 40 at i=32.
                this.entries = Arrays.copyOf(this.entries, (int)Math.min((long)count, Math.max(16L, 2L * this.entries.length)));
            }
            if (this.entries[i] == null) {
                this.entries[i] = new AppInformation();
            }
            this.entries[i].readFrom(byteInputStream);
        }
    }
    
    public int getSize() {
        // Adds 4 bytes for the count header to the summed record sizes.
        return this.getItemsSize() + 4;
    }
    
    public int getItemsSize() {
        int n = 0;
        for (int i = 0; i < this.header.getValue(); ++i) {
            n += this.entries[i].getSize();
        }
        return n;
    }
    
    public void writeTo(final LittleEndianDataOutputStreamV12x littleEndianDataOutputStream2) throws IOException {
        this.header.write(littleEndianDataOutputStream2);
        for (int i = 0; i < this.header.getValue(); ++i) {
            this.entries[i].writeTo(littleEndianDataOutputStream2);
        }
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof AppInformationList)) {
            return false;
        }
        final AppInformationList list = (AppInformationList)o;
        boolean equal = this.header.equals(list.header);
        for (int i = 0; i < this.header.getValue() && equal; ++i) {
            equal = (equal && this.entries[i].equals(list.entries[i]));
        }
        return equal;
    }
    
    @Override
    public int hashCode() {
        int h = this.header.hashCode();
        for (int i = 0; i < this.header.getValue(); ++i) {
            h = 31 * h + this.entries[i].hashCode();
        }
        return h;
    }
    
    @Override
    public String toString() {
        return "AppInformationList ( " + this.header.toString() + " )";
    }
}
