/*
 * A 2.0.x rectangle made of four unsigned 16-bit values, read and written in the order left, top,
 * right, bottom.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Rectangle
 */
public class RectangleV20x {
    public UInt16Value left = new UInt16Value();
    public UInt16Value top = new UInt16Value();
    public UInt16Value right = new UInt16Value();
    public UInt16Value bottom = new UInt16Value();

    /**
     * This order must match writeTo, since the fields carry no tags.
     */
    public void readFrom(PacketDataReader reader) throws IOException {
        left.readFrom(reader);
        top.readFrom(reader);
        right.readFrom(reader);
        bottom.readFrom(reader);
    }

    public int getSize() {
        // Four 2-byte fields make 8 bytes, whatever the values are.
        return 2 + 2 + 2 + 2;
    }

    public void writeTo(PacketDataWriter writer) throws IOException {
        left.writeTo(writer);
        top.writeTo(writer);
        right.writeTo(writer);
        bottom.writeTo(writer);
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof RectangleV20x)) {
            return false;
        }
        RectangleV20x other = (RectangleV20x)obj;
        // True only if all four coordinates are equal; the && stops at the first mismatch.
        boolean result = true;
        result = result && left.equals(other.left);
        result = result && top.equals(other.top);
        result = result && right.equals(other.right);
        result = result && bottom.equals(other.bottom);
        return result;
    }

    @Override
    public int hashCode() {
        // The XOR of the four hashes, so rectangles whose coordinates are only reordered, such as
        // left and top exchanged, hash alike.
        int result = 0;
        result = result ^ left.hashCode();
        result = result ^ top.hashCode();
        result = result ^ right.hashCode();
        result = result ^ bottom.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String result = "Rectangle ( ";
        // The four values are joined with no separator between them.
        result += left.toString() + top.toString() + right.toString() + bottom.toString();
        result += " )";
        return result;
    }
}
