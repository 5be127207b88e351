/*
 * A protocol 1.0.x packet of type 37 that carries one encoded NMEA string after the header. write
 * and read move the two parts in the same order, and getSize adds their sizes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * PositionInformation (type 37) of protocol 1.0.x: an NMEA sentence.
 */
public class PositionInformationPacket extends PacketV10x {
    public PacketHeader header = new PacketHeader();
    public EncodedString positionData = new EncodedString();

    public PositionInformationPacket() {
        // The type is fixed here so every new packet is typed; setHeader replaces the whole
        // header, type included.
        header.type = 37;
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
        return header.getSize() + positionData.getSize();
    }

    @Override
    public void write(LittleEndianOutputStream out) throws IOException {
        // The header goes first, then the string; read uses the same order, so the two must change
        // together.
        header.writeTo(out);
        positionData.writeTo(out);
    }

    public void read(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        positionData.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PositionInformationPacket)) {
            return false;
        }
        PositionInformationPacket other = (PositionInformationPacket) obj;
        return header.equals(other.header)
                && positionData.equals(other.positionData);
    }

    @Override
    public int hashCode() {
        // The XOR of the two hashes, so packets that are equal hash alike, as equals requires.
        return header.hashCode() ^ positionData.hashCode();
    }

    @Override
    public String toString() {
        return "PositionInformationPacket( " + header + " " + positionData + " )";
    }
}
