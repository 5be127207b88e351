/*
 * A list of Touch entries prefixed by a one-byte count. count decides how many entries are read,
 * written, sized and compared, and after reuse the touches array may be longer than count.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class TouchList {

    /**
     * the count of entities.
     */
    public UnsignedByte count;

    /**
     * the touch entries.
     */
    public Touch[] touches;

    public TouchList() {
        count = new UnsignedByte();
        touches = null;
    }

    /**
     * Read TouchList value.
     *
     * @param inputStream
     *         input stream.
     */
    public void readFrom(PacketDataReader inputStream) throws IOException {
        count.readFrom(inputStream);
        // A long enough array is reused. For example, with 5 slots and a count of 3, slots 0 to 2
        // are refilled in place and slots 3 and 4 are left as they were.
        if (touches == null || touches.length < count.getUnsignedValue()) {
            touches = new Touch[count.getUnsignedValue()];
        }
        for (int i = 0; i < count.getUnsignedValue(); ++i) {
            if (touches[i] == null) {
                touches[i] = new Touch();
            }
            touches[i].read(inputStream);
        }
    }

    public int getEncodedSize() {
        // The extra 1 is the count byte written before the touches.
        return getTouchesSize() + 1;
    }

    public int getTouchesSize() {
        int size = 0;
        for (int i = 0; i < count.getUnsignedValue(); i++) {
            size += touches[i].getSize();
        }

        return size;
    }

    /**
     * Write TouchList value.
     *
     * @param outputStream
     *         output stream.
     */
    public void writeTo(PacketDataWriter outputStream) throws IOException {
        count.writeTo(outputStream);
        for (int i = 0; i < count.getUnsignedValue(); ++i) {
            touches[i].write(outputStream);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TouchList)) {
            return false;
        }
        TouchList rhsTouchList = (TouchList) other;
        boolean result = count.equals(rhsTouchList.count);
        for (int i = 0; i < count.getUnsignedValue() && result; i++) {
            // Counts are compared first, so the loop only indexes entries both lists are meant to
            // hold.
            result = result && touches[i].equals(rhsTouchList.touches[i]);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Only the count contributes, so it stays consistent with equals.
        return count.hashCode();
    }

    @Override
    public String toString() {
        return "TouchList ( " + count.toString() + " )";
    }
}
