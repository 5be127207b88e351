/*
 * Reads and writes the rectangles of a 2.0.x frame update as a one-byte count followed by that
 * many rectangles. read sizes the array from the count, while getSize and write loop over the
 * count, so count and rectangles must agree. toString lists only the rectangles.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * The rectangles of a 2.0.x frame update, after a one-byte count.
 */
public class UpdateRegion {
    public UnsignedByte count = new UnsignedByte();
    public FrameRectangleV20x[] rectangles = new FrameRectangleV20x[0];

    public void read(PacketDataReader in) throws IOException {
        count.readFrom(in);
        // The unsigned count allows 0 to 255 rectangles, and a count of 0 leaves an empty array.
        rectangles = new FrameRectangleV20x[count.getUnsignedValue()];
        for (int i = 0; i < rectangles.length; i++) {
            rectangles[i] = new FrameRectangleV20x();
            rectangles[i].readFrom(in);
        }
    }

    public int getSize() {
        // Starts at 1 for the count byte.
        int size = 1;
        for (int i = 0; i < count.getUnsignedValue(); i++) {
            size += rectangles[i].getSize();
        }
        return size;
    }

    public void write(PacketDataWriter out) throws IOException {
        count.writeTo(out);
        for (int i = 0; i < count.getUnsignedValue(); i++) {
            rectangles[i].writeTo(out);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UpdateRegion && count.equals(((UpdateRegion) obj).count)
                && Arrays.equals(rectangles, ((UpdateRegion) obj).rectangles);
    }

    @Override
    public int hashCode() {
        return count.hashCode() ^ Arrays.hashCode(rectangles);
    }

    @Override
    public String toString() {
        return "UpdateRegion( " + Arrays.toString(rectangles) + " )";
    }
}
