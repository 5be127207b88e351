/*
 * Models a packet that carries a single int compression type after its header. The constructor
 * sets the header type, and writeBody and readFrom handle the header first and then the int.
 * getBodyLength counts these same parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet carrying a compression type that overrides the current one.
 */
public class OverrideCompression extends KeyboardPacket {
    public Header header;
    public int compressionType;

    public OverrideCompression() {
        header = new Header();
        compressionType = 0;
        // Marks the header with packet type 23. A header supplied through applyHeader replaces
        // this object, type included.
        header.type = 23;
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
        // The extra 4 is the size of the int that writeBody writes after the header.
        return header.getSize() + 4;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OverrideCompression)) {
            return false;
        }
        OverrideCompression pdo = (OverrideCompression) o;
        return header.equals(pdo.header) && compressionType == pdo.compressionType;
    }

    @Override
    public void writeBody(PacketDataWriter dos) throws IOException {
        header.writeTo(dos);
        dos.writeInt(compressionType);
    }

    public void readFrom(PacketDataReader dis) throws IOException {
        header.readFrom(dis);
        // Follows the order used by writeBody, header then int, so a written packet reads back
        // equal under equals.
        compressionType = dis.readInt();
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(compressionType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketOverrideCompression( " + header.toString() + "ENUM[ " + compressionType + " ] )";
    }
}
