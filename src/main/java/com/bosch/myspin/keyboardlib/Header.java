/*
 * Reads and writes the 9-byte V20x packet header as one unsigned type byte and two little-endian
 * ints. reserved and bodyLength are final AtomicIntegers whose values change in place, so the
 * references stay fixed while the lengths can be updated.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The 9-byte header of the V20x packets: u8 type, u32 reserved (0), u32 body length, little-endian.
 */
public class Header {
    public int type;
    public final AtomicInteger reserved = new AtomicInteger();
    public final AtomicInteger bodyLength = new AtomicInteger();

    public void readFrom(PacketDataReader in) throws IOException {
        // readUnsignedByte keeps the type in the range 0 to 255.
        type = in.readUnsignedByte();
        reserved.set(in.readIntLittleEndian());
        bodyLength.set(in.readIntLittleEndian());
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        // Only the low 8 bits of type are written.
        out.writeByte(type);
        out.writeIntLittleEndian(reserved.get());
        out.writeIntLittleEndian(bodyLength.get());
    }

    public int getSize() {
        // 1 byte of type plus 4 of reserved plus 4 of body length make 9.
        return 9;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Header)) {
            return false;
        }
        Header o = (Header) other;
        return type == o.type && reserved.get() == o.reserved.get() && bodyLength.get() == o.bodyLength.get();
    }

    @Override
    public int hashCode() {
        // A plain XOR of the three values, matching the fields that equals compares.
        return type ^ reserved.get() ^ bodyLength.get();
    }

    @Override
    public String toString() {
        return "PacketHeader ( ENUM[ " + type + " ] " + reserved.get() + " " + bodyLength.get() + " )";
    }
}
