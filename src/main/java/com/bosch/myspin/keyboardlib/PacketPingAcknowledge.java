/*
 * Ping-acknowledge packet made of a health-data header followed by a 32-bit body value. The
 * constructor fixes the header's type code. writeTo and readFrom handle the two parts in the same
 * order, so a written packet reads back equal.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketPingAcknowledge extends Packet {

    public BlockHealthData header;
    public UInt32Value body;

    public PacketPingAcknowledge() {
        this.header = new BlockHealthData();
        this.body = new UInt32Value();
        ((BlockHealthData)this.header).type = 129;
    }

    public BlockHealthData getHeader() {
        return (BlockHealthData)this.header;
    }

    /**
     * Replacing the header also replaces the type code set in the constructor.
     */
    public void setHeader(BlockHealthData other) {
        this.header = other;
    }

    /**
     * The fixed 4 added to the header size accounts for the body value written after it.
     */
    public int getSize() {
        return ((BlockHealthData)this.header).getSize() + 4;
    }

    /**
     * Equality and hashCode both cover header and body, which keeps them consistent.
     */
    public boolean equals(Object other) {
        if (!(other instanceof PacketPingAcknowledge)) {
            return false;
        } else {
            PacketPingAcknowledge otherPacket = (PacketPingAcknowledge)other;
            boolean isEqual = true;
            isEqual &= ((BlockHealthData)this.header).equals(otherPacket.header);
            isEqual &= this.body.equals(otherPacket.body);
            return isEqual;
        }
    }

    public void writeTo(LittleEndianDataOutputStreamV12x outputStream) throws IOException {
        ((BlockHealthData)this.header).writeTo(outputStream);
        this.body.write(outputStream);
    }

    public void readFrom(LittleEndianInputStream byteInputStream) throws IOException {
        ((BlockHealthData)this.header).readFrom(byteInputStream);
        this.body.read(byteInputStream);
    }

    public int hashCode() {
        return ((BlockHealthData)this.header).hashCode() ^ this.body.hashCode();
    }

    public String toString() {
        return "PacketPingAcknowledge( " + this.header.toString() + this.body.toString() + " )";
    }
}
