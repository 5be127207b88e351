/*
 * Reads and writes a three-part 1.0.x protocol version as major, minor and patch 16-bit fields, in
 * that order both ways. getSize is the fixed 6 bytes of the three fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The protocol version of a 1.0.x ClientProtocolVersion: major, minor and patch as 16-bit values.
 */
public class VersionField {
    public UInt16V10x major = new UInt16V10x();
    public UInt16V10x minor = new UInt16V10x();
    public UInt16V10x patch = new UInt16V10x();

    public void readFrom(LittleEndianInputStream in) throws IOException {
        major.readFrom(in);
        minor.readFrom(in);
        patch.readFrom(in);
    }

    public int getSize() {
        return 6;
    }

    public void writeTo(LittleEndianOutputStream out) throws IOException {
        major.writeTo(out);
        minor.writeTo(out);
        patch.writeTo(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VersionField)) {
            return false;
        }
        VersionField other = (VersionField) obj;
        return major.equals(other.major) && minor.equals(other.minor) && patch.equals(other.patch);
    }

    @Override
    public int hashCode() {
        // XORs the three field hashes, which is consistent with equals comparing all three fields.
        return major.hashCode() ^ minor.hashCode() ^ patch.hashCode();
    }

    @Override
    public String toString() {
        // Prints the unsigned values through toInt, so fields 1, 2 and 0 show as 1.2.0.
        return "VersionField( " + major.toInt() + "." + minor.toInt() + "." + patch.toInt() + " )";
    }
}
