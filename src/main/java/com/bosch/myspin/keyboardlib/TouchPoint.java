/*
 * Holds one touch of a 1.1.x touch event and moves it to and from the stream as nine bytes: a type
 * byte, x and y as 16-bit fields, then a 32-bit id. readFrom and writeTo use the same field order,
 * and getSize must stay in step with what they move.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * One touch of a 1.1.x touch event: the touch type (1 based), two 16-bit coordinates and a 32-bit pointer id.
 */
public class TouchPoint {
    public int type = 1;
    public UInt16Field x = new UInt16Field();
    public UInt16Field y = new UInt16Field();
    public UInt32V11x uniqueId = new UInt32V11x();

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        // The mask turns the signed byte into 0 to 255, so a wire byte 0xFF gives 255 rather than
        // -1.
        type = in.readByte() & 0xFF;
        x.read(in);
        y.read(in);
        uniqueId.read(in);
    }

    public int getSize() {
        return 1 + 2 + 2 + 4;
    }

    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        out.writeByte(type);
        x.write(out);
        y.write(out);
        uniqueId.write(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TouchPoint)) {
            return false;
        }
        TouchPoint other = (TouchPoint) obj;
        return type == other.type && x.equals(other.x) && y.equals(other.y) && uniqueId.equals(other.uniqueId);
    }

    @Override
    public int hashCode() {
        return type ^ x.hashCode() ^ y.hashCode() ^ uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return "TouchPoint( " + type + " " + x + " " + y + " " + uniqueId + " )";
    }
}
