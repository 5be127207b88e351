/*
 * Reads and writes a length-prefixed list of LargeFrameRectangle entries whose single-byte count
 * is read as unsigned through UInt8.toInt, so it ranges from 0 to 255. As in the other list class,
 * the array and its elements are reused across reads, and every size, write, equals and hash loop
 * covers only the first count entries. Callers that fill the list themselves must keep count and
 * rectangles in step before writing or sizing.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class FrameRectangleListU8 {
    /** First 8-Bit count of following rectangle entries */
    public UInt8 count = new UInt8();
    public LargeFrameRectangle[] rectangles = null;

    public void read(LittleEndianInputStreamV11x inputStream) throws IOException {
        count.read(inputStream);
        // toInt maps a stored byte of -1 to -1 + 128 + 128 = 255, so a count byte of 0xFF sizes
        // the array for 255 entries. The array is replaced only when it is too short.
        if (rectangles == null || rectangles.length < count.toInt()) {
            rectangles = new LargeFrameRectangle[count.toInt()];
        }
        for (int index = 0; index < count.toInt(); index++) {
            // Each existing element is read over again. A new one is created only for slots that
            // were never filled.
            if (rectangles[index] == null) {
                rectangles[index] = new LargeFrameRectangle();
            }
            rectangles[index].read(inputStream);
        }
    }
    
    public int getTotalSize() { 
        // The extra 1 is the count byte, so an empty list has a total size of 1.
        return getPayloadSize() + 1; 
    }
     
    public int getPayloadSize() {
        int size = 0;
        // Loops over count, not rectangles.length, so slots left from a longer earlier read do not
        // add to the size.
        for (int index = 0; index < count.toInt(); index++) size += rectangles[index].size();
        return size;
    }

    public void write(LittleEndianDataOutputStream outputStream) throws IOException {
        count.write(outputStream);
        for (int index = 0; index < count.toInt(); index++) {
            rectangles[index].write(outputStream);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameRectangleListU8)) {
            return false;
        }
        final FrameRectangleListU8 other = (FrameRectangleListU8) obj;
        boolean equals = count.equals(other.count);
        // If the counts differ, the loop is skipped and the result is false.
        for (int index = 0; index < count.toInt() && equals; index++) {
            equals &= rectangles[index].equals(other.rectangles[index]);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Hashes the count and the first count entries, as equals compares them.
        int hash = count.hashCode();
        for (int index = 0; index < count.toInt(); index++) {
            hash = 31 * hash + rectangles[index].hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Prints only the count.
        return "FrameRectangleList ( " + count.toString() + " )";
    }
}
