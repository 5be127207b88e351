/*
 * Represents the 1.1.x server init acknowledgement: a PacketHeaderV11x followed by a single status
 * byte. The constructor builds a fresh header of type 12 and sets status to 0. writeTo and
 * readFrom handle the header and then status, and getSize reports the header length plus one, so
 * all three must change together. equals and hashCode look only at header and status.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VCS Packet class for PacketServerInitAcknowledge
 */
public class PacketServerInitAcknowledgeV11x extends AbstractPacket {

    /**
     * header
     */
    public PacketHeaderV11x header;

    /**
     * status : ConnectionStatus
     */
    public int status;

    /**
     * Creates an instance of this class
     */
    public PacketServerInitAcknowledgeV11x() {
        // Header type 12 marks this packet; read replaces the whole header contents.
        header = new PacketHeaderV11x();
        // Status stays 0 until set or read from a stream.
        status = 0;
        // type of this packet
        header.type = 12;
    }

    /**
     * Returns the header
     *
     * @return the header
     */
    @Override
    public PacketHeaderV11x getHeader() {
        // Returns the held header object itself, so changes made through it show up in what
        // writeTo emits.
        return header;
    }

    /**
     * Sets the header
     *
     * @param header the header
     */
    @Override
    public void setHeader(PacketHeaderV11x header) {
        // Later writeTo and readFrom calls use the new header object, its type included.
        this.header = header;
    }

    /**
     * Returns the size of this packet
     *
     * @return the size
     */
    @Override
    public int getSize() {
        // Header length plus one status byte.
        return header.getLength() + 1;
    }

    /**
     * Compares the instance with the object
     *
     * @param object the object to compare with
     * @return true if the are equal, false else
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PacketServerInitAcknowledgeV11x)) {
            return false;
        }
        PacketServerInitAcknowledgeV11x compare = (PacketServerInitAcknowledgeV11x) object;
        // Both the header and the status must match; && skips the status check when the headers
        // differ.
        return (header.equals(compare.header)) && (status == compare.status);
    }

    /**
     * Writes itself to a LittleEndianOutputStream
     *
     * @param output the stream to write to
     */
    @Override
    public void writeTo(LittleEndianDataOutputStream output) throws IOException {
        // The header goes first, the position readFrom expects.
        header.writeTo(output);
        // Only the low 8 bits of status are written.
        output.writeByte((byte) status);
    }

    /**
     * Sets the values from a LittleEndianInputStream
     *
     * @param input the stream to read from
     */
    public void readFrom(LittleEndianInputStreamV11x input) throws IOException {
        header.readFrom(input);
        // The & 0xFF mask keeps the status in the range 0..255.
        status = input.readByte() & 0xFF;
    }

    /**
     * Hashcode
     */
    @Override
    public int hashCode() {
        // Combines the same fields that equals compares.
        return header.hashCode() ^
                Integer.valueOf(status).hashCode();
    }

    /**
     * String
     */
    @Override
    public String toString() {
        return
                "PacketServerInitAcknowledge( " +
                        header.toString() + "ENUM[ " + status + " ] " +
                        ")";
    }
}
