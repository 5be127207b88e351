/*
 * Reads and writes a count prefix followed by that many FrameRectangle entries, and sizes,
 * compares and hashes only those entries. readFrom reuses an existing array and its rectangles, so
 * a caller who keeps the list sees earlier objects filled with new data.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A list of frame rectangles.
 */
public class FrameRectangleListV12x {

    /**
     * A count prefix followed by that many rectangles. The rectangles array may be longer than
     * count, and only the first count entries matter.
     */
    public Length count = new Length();

    /**
     * Stays null until readFrom runs or a caller assigns it. Until then, the only safe count is 0.
     */
    public FrameRectangle[] rectangles = null;

    public int getSerializedSize() {
        // The 1 is the single count byte that getPayloadSize leaves out.
        return 1 + getPayloadSize();
    }

    public int getPayloadSize() {
        int size = 0;
        // Throws a NullPointerException if rectangles is still null and count is greater than 0.
        for (int i = 0; i < count.getValue(); i++) {
            size += rectangles[i].getSize();
        }

        return size;
    }

    /**
     * Writes the count first, then the first count rectangles. Every index below count must hold a
     * non-null rectangle.
     */
    public void writeTo(LittleEndianDataOutputStreamV12x sc) throws IOException {
        count.writeTo(sc);

        for (int i = 0; i < count.getValue(); i++) {
            rectangles[i].writeTo(sc);
        }
    }

    public void readFrom(LittleEndianInputStream rc) throws IOException {
        count.readFrom(rc);

        // An array that is large enough is reused, along with its rectangle objects, so reading
        // again into the same list allocates nothing new.
        if (rectangles == null || rectangles.length < count.getValue())
            rectangles = new FrameRectangle[count.getValue()];
        for (int i = 0; i < count.getValue(); i++) {
            // A reused array may contain null slots, which are filled here before reading into
            // them.
            if (rectangles[i] == null)
                rectangles[i] = new FrameRectangle();
            rectangles[i].readFrom(rc);
        }
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrameRectangleListV12x)) {
            return false;
        }
        boolean eq = true;
        FrameRectangleListV12x other = (FrameRectangleListV12x) o;

        // Unequal counts make eq false, so the loop below never runs.
        eq &= this.count.equals(other.count);

        // Once the counts match, only the first count rectangles are compared. Entries after them
        // are ignored.
        for (int i = 0; i < count.getValue() && eq; i++) {
            // Indexes into other.rectangles with this list's count, which is safe only because the
            // counts matched.
            eq &= this.rectangles[i].equals(other.rectangles[i]);
        }

        return eq;
    }

    @Override
    public int hashCode() {
        int hash = 0;

        hash ^= count.hashCode();

        // Only the first count rectangles are hashed, matching equals.
        for (int i = 0; i < count.getValue(); i++) {
            // Multiplying by 31 makes the hash depend on the order of the rectangles, just as
            // equals does.
            hash = 31 * hash + rectangles[i].hashCode();
        }

        return hash;
    }

    @Override
    public String toString() {
        // Only the count is shown, not the rectangles.
        return "FrameRectangleList ( " + count.toString() //
                + " )";
    }

}
