/*
 * A packet whose header type is set to 14 in the constructor. read, write and getSize cover the
 * same fields in one order, through little-endian streams: header, info, one mode byte, softkey
 * flags and a four-byte data value.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class ServerInitPacket extends PacketV10x {

    public PacketHeader header = new PacketHeader();

    public EncodedString info = new EncodedString();

    public int mode = 0;

    public SoftkeyListPacket flags = new SoftkeyListPacket();

    public UInt32ValueV10x data = new UInt32ValueV10x();

    public ServerInitPacket() {
        this.header.type = 14;
    }

    @Override
    public PacketHeader getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(PacketHeader packetHeader) {
        // The replacement header is written as given, so its type need not stay 14.
        this.header = packetHeader;
    }

    @Override
    public int getSize() {
        // 1 byte for mode and 4 for data, added to the variable header, info and flags sizes.
        return this.header.getSize() + this.info.getSize() + 1 + this.flags.getSerializedSize() + 4;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ServerInitPacket)) {
            return false;
        }
        ServerInitPacket serverInitPacket = (ServerInitPacket) obj;
        return this.header.equals(serverInitPacket.header) && this.info.equals(serverInitPacket.info) && this.mode == serverInitPacket.mode && this.flags.equals(serverInitPacket.flags) && this.data.equals(serverInitPacket.data);
    }

    @Override
    public void write(LittleEndianOutputStream littleEndianOutputStream) throws IOException {
        this.header.writeTo(littleEndianOutputStream);
        this.info.writeTo(littleEndianOutputStream);
        // Only the low eight bits of mode are written, and read masks the byte back to 0..255, so
        // a mode of 255 survives but 256 reads back as 0.
        littleEndianOutputStream.writeByte((byte) this.mode);
        this.flags.writeTo(littleEndianOutputStream);
        this.data.writeTo(littleEndianOutputStream);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal packets hash alike.
        return this.header.hashCode() ^ this.info.hashCode() ^ new Integer(this.mode).hashCode() ^ this.flags.hashCode() ^ this.data.hashCode();
    }

    public void read(LittleEndianInputStream littleEndianInputStream) throws IOException {
        this.header.readFrom(littleEndianInputStream);
        this.info.readFrom(littleEndianInputStream);
        this.mode = littleEndianInputStream.readByte() & 255;
        this.flags.readFrom(littleEndianInputStream);
        this.data.readFrom(littleEndianInputStream);
    }

    @Override
    public String toString() {
        return "PacketServerInit( " + this.header.toString() + this.info.toString() + "ENUM[ " + this.mode + " ]" + this.flags.toString() + this.data.toString() + " )";
    }
}
