/*
 * Serializes and parses one custom-data packet: the header, an event byte, keyType and a
 * length-prefixed payload, in the same order in writeTo and readFrom. getSize has to match the
 * bytes writeTo emits. equals and hashCode cover all four fields, and the payload is compared by
 * content.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientCustomData (type 67): a custom event of the head unit with its payload.
 */
public class ClientCustomDataPacket extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int event;
    public Int8V12x keyType = new Int8V12x();
    public byte[] payload = new byte[0];

    public ClientCustomDataPacket() {
        this.header.type = 67;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // Adds to the header size one byte for event, one for keyType, four for the payload length
        // and the payload itself, so a 10-byte payload adds 16 bytes.
        return this.header.getSize() + 1 + 1 + 4 + this.payload.length;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        // writeByte keeps only the low eight bits and readFrom masks to 0 to 255, so only event
        // values in that range come back unchanged.
        out.writeByte(this.event);
        this.keyType.writeTo(out);
        out.writeLittleEndianInt(this.payload.length);
        out.write(this.payload);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        this.event = in.readByte() & 0xFF;
        this.keyType.readFrom(in);
        // The length comes from the stream; a negative value makes the array allocation throw
        // NegativeArraySizeException.
        this.payload = new byte[in.readLeInt()];
        in.readFully(this.payload);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClientCustomDataPacket)) {
            return false;
        }
        ClientCustomDataPacket other = (ClientCustomDataPacket) obj;
        return this.header.equals(other.header)
                && this.event == other.event
                && this.keyType.equals(other.keyType)
                && java.util.Arrays.equals(this.payload, other.payload);
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.event).hashCode() ^ this.keyType.hashCode() ^ java.util.Arrays.hashCode(this.payload);
    }

    @Override
    public String toString() {
        return "ClientCustomDataPacket( " + this.header.toString() + "ENUM[ " + this.event + " ]" + this.keyType.toString() + java.util.Arrays.toString(this.payload) + " )";
    }
}
