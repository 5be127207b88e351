package com.bosch.myspin.keyboardlib;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian values of the V12x packets; readInt (from DataInputStream) stays big-endian.
 */
public class ByteInputStream extends DataInputStream {

    public ByteInputStream(InputStream in) {
        super(in);
    }

    public final int readIntLE() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    public final int readInt32() throws IOException {
        return readIntLE();
    }

    public final int readLeInt() throws IOException {
        return readIntLE();
    }

    public final long readInt64() throws IOException {
        long low = readIntLE() & 0xFFFFFFFFL;
        long high = readIntLE() & 0xFFFFFFFFL;
        return low | (high << 32);
    }

    public final int readShortLE() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        return b0 | (b1 << 8);
    }
}
