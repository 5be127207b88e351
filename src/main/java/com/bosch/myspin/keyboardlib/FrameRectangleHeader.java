/*
 * Reads and writes the x, y, width and height of a 1.0.x frame rectangle in that fixed order.
 * Because the header always holds four 16-bit fields, its size never changes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Position and size of a 1.0.x frame rectangle as 16-bit values.
 */
public class FrameRectangleHeader {
    public UInt16V10x x = new UInt16V10x();
    public UInt16V10x y = new UInt16V10x();
    public UInt16V10x width = new UInt16V10x();
    public UInt16V10x height = new UInt16V10x();

    public void readFrom(LittleEndianInputStream in) throws IOException {
        x.readFrom(in);
        y.readFrom(in);
        width.readFrom(in);
        height.readFrom(in);
    }

    public int getSize() {
        // Four 16-bit fields take 2 bytes each, giving 8.
        return 8;
    }

    /**
     * Writes the fields in the same order readFrom reads them, so a written header reads back
     * unchanged.
     */
    public void writeTo(LittleEndianOutputStream out) throws IOException {
        x.writeTo(out);
        y.writeTo(out);
        width.writeTo(out);
        height.writeTo(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameRectangleHeader)) {
            return false;
        }
        FrameRectangleHeader other = (FrameRectangleHeader) obj;
        return x.equals(other.x) && y.equals(other.y) && width.equals(other.width) && height.equals(other.height);
    }

    @Override
    public int hashCode() {
        return x.hashCode() ^ y.hashCode() ^ width.hashCode() ^ height.hashCode();
    }

    @Override
    public String toString() {
        // Prints plain int values through toInt instead of each field's own toString.
        return "FrameRectangleHeader( " + x.toInt() + " " + y.toInt() + " " + width.toInt() + " " + height.toInt() + " )";
    }
}
