/*
 * Extends DataInputStream with little-endian readers that assemble values from unsigned bytes,
 * lowest byte first.
 */
package com.bosch.myspin.keyboardlib;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the fields of the V20x packets: little-endian where the field asks for it, enums as one unsigned byte.
 */
public class PacketDataReader extends DataInputStream {

    public PacketDataReader(InputStream in) {
        super(in);
    }

    public final int readIntLittleEndian() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        // The bytes 01 02 03 04 give 0x04030201. Because b3 << 24 can set the sign bit, the bytes
        // 00 00 00 80 give Integer.MIN_VALUE.
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    public final short readLeShort() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        // The cast makes the result signed, so the bytes 00 80 give -32768.
        return (short) (b0 | (b1 << 8));
    }
}
