/*
 * Represents a type-27 packet whose body is four UInt16Field values: width, height, stride and
 * offset. writeTo and readFrom move the header and then the four fields in that fixed order, and
 * getSize counts the header length plus two bytes per field. equals and hashCode cover all five
 * parts, so every field of a read packet must match for it to equal the one written.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SetFrameSize (type 27) of protocol 1.1.x.
 */
public class PacketSetFrameSizeV11x extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public UInt16Field width = new UInt16Field();
    public UInt16Field height = new UInt16Field();
    public UInt16Field stride = new UInt16Field();
    public UInt16Field offset = new UInt16Field();

    public PacketSetFrameSizeV11x() {
        header.type = 27;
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
        // Adds 2 bytes for each of the four fields, 8 in all, to what header.getLength() gives.
        return header.getLength() + 2 + 2 + 2 + 2;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        width.write(out);
        height.write(out);
        stride.write(out);
        offset.write(out);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        width.read(in);
        height.read(in);
        stride.read(in);
        offset.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetFrameSizeV11x)) {
            return false;
        }
        PacketSetFrameSizeV11x other = (PacketSetFrameSizeV11x) obj;
        return header.equals(other.header)
                && width.equals(other.width)
                && height.equals(other.height)
                && stride.equals(other.stride)
                && offset.equals(other.offset);
    }

    @Override
    public int hashCode() {
        // Because the parts are XORed, swapping width and height leaves the hash unchanged, though
        // equals still tells the two packets apart.
        return header.hashCode() ^ width.hashCode() ^ height.hashCode() ^ stride.hashCode() ^ offset.hashCode();
    }

    @Override
    public String toString() {
        return "PacketSetFrameSizeV11x( " + header + " " + width + " " + height + " " + stride + " " + offset + " )";
    }
}
