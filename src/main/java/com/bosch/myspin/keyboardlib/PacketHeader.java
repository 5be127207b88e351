/*
 * Holds the 9-byte header shared by V10x packets and moves it to and from little-endian streams in
 * a fixed field order: type, reserved, length. readFrom and writeTo must keep that order. getSize
 * reports the fixed total whatever the field values are.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The 9-byte header of the V10x packets: u8 type, u32 reserved (0), u32 payload length.
 */
public class PacketHeader {
    public int type;
    public UInt32ValueV10x reserved = new UInt32ValueV10x();
    public UInt32ValueV10x length = new UInt32ValueV10x();

    public void readFrom(LittleEndianInputStream in) throws IOException {
        // The mask keeps the low eight bits, so a byte that comes back as -1 is stored as 255.
        type = in.readByte() & 0xFF;
        reserved.readFrom(in);
        length.readFrom(in);
    }

    public void writeTo(LittleEndianOutputStream out) throws IOException {
        out.writeByte(type);
        reserved.writeTo(out);
        length.writeTo(out);
    }

    public int getSize() {
        // One type byte plus two 4-byte values.
        return 9;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketHeader)) {
            return false;
        }
        PacketHeader o = (PacketHeader) other;
        return type == o.type && reserved.equals(o.reserved) && length.equals(o.length);
    }

    @Override
    public int hashCode() {
        return type ^ reserved.hashCode() ^ length.hashCode();
    }

    @Override
    public String toString() {
        return "PacketHeader ( ENUM[ " + type + " ]" + reserved + length + " )";
    }
}
