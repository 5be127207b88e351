/*
 * Models raw server data as a fixed three-part packet: a PacketHeader, a single UInt16V10x body
 * value and a PacketFooter. write and read walk the parts in the same order, header, body, footer,
 * and that order must match on both sides for a written packet to read back correctly. Size,
 * equality and hashing each cover all three parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet carrying raw data from the server.
 */
public class PacketServerRawData extends PacketV10x {

    public PacketHeader header;

    public UInt16V10x body;
    public PacketFooter footer;


    public PacketServerRawData() {
        header = new PacketHeader();
        // Fixed type value for this packet; the body and footer start as freshly created values.
        header.type = 130;
        body = new UInt16V10x();
        footer = new PacketFooter();
    }

    @Override public PacketHeader getHeader() {
        return header;
    }

    @Override public void setHeader(PacketHeader header) {
        this.header = header;
    }

    @Override public int getSize() {
        // The body is counted as a constant 2 bytes rather than asked for its size, so changing
        // the body type means updating this number; with a header of h bytes and a footer of f
        // bytes the total is h + 2 + f.
        return header.getSize()
                + 2 // body
                + footer.getSize();
    }

    @Override public boolean equals(Object o) {
        if (o instanceof PacketServerRawData) {
            PacketServerRawData target = (PacketServerRawData) o;
            boolean retVal = true;
            retVal = retVal && ((this.header.equals(target.header)));
            retVal = retVal && ((this.body.equals(target.body)));
            retVal = retVal && ((this.footer.equals(target.footer)));
            return retVal;
        } else {
            return false;
        }
    }


    @Override public void write(LittleEndianOutputStream writer) throws IOException {
        header.writeTo(writer);
        body.writeTo(writer);
        footer.writeTo(writer);
    }

    public void read(LittleEndianInputStream reader) throws IOException {
        // Parts are read in the order write emits them; reordering either method alone would shift
        // every later field.
        header.readFrom(reader);
        body.readFrom(reader);
        footer.readFrom(reader);
    }


    public int hashCode() {
        // XOR of all three part hashes, consistent with equals, which compares the same three
        // parts.
        return header.hashCode()
                ^ body.hashCode()
                ^ footer.hashCode();
    }


    public String toString() {
        StringBuilder sb = new StringBuilder("PacketServerRawData( ");
        sb.append(header.toString());
        sb.append(body.toString());
        sb.append(footer.toString());
        sb.append(" )");
        return sb.toString();
    }
}
