/*
 * Reads and writes the fixed packet header field by field in wire order, type first. equals,
 * hashCode and toString all cover the three fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The 9-byte header of the V12x packets: u8 type, u32 reserved (0), u32 payload length, little-endian.
 */
public class BlockHealthData {
    public int type;
    public UInt32Value reserved = new UInt32Value();
    public UInt32Value payloadLength = new UInt32Value();

    public void readFrom(LittleEndianInputStream in) throws IOException {
        // Masked so that a byte 0xFF reads as 255, not -1; type ranges from 0 to 255.
        this.type = in.readByte() & 0xFF;
        reserved.read(in);
        payloadLength.read(in);
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        // Written in the same order readFrom reads the fields.
        out.writeByte(this.type);
        reserved.write(out);
        payloadLength.write(out);
    }

    public int getSize() {
        // One type byte plus two 4-byte fields: 1 + 4 + 4 = 9.
        return 9;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BlockHealthData)) {
            return false;
        }
        BlockHealthData o = (BlockHealthData) other;
        return type == o.type && reserved.equals(o.reserved) && payloadLength.equals(o.payloadLength);
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes; this is consistent with equals, since equal fields give
        // equal hashes.
        return Integer.valueOf(type).hashCode() ^ reserved.hashCode() ^ payloadLength.hashCode();
    }

    @Override
    public String toString() {
        return "PacketHeader ( ENUM[ " + type + " ]" + reserved + payloadLength + " )";
    }
}
