/*
 * Rectangle of four 16-bit unsigned edge values (left, top, right, bottom), read from and written
 * to little-endian streams in that order. equals and hashCode cover all four edges.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class Rectangle {
    public UInt16Field left = new UInt16Field();
    public UInt16Field top = new UInt16Field();
    public UInt16Field right = new UInt16Field();
    public UInt16Field bottom = new UInt16Field();

    public Rectangle() {
    }

    /**
     * Reading and writing accept different stream classes; what must stay identical between them
     * is the field order, so that values round-trip.
     */
    public void readFrom(LittleEndianInputStreamV11x byteInputStream) throws IOException {
        this.left.read(byteInputStream);
        this.top.read(byteInputStream);
        this.right.read(byteInputStream);
        this.bottom.read(byteInputStream);
    }

    /**
     * The constant 8 is four fields of two bytes each, so it has to change if a field is added or
     * resized.
     */
    public int getSize() {
        return 8;
    }

    public void writeTo(LittleEndianDataOutputStream outputStream) throws IOException {
        this.left.write(outputStream);
        this.top.write(outputStream);
        this.right.write(outputStream);
        this.bottom.write(outputStream);
    }

    public boolean equals(Object other) {
        if (!(other instanceof Rectangle)) {
            return false;
        } else {
            Rectangle rectangle = (Rectangle)other;
            boolean isEqual = true;
            isEqual &= this.left.equals(rectangle.left);
            isEqual &= this.top.equals(rectangle.top);
            isEqual &= this.right.equals(rectangle.right);
            isEqual &= this.bottom.equals(rectangle.bottom);
            return isEqual;
        }
    }

    public int hashCode() {
        return this.left.hashCode() ^ this.top.hashCode() ^ this.right.hashCode() ^ this.bottom.hashCode();
    }

    public String toString() {
        return "Rectangle ( " + this.left.toString() + this.top.toString() + this.right.toString() + this.bottom.toString() + " )";
    }
}
