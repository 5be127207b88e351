/*
 * Holds a type-27 packet whose body is width, height, stride and offset as four UInt16 values.
 * writeBody and readFrom both go header first and then through the four fields in that order, so
 * reordering either method alone would shift every field on the wire. getBodyLength counts the
 * header size plus two bytes per field, so despite its name it includes the header.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * SetFrameSize (type 27) of protocol 2.0.x.
 */
public class PacketSetFrameSizeV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt16 width = new UInt16();
    public UInt16 height = new UInt16();
    public UInt16 stride = new UInt16();
    public UInt16 offset = new UInt16();

    public PacketSetFrameSizeV20x() {
        header.type = 27;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // Four fields of two bytes each add 8 to the header size.
        return header.getSize() + 2 + 2 + 2 + 2;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        width.writeTo(out);
        height.writeTo(out);
        stride.writeTo(out);
        offset.writeTo(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        width.readFrom(in);
        height.readFrom(in);
        stride.readFrom(in);
        offset.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetFrameSizeV20x)) {
            return false;
        }
        PacketSetFrameSizeV20x other = (PacketSetFrameSizeV20x) obj;
        return header.equals(other.header)
                && width.equals(other.width)
                && height.equals(other.height)
                && stride.equals(other.stride)
                && offset.equals(other.offset);
    }

    @Override
    public int hashCode() {
        // The hash uses the same five parts as equals, so equal packets always hash alike, even
        // though XOR lets equal values in two fields cancel out.
        return header.hashCode() ^ width.hashCode() ^ height.hashCode() ^ stride.hashCode() ^ offset.hashCode();
    }

    @Override
    public String toString() {
        return "PacketSetFrameSizeV20x( " + header + " " + width + " " + height + " " + stride + " " + offset + " )";
    }
}
