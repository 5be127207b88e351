/*
 * Reads and writes the touches of one touch event as a count followed by that many touches.
 * readFrom sizes the array from the count it has just read. writeTo and getSize loop over the
 * count rather than the array length, so count and touches must be kept in step when a list is
 * built by hand.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * The touches of one touch event: a u8 count and that many {@link TouchV12x}.
 */
public class TouchPosition {
    public Length count = new Length();
    public TouchV12x[] touches = new TouchV12x[0];

    public void readFrom(LittleEndianInputStream in) throws IOException {
        count.readFrom(in);
        touches = new TouchV12x[count.getValue()];
        for (int i = 0; i < touches.length; i++) {
            touches[i] = new TouchV12x();
            touches[i].readFrom(in);
        }
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        count.writeTo(out);
        for (int i = 0; i < count.getValue(); i++) {
            touches[i].writeTo(out);
        }
    }

    public int getSize() {
        int size = count.size();
        for (int i = 0; i < count.getValue(); i++) {
            // Each touch adds its fixed length of 9, so two touches give the count's size plus 18.
            size += touches[i].getLength();
        }
        return size;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TouchPosition && count.equals(((TouchPosition) other).count)
                && Arrays.equals(touches, ((TouchPosition) other).touches);
    }

    @Override
    public int hashCode() {
        return count.hashCode() ^ Arrays.hashCode(touches);
    }

    @Override
    public String toString() {
        return "TouchList ( " + count + Arrays.toString(touches) + " )";
    }
}
