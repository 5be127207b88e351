/*
 * Holds a type-2 packet with a one-byte code after its header, for the packet family that
 * PacketV10x parses and encodes. write puts the header and then the code, read takes them back in
 * the same order, and getSize counts the header plus that one byte. encode relies on getSize to
 * fill in the header's length field.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketServerProtocolAcknowledgeV10x extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public int code = 0;

    public PacketServerProtocolAcknowledgeV10x() {
        header.type = 0x2;  // Header setzen
    }


    @Override
    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getSize() + 1;
    }

    @Override
    public boolean equals(Object otherGeneric) {
        if (!(otherGeneric instanceof PacketServerProtocolAcknowledgeV10x))
            return false;

        PacketServerProtocolAcknowledgeV10x other = (PacketServerProtocolAcknowledgeV10x) otherGeneric;
        if (header.equals(other.header) &&
                code == other.code)
            return true;

        return false;
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);
        // The cast keeps only the low 8 bits, so a code of 300 is written as 44 and reads back as
        // 44.
        out.writeByte((byte)code);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        code = in.readByte() & 0xFF;
    }

    @Override
    public int hashCode() {
        return  header.hashCode()
                ^ Integer.valueOf(code).hashCode();
    }

    public String toString() {
        return  "PacketServerProtocolAcknowledge( "
                + header.toString()
                + "ENUM[ " + code + " ] )";
    }
}
