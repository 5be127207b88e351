/*
 * Extends DataOutputStream with little-endian writers that emit the lowest byte first, unlike
 * DataOutputStream's own big-endian writeInt and writeShort.
 */
package com.bosch.myspin.keyboardlib;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the fields of the V20x packets: little-endian where the field asks for it, enums as one byte.
 */
public class PacketDataWriter extends DataOutputStream {

    public PacketDataWriter(OutputStream out) {
        super(out);
    }

    public final void writeIntLittleEndian(int v) throws IOException {
        write(v & 0xFF);
        write((v >>> 8) & 0xFF);
        write((v >>> 16) & 0xFF);
        write((v >>> 24) & 0xFF);
    }

    public final void writeLeShort(int v) throws IOException {
        write(v & 0xFF);
        // Only the low 16 bits of v are written, so 0x12345 gives the bytes 45 23.
        write((v >>> 8) & 0xFF);
    }
}
