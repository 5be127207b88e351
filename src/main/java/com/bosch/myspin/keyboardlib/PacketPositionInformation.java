/*
 * A packet made of a header of type 37 followed by an encoded position string. Writing, reading,
 * size, equality and hashing all handle these two parts, header first. readFrom overwrites both
 * parts from the stream, including the header type set by the constructor.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A single packet in an interaction between the server and client.
 */
public class PacketPositionInformation extends AbstractPacket {

    public PacketHeaderV11x header = new PacketHeaderV11x();

    public EncodedStringV11x position = new EncodedStringV11x();

    /**
     * Creates a new instance of {@link PacketPositionInformation}
     */
    public PacketPositionInformation() {
        // Type 37 marks this packet kind until readFrom or setHeader replaces the header.
        header.type = 37;  // Header setzen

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
        // The header must go out before the position, because readFrom reads them back in that
        // same order.
        header.writeTo(out);
        position.writeTo(out);
    }

    public void readFrom(LittleEndianInputStreamV11x dp) throws IOException {
        header.readFrom(dp);
        position.readFrom(dp);
    }

    @Override
    public int hashCode() {
        // XOR of the two part hashes, so equal packets hash alike because equals compares exactly
        // these two parts.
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
