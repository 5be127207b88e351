/*
 * Packet of type 26 that holds a header and a rectangle list. writeTo and readFrom both handle the
 * header first and then the frame, so the two must keep the same order. equals and hashCode use
 * both parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * FramebufferUpdate (type 26) of protocol 1.1.x: the frame's rectangles with their pixel data.
 */
public class FrameBase extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public FrameRectangleListU8 frame = new FrameRectangleListU8();

    public FrameBase() {
        // The type is set only here. setHeader replaces the whole header, type included.
        header.type = 26;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // The size is the header length plus the total size of the rectangle list.
        return header.getLength() + frame.getTotalSize();
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        frame.write(out);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        frame.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FrameBase)) {
            return false;
        }
        FrameBase other = (FrameBase) obj;
        return header.equals(other.header) && frame.equals(other.frame);
    }

    @Override
    public int hashCode() {
        // XOR of the hashes of the two parts that equals compares.
        return header.hashCode() ^ frame.hashCode();
    }

    @Override
    public String toString() {
        return "FrameBase( " + header + " " + frame + " )";
    }
}
