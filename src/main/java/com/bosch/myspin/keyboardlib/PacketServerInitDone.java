/*
 * Packet made of a BlockHealthData block, given type 18 on construction, followed by a one-byte
 * status. Size, equality, hashing and serialization all follow that order.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketServerInitDone extends Packet
{
    public BlockHealthData body;
    public int status;
    
    public PacketServerInitDone() {
        this.body = new BlockHealthData();
        this.status = 0;
        this.body.type = 18;
    }
    
    @Override
    public BlockHealthData getHeader() {
        return this.body;
    }
    
    @Override
    public void setHeader(final BlockHealthData body) {
        // A replaced block supplies its own type in place of the 18 set by the constructor.
        this.body = body;
    }
    
    @Override
    public int getSize() {
        // One byte for the status after the block.
        return this.body.getSize() + 1;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PacketServerInitDone)) {
            return false;
        }
        final PacketServerInitDone packetServerInitDone = (PacketServerInitDone)o;
        return this.body.equals(packetServerInitDone.body) && this.status == packetServerInitDone.status;
    }
    
    @Override
    public void writeTo(final LittleEndianDataOutputStreamV12x out) throws IOException {
        this.body.writeTo(out);
        // Only the low 8 bits of status are written, and readFrom masks the byte back to 0 to 255.
        out.writeByte((byte)this.status);
    }
    
    public void readFrom(final LittleEndianInputStream byteInputStream) throws IOException {
        this.body.readFrom(byteInputStream);
        this.status = (byteInputStream.readByte() & 0xFF);
    }
    
    @Override
    public int hashCode() {
        return this.body.hashCode() ^ Integer.valueOf(this.status).hashCode();
    }
    
    @Override
    public String toString() {
        return "PacketServerInitDone( " + this.body.toString() + "ENUM[ " + this.status + " ] )";
    }
}
