/*
 * Frames a framebuffer update as a 9-byte PacketHeader followed by a FrameRectangleList. The
 * constructor builds both parts and tags the header. write and read walk the header and then the
 * rectangles, and getSize adds their byte counts. equals and hashCode combine the same two parts,
 * so two packets match only when both their header fields and their rectangle lists match.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A framebuffer update packet containing a list of updated frame rectangles.
 */
public class PacketFramebufferUpdateV10x extends PacketV10x {
    /**
     * setHeader replaces this object wholesale, and read refills it in place, overwriting the type
     * set in the constructor with whatever type was received.
     */
    public PacketHeader header;
    public FrameRectangleList payload;

    public PacketFramebufferUpdateV10x() {
        header = new PacketHeader();
        payload = new FrameRectangleList();
        // Type 26 marks this packet as a framebuffer update for the receiving side.
        header.type = 26;
    }

    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    /**
     * The length is the header length plus the encoded size of all rectangles.
     */
    @Override
    public int getSize() {
        // The header always counts 9 bytes, so a rectangle list totalling 120 bytes gives 129.
        return header.getSize() + payload.getTotalSize();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketFramebufferUpdateV10x)) {
            return false;
        }
        PacketFramebufferUpdateV10x fbu = (PacketFramebufferUpdateV10x) other;
        return header.equals(fbu.header) && payload.equals(fbu.payload);
    }

    @Override
    public void write(LittleEndianOutputStream dos) throws IOException {
        // The header must be written before the rectangle list because readFrom reads them in the
        // same order.
        header.writeTo(dos);
        payload.write(dos);
    }

    public void read(LittleEndianInputStream dis) throws IOException {
        // Reads in the same order write emits, so the rectangle list starts right after the
        // header's 9 bytes.
        header.readFrom(dis);
        payload.read(dis);
    }

    @Override
    public int hashCode() {
        // Mixes the same two parts that equals compares, so equal packets hash alike.
        return header.hashCode() ^ payload.hashCode();
    }

    @Override
    public String toString() {
        return "PacketFramebufferUpdate( " + header.toString() + payload.toString() + " )";
    }
}
