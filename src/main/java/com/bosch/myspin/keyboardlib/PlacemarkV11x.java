/*
 * Seven encoded strings of protocol 1.1.x, named only by position, that form one record on the
 * wire. The constructor gives each field a fresh object so that readFrom can fill them in place.
 * writeTo emits them first to seventh, matching readFrom, and getSize sums their sizes. Equality
 * compares all seven in position.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PlacemarkV11x {

    public PlacemarkV11x() {
        // Every field starts non-null, which readFrom, writeTo, getSize, equals and hashCode rely
        // on, since none of them checks for null.
        this.first = new EncodedStringV11x();
        this.second = new EncodedStringV11x();
        this.third = new EncodedStringV11x();
        this.fourth = new EncodedStringV11x();
        this.fifth = new EncodedStringV11x();
        this.sixth = new EncodedStringV11x();
        this.seventh = new EncodedStringV11x();
    }

    /**
     * The seven strings are read in fixed field order; it must match writeTo exactly or fields
     * shift.
     */
    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        this.first.readFrom(in);
        this.second.readFrom(in);
        this.third.readFrom(in);
        this.fourth.readFrom(in);
        this.fifth.readFrom(in);
        this.sixth.readFrom(in);
        this.seventh.readFrom(in);
    }

    /**
     * The size is the sum of the encoded sizes of all seven strings and changes whenever a string
     * changes.
     */
    public int getSize() {
        return this.first.getSize() + this.second.getSize() + this.third.getSize() + this.fourth.getSize() + this.fifth.getSize() + this.sixth.getSize() + this.seventh.getSize();
    }

    /**
     * Writes in the same first-to-seventh order that readFrom expects, with each string emitting
     * its own encoding.
     */
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        this.first.writeTo(out);
        this.second.writeTo(out);
        this.third.writeTo(out);
        this.fourth.writeTo(out);
        this.fifth.writeTo(out);
        this.sixth.writeTo(out);
        this.seventh.writeTo(out);
    }

    // -------- equals ----------
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PlacemarkV11x)) return false;
        PlacemarkV11x other = (PlacemarkV11x)o;
        // Each field's equals decides, in order from first to seventh, stopping at the first
        // mismatch.
        return  this.first.equals(other.first) && this.second.equals(other.second) && this.third.equals(other.third) && this.fourth.equals(other.fourth) && this.fifth.equals(other.fifth) && this.sixth.equals(other.sixth) && this.seventh.equals(other.seventh);
    }

    // -------- hashCode ----------
    @Override
    public int hashCode() {
        // XOR of the parts: two entries that swap equal strings between fields give the same hash,
        // which is allowed but causes collisions.
        return this.first.hashCode() ^ this.second.hashCode() ^ this.third.hashCode() ^ this.fourth.hashCode() ^ this.fifth.hashCode() ^ this.sixth.hashCode() ^ this.seventh.hashCode();
    }

    // -------- toString ----------
    @Override
    public String toString() {
        // The parts are joined without separators.
        return 
                "Placemark ( " + this.first.toString() + this.second.toString() + this.third.toString() + this.fourth.toString() + this.fifth.toString() + this.sixth.toString() + this.seventh.toString() +
                " )";
    }

    /**
     * Declared last but set in the constructor; reassigning one from outside replaces the object
     * that readFrom fills.
     */
    public EncodedStringV11x first, second, third, fourth, fifth, sixth, seventh;
}
