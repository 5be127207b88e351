/*
 * Holds a three-part 1.2.x version as IconField values for major, minor and patch, moved in that
 * order between LittleEndianInputStream and LittleEndianDataOutputStreamV12x. The constructor
 * creates all three fields, so read and write can be called on a fresh instance. equals compares
 * the fields pair by pair, and toString joins their own string forms with no separators.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Container structure for version numbers.
 */
public class VersionInfoV12x {

    /**
     * Major version (first position in version number).
     */
    public IconField major;
    /**
     * Minor version (second position in version number).
     */
    public IconField minor;
    /**
     * Patch version (third position in version number).
     */
    public IconField patch;

    /**
     * Default constructor
     */
    public VersionInfoV12x() {
        // All three fields must exist before read, write, equals or hashCode is called, because
        // each of them uses the fields directly.
        this.minor = new IconField();
        major = new IconField();
        patch = new IconField();
    }

    /**
     * Reads object data from the given stream
     *
     * @param is stream to read from.
     * @throws IOException in case of IO errors.
     */
    public void read(LittleEndianInputStream is) throws IOException {
        // The wire order is major, minor, patch. write must keep the same order.
        major.readFrom(is);
        minor.readFrom(is);
        patch.readFrom(is);
    }

    /**
     * Returns the size in bytes.
     */
    public int getSize() {
        // Counts two bytes per field for the three fields, 6 in total.
        return 2 + 2 + 2;
    }

    /**
     * @see #read(LittleEndianInputStream)
     */
    public void write(LittleEndianDataOutputStreamV12x os) throws IOException {
        // Uses the same order as read, so a written version reads back field for field.
        major.writeTo(os);
        minor.writeTo(os);
        patch.writeTo(os);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VersionInfoV12x)) {
            return false;
        }
        VersionInfoV12x other = VersionInfoV12x.class.cast(o);
        return major.equals(other.major)
                &&minor.equals(other.minor)
                &&patch.equals(other.patch);
    }

    @Override
    public int hashCode() {
        // XOR ignores field order, so swapped values give the same hash. equals still tells them
        // apart.
        return major.hashCode() ^ minor.hashCode() ^ patch.hashCode();
    }

    @Override
    public String toString() {
        return "Version ( " + major.toString() + minor.toString() + patch.toString() + " )";
    }
}
