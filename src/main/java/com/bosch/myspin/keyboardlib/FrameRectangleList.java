/*
 * Reads and writes a list of frame rectangles prefixed by a single 8-bit count through
 * little-endian streams. read reuses the existing array and its rectangle objects when they are
 * large enough. Entries beyond the current count can therefore hold data from an earlier, longer
 * read; size, write, equals and hashCode only ever look at the first count entries. The total size
 * is one count byte plus the sum of the rectangle sizes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class FrameRectangleList {
    /** First 8-Bit count of following rectangle entries */
    public UInt8V10x header = new UInt8V10x();
    public FrameRectangleV10x[] rectangles = null;

    public void read(LittleEndianInputStream inputStream) throws IOException {
        header.readFrom(inputStream);
        // The array only grows and never shrinks. A read with count 5 followed by one with count 3
        // keeps the length-5 array, and entries 3 and 4 still hold the earlier data.
        if (rectangles == null || rectangles.length < header.getUnsignedValue()) {
            rectangles = new FrameRectangleV10x[header.getUnsignedValue()];
        }
        for (int index = 0; index < header.getUnsignedValue(); index++) {
            // Existing rectangle objects are overwritten in place, so repeated reads allocate
            // nothing once the array is filled.
            if (rectangles[index] == null) {
                rectangles[index] = new FrameRectangleV10x();
            }
            rectangles[index].read(inputStream);
        }
    }
    
    public int getTotalSize() { 
        // The 1 is the count byte. With 3 rectangles whose size() is 8 each, the total is 24 + 1 =
        // 25.
        return getPayloadSize() + 1; 
    }
     
    public int getPayloadSize() {
        int size = 0;
        for (int index = 0; index < header.getUnsignedValue(); index++) size += rectangles[index].size();
        return size;
    }

    public void write(LittleEndianOutputStream outputStream) throws IOException {
        header.writeTo(outputStream);
        // When the list is built by hand, rectangles must hold at least count non-null entries or
        // this throws.
        for (int index = 0; index < header.getUnsignedValue(); index++) {
            rectangles[index].write(outputStream);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameRectangleList)) {
            return false;
        }
        final FrameRectangleList other = (FrameRectangleList) obj;
        boolean equals = header.equals(other.header);
        // The loop stops at the first rectangle that differs.
        for (int index = 0; index < header.getUnsignedValue() && equals; index++) {
            equals &= rectangles[index].equals(other.rectangles[index]);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Hashes the count and the first count entries, as equals compares them.
        int hash = header.hashCode();
        for (int index = 0; index < header.getUnsignedValue(); index++) {
            hash = 31 * hash + rectangles[index].hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Only the count is printed, not the rectangles.
        return "FrameRectangleList ( " + header.toString() + " )";
    }
}
