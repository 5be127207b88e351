/*
 * A fixed block of two unsigned bytes, a little-endian int and a frame size mode. readFrom and
 * writeTo handle the parts in the same order, and getSize gives its byte length. equals and
 * hashCode cover all four parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The frame configuration of protocol 2.0.x: pixel format, pixel endianness, compression type and frame size mode.
 */
public class ScreenSettings {
    public int pixelFormat = 1;
    public int pixelEndianness = 1;
    public int compressionType;
    public KeyCodeValue frameSizeMode = new KeyCodeValue();

    public void readFrom(PacketDataReader in) throws IOException {
        pixelFormat = in.readUnsignedByte();
        pixelEndianness = in.readUnsignedByte();
        // Four bytes, least significant first. The field order here must stay the same as in
        // writeTo.
        compressionType = in.readIntLittleEndian();
        frameSizeMode.readFrom(in);
    }

    public int getSize() {
        // One byte each for format and endianness, four for compression, and one for
        // frameSizeMode; the last number must match what KeyCodeValue.writeTo writes.
        return 1 + 1 + 4 + 1;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        out.writeByte(pixelFormat);
        out.writeByte(pixelEndianness);
        out.writeIntLittleEndian(compressionType);
        frameSizeMode.writeTo(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScreenSettings)) {
            return false;
        }
        ScreenSettings other = (ScreenSettings) obj;
        return pixelFormat == other.pixelFormat && pixelEndianness == other.pixelEndianness
                && compressionType == other.compressionType && frameSizeMode.equals(other.frameSizeMode);
    }

    @Override
    public int hashCode() {
        // Uses the same parts as equals, so equal settings hash alike. Note that 1 ^ 1 is 0, so
        // the two default values cancel each other out.
        return pixelFormat ^ pixelEndianness ^ compressionType ^ frameSizeMode.hashCode();
    }

    @Override
    public String toString() {
        return "ScreenSettings( " + pixelFormat + " " + pixelEndianness + " " + compressionType + " " + frameSizeMode + " )";
    }
}
