package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * One touch of a 1.1.x touch event: the touch type (1 based), two 16-bit coordinates and a 32-bit pointer id.
 */
public class TouchPoint {
    public int id = 1;
    public UInt16Field y = new UInt16Field();
    public UInt16Field size = new UInt16Field();
    public UInt32V11x x = new UInt32V11x();

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        id = in.readByte() & 0xFF;
        y.read(in);
        size.read(in);
        x.read(in);
    }

    public int getSize() {
        return 1 + 2 + 2 + 4;
    }

    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        out.writeByte(id);
        y.write(out);
        size.write(out);
        x.write(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TouchPoint)) {
            return false;
        }
        TouchPoint other = (TouchPoint) obj;
        return id == other.id && y.equals(other.y) && size.equals(other.size) && x.equals(other.x);
    }

    @Override
    public int hashCode() {
        return id ^ y.hashCode() ^ size.hashCode() ^ x.hashCode();
    }

    @Override
    public String toString() {
        return "TouchPoint( " + id + " " + y + " " + size + " " + x + " )";
    }
}
