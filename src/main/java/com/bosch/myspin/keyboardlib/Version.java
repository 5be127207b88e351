/*
 * A version made of major, minor and patch fields, read and written in that order. Equality and
 * hashing use all three.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class Version {

    public UInt16Field major;

    public UInt16Field minor;

    public UInt16Field patch;

    public Version() {
        major = new UInt16Field();
        minor = new UInt16Field();
        patch = new UInt16Field();
    }

    public void readFrom(LittleEndianInputStreamV11x inputStream) throws IOException {
        major.read(inputStream);
        minor.read(inputStream);
        patch.read(inputStream);
    }

    public int getEncodedSize() {
        // Three two-byte fields make 6 bytes.
        return 6;
    }

    public void writeTo(LittleEndianDataOutputStream outputStream) throws IOException {
        major.write(outputStream);
        minor.write(outputStream);
        patch.write(outputStream);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Version)) {
            return false;
        }
        Version rhsBytesList = (Version) other;
        return major.equals(rhsBytesList.major) && minor.equals(rhsBytesList.minor) && patch.equals(
                rhsBytesList.patch);
    }

    @Override
    public int hashCode() {
        // XOR of the same three fields that equals compares, so equal versions hash equally.
        return major.hashCode() ^ minor.hashCode() ^ patch.hashCode();
    }

    @Override
    public String toString() {
        // The three parts are joined with no separator between them.
        return "Version ( " + major.toString() + minor.toString() + patch.toString() + " )";
    }
}
