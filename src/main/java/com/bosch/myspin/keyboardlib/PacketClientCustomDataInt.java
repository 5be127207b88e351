package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Class for packet PacketClientCustomDataInt
 */
public class PacketClientCustomDataInt extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public int value = 0x00000001;
    public Int64Value body = new Int64Value();

    public PacketClientCustomDataInt() {
        header.type = 0x0000002d;
    }

    @Override
    public PacketHeader getHeader() { return header; }

    @Override
    public void setHeader(PacketHeader value) {
        this.header =  value;
    }

    @Override
    public int getSize() {
        // Header, then a 2-byte short for value, then the 8-byte Int64 body.
        return header.getSize() +  2 + 8;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketClientCustomDataInt))
            return false;
        PacketClientCustomDataInt otherCasted = (PacketClientCustomDataInt)other;
        return header.equals(otherCasted.header) && value == otherCasted.value && body.equals(otherCasted.body);
    }

    /**
     * Writes this packet to a stream
     *
     * @param dos The stream the packet is written to
     *
     * @throws IOException
     */
    @Override
    public void write(LittleEndianOutputStream dos) throws IOException {
        header.writeTo(dos);
        // Only the low 16 bits go on the wire; readFrom masks them back to 0..65535.
        dos.writeShortLittleEndian((short)value);
        body.writeTo(dos);
    }

    /**
     * Reads the packet from stream
     *
     * @param dis The stream the packet stream form
     *
     * @throws IOException
     */
    public void read(LittleEndianInputStream dis) throws IOException {
        header.readFrom(dis);
        value = dis.readLeShort() & 0xffff;
        body.readFrom(dis);
    }


    @Override
    public int hashCode() { return (header.hashCode() ^ Integer.valueOf(value).hashCode() ^ body.hashCode()); }
    @Override
    public String toString() {
        return "PacketClientCustomDataInt( " + header.toString() + "ENUM[ " + value + " ]" + body.toString() + " )";
    }
}
