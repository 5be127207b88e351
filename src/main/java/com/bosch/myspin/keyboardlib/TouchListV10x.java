/*
 * Holds a protocol 1.0.x touch list: a one-byte unsigned count followed by that many PacketTouch
 * records, with the records reused across reads. read, write, the size methods, equals and
 * hashCode all iterate up to the count from the header, never to the array length, so the header
 * and the array must agree before writing or sizing.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class TouchListV10x {
    /**
     * Header for the touch lists. Just contains the single byte with the number of touches in this list.
     */
    public UInt8V10x header = new UInt8V10x();
    /**
     * List of touch events. This can also be empty, if there are no touch events to report.
     */
    public PacketTouch[] touches = null;

    public void read(LittleEndianInputStream is) throws IOException {
        header.readFrom(is);

        // The array is reused and only grows, so it may have more slots than the header count;
        // loops must stop at the header count, not the length.
        if (touches == null || touches.length < header.getUnsignedValue()) {
            // A count of 0 on the first read allocates an empty array; a smaller count on a later
            // read keeps the larger array.
            touches = new PacketTouch[header.getUnsignedValue()];
        }

        for (int i = 0; i < header.getUnsignedValue(); i++) {
            // Existing touch objects are reused and overwritten in place.
            if (touches[i] == null) {
                touches[i] = new PacketTouch();
            }
            touches[i].read(is);
        }
    }

    /**
     * @return Size of serialized data.
     */
    public int getSerializedSize() {
        // One extra byte for the count header.
        return getPayloadLength() + 1;
    }

    /**
     * Calculate and return the payload length.
     */
    public int getPayloadLength() {
        int length = 0;

        // touches must hold at least header-count entries, or this throws.
        for (int i = 0; i < header.getUnsignedValue(); i++) {
            length += touches[i].getSize();
        }

        return length;
    }

    public void write(LittleEndianOutputStream os) throws IOException {
        header.writeTo(os);

        // Callers building a list to send must set header to the number of filled entries; a count
        // above the array length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < header.getUnsignedValue(); i++) {
            touches[i].write(os);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TouchListV10x)) {
            return false;
        }

        TouchListV10x other = (TouchListV10x) obj;

        boolean result = true;

        result = result && header.equals(other.header);

        // Only the first header-count entries are compared; spare slots are ignored.
        for (int i = 0; i < header.getUnsignedValue() && result; i++) {
            // other.touches is indexed with this count; the headers were checked first, so the
            // other list holds that many entries if it was read.
            result = result && touches[i].equals(other.touches[i]);
        }

        return result;
    }

    @Override
    public int hashCode() {
        int hash = header.hashCode();
        // Uses the same header-bounded walk as equals, so spare slots never change the hash.
        for (int i = 0; i < header.getUnsignedValue(); i++) {
            hash = 31 * hash + touches[i].hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Only the count is printed, not the touches.
        return "TouchList ( " + header.toString() + " )";
    }
}
