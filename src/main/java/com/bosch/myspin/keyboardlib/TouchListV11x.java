/*
 * Mirrors the 1.0.x touch list for protocol 1.1.x: a UInt8 count followed by that many TouchPoint
 * records, with the array reused across readFrom calls. Every loop is bounded by the header count,
 * so the header and the array must agree before getSize or writeTo is called.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * --------------------------------------------------------------------------------------------
 * TouchList
 * --------------------------------------------------------------------------------------------
 */
public class TouchListV11x {

    public UInt8 header = new UInt8();
    public TouchPoint[] touches = null;

    public void readFrom(LittleEndianInputStreamV11x dataBuffer) throws IOException {
        header.read(dataBuffer);
        // The array only grows: a count of 3 after a count of 5 keeps five slots and overwrites
        // the first three.
        if ((touches == null) || (touches.length < header.toInt())) {
            touches = new TouchPoint[header.toInt()];
        }
        for (int i = 0; i < header.toInt(); i++) {
            if (touches[i] == null) {
                touches[i] = new TouchPoint();
            }
            touches[i].readFrom(dataBuffer);
        }
    }

    public int getSize() {
        // The extra byte is the count header; for example, two points of s bytes each give 2s + 1.
        return getItemsSize() + 1;
    }

    public int getItemsSize() {
        int result = 0;
        for (int i = 0; i < header.toInt(); i++) {
            result += touches[i].getSize();
        }
        return result;
    }

    public void writeTo(LittleEndianDataOutputStream entityBuffer) throws IOException {
        header.write(entityBuffer);
        // Writes the count byte and then exactly that many points; filling touches without
        // updating header sends the old count.
        for (int i = 0; i < header.toInt();i++) {
            touches[i].writeTo(entityBuffer);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof TouchListV11x)) {
            return false;
        }
        TouchListV11x other = (TouchListV11x)obj;
        boolean result = true;
        result &= header.equals(other.header);
        // Stops at the first mismatch; the headers are compared first, so other.touches is indexed
        // only up to a count that it also carries.
        for (int i = 0; i < header.toInt() && result; i++) {
            result &= touches[i].equals(other.touches[i]);
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result ^ header.hashCode();
        for (int i = 0; i < header.toInt(); i++) {
            result = result * 31 + touches[i].hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        String result = "TouchList ( ";
        result += header.toString();
        result += " )";
        return result;
    }
}
