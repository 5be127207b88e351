package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A single packet in an interaction between the server and client.
 */
public class PacketPositionInformation extends AbstractPacket {

    public PacketHeader2 header = new PacketHeader2();

    public EncodedString2 position = new EncodedString2();

    /**
     * Creates a new instance of {@link PacketPositionInformation}
     */
    public PacketPositionInformation() {
        header.type = 37;  // Header setzen

    }

    @Override
    public PacketHeader2 getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader2 header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getLength() +
                position.getSize();
    }

    @Override
    public boolean equals(Object otherGeneric) {
        if (!(otherGeneric instanceof PacketPositionInformation)) {
            return false;
        }

        PacketPositionInformation other = (PacketPositionInformation) otherGeneric;
        if (header.equals(other.header) &&
                position.equals(other.position)) {
            return true;
        }

        return false;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        position.writeTo(out);
    }

    public void readFrom(LittleEndianInputStream2 dp) throws IOException {
        header.readFrom(dp);
        position.readFrom(dp);
    }

    @Override
    public int hashCode() {
        return  header.hashCode()
                ^ position.hashCode();
    }

    public String toString() {
        return  "PacketPositionInformation( "
                + header.toString()
                + position.toString()
                + " )";
    }
}
