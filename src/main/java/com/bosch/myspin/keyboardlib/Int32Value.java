/*
 * Reads and writes a three-part protocol version as three 16-bit values in major, minor, patch
 * order, six bytes in all.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The protocol version of a 2.0.x ClientProtocolVersion: major, minor and patch as 16-bit values.
 */
public class Int32Value {
    public UInt16 major = new UInt16();
    public UInt16 minor = new UInt16();
    public UInt16 patch = new UInt16();

    /**
     * The three reads must follow the order of writeTo, since the parts carry no tags.
     */
    public void readFrom(PacketDataReader in) throws IOException {
        major.readFrom(in);
        minor.readFrom(in);
        patch.readFrom(in);
    }

    public int getEncodedSize() {
        return 6;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        major.writeTo(out);
        minor.writeTo(out);
        patch.writeTo(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Int32Value)) {
            return false;
        }
        Int32Value other = (Int32Value) obj;
        return major.equals(other.major) && minor.equals(other.minor) && patch.equals(other.patch);
    }

    @Override
    public int hashCode() {
        // XOR of the parts, so versions with parts swapped, such as 1.2.0 and 2.1.0, hash alike
        // even though they are not equal.
        return major.hashCode() ^ minor.hashCode() ^ patch.hashCode();
    }

    @Override
    public String toString() {
        return "Int32Value( " + major + "." + minor + "." + patch + " )";
    }
}
