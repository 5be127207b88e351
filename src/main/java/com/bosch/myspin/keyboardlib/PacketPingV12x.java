/*
 * Builds a ping as a BlockHealthData header followed by a UInt32Value payload. The constructor
 * creates both parts and tags the header. writeTo and readFrom walk the header and then the
 * payload, and getSize adds a fixed 4 to the header size. equals and hashCode combine both parts.
 * The fields are declared at the end of the class but set in the constructor, so neither is null
 * right after construction.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketPingV12x extends Packet {

    public PacketPingV12x() {
        this.header = new BlockHealthData();
        // Type code 128 identifies a ping on the wire; readFrom may overwrite it with the received
        // header.
        this.header.type = 128;
        // Created here so equals, hashCode, writeTo and readFrom can use it without a null check.
        this.payload = new UInt32Value();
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
        // The fixed 4 bytes are the UInt32 payload, e.g. a 6-byte header gives 10.
        return 4 + this.header.getSize();
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PacketPingV12x)) return false;
        PacketPingV12x other = (PacketPingV12x)o;
        return  this.header.equals(other.header) && this.payload.equals(other.payload);
    }

    @Override
    public void writeTo(final LittleEndianDataOutputStreamV12x outputStream) throws IOException {
        // Header goes first so the receiver can identify the packet before reading the payload.
        this.header.writeTo(outputStream);
        this.payload.write(outputStream);
    }

    public void readFrom(final LittleEndianInputStream inputStream) throws IOException {
        this.header.readFrom(inputStream);
        // Reads the payload after the header, in the same order writeTo produced them.
        this.payload.read(inputStream);
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ this.payload.hashCode();
    }

    // -------- toString ----------
    @Override
    public String toString() {
        return 
                "PacketPing( " + this.header.toString() + this.payload.toString() +
                " )";
    }

    /**
     * setHeader replaces this object, and readFrom fills it in place.
     */
    public BlockHealthData header;
    public UInt32Value payload;
}
