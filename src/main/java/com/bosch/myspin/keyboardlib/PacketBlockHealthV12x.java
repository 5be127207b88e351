/*
 * Pairs a BlockHealthData header of type 42 with one status byte. writeTo and readFrom handle the
 * header first and the status byte after it, and getSize counts the header's size plus that byte.
 * equals, hashCode and toString all work over the same two fields, header and status.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet describing a block health state.
 * 
 */
public class PacketBlockHealthV12x extends Packet {
    public BlockHealthData blockHealth;
    public int status;
    

    @Override
    public BlockHealthData getHeader() {
        return this.blockHealth;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        // The caller's object replaces the default header, type included, so a header with another
        // type changes what writeTo emits.
        this.blockHealth = header;        
    }

    @Override
    public int getSize() {
        // The header size plus one status byte.
        return blockHealth.getSize() + 1;
    }

    public PacketBlockHealthV12x() {
        this.blockHealth = new BlockHealthData();
        this.status = 0;

        // Type 42 marks this packet kind.
        blockHealth.type = 42;
    }

    @Override
    public boolean equals(Object other) {
    	if (!(other instanceof PacketBlockHealthV12x))
    		return false;
        
    	PacketBlockHealthV12x o = (PacketBlockHealthV12x) other;
        // Both the header and the status must match; a different status alone makes the packets
        // unequal.
        return blockHealth.equals(o.blockHealth) && status == o.status;
    }

    @Override
    public void writeTo(final LittleEndianDataOutputStreamV12x out) throws IOException {
        blockHealth.writeTo(out);
        // Only the low 8 bits of the status are written.
        out.writeByte((byte) status);
    }

    public void readFrom(final LittleEndianInputStream in) throws IOException {
        blockHealth.readFrom(in);
        // Masking keeps the status unsigned, in the range 0..255.
        this.status = in.readByte() & 0xff;
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes, built from the same fields that equals compares.
        return this.blockHealth.hashCode() ^ Integer.valueOf(this.status).hashCode();
    }

    @Override
    public String toString() {
        // The header text is followed directly by the status in ENUM brackets.
        return "PacketBlockHealth( " + this.blockHealth.toString() + "ENUM[ "
                + this.status + " ] )";
    }
}
