/*
 * Status packet of protocol 1.1.x holding a header, whose type defaults to 51, and a single status
 * byte. writeTo emits the header and then the low byte of status. readFrom reads them back in the
 * same order and stores the byte unsigned, and getSize counts the header's length plus that byte.
 * Status starts at 1 until it is set or read.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Phone call status response packet.
 */
public class PhoneCallStatusPacketV11x extends AbstractPacket {
    /**
     * Packet header
     */
    public PacketHeaderV11x header = new PacketHeaderV11x();
    /**
     * The phone call status (enum value).
     */
    public int status = 1;

    /**
     * Default constructor
     */
    public PhoneCallStatusPacketV11x() {
        // The packet type is fixed at 51. A header passed to setHeader replaces it along with this
        // value.
        header.type = (byte) 51;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        // The header is stored by reference, so later changes to the passed header also change
        // this packet.
        this.header = header;
    }

    @Override
    public int getSize() {
        // Header length plus one byte for the status.
        return header.getLength() + 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhoneCallStatusPacketV11x)) {
            return false;
        }
        PhoneCallStatusPacketV11x other = PhoneCallStatusPacketV11x.class.cast(o);
        // Compares the header and the stored int, so a status of 256 set in code and a status of 0
        // read back are unequal, even though both send the same byte.
        return header.equals(other.header) && status == other.status;
    }

    /**
     * Write the packet to the data output
     * @param os a {@link LittleEndianDataOutputStream} instance to write to
     * @throws IOException if writing to the data output fails
     */
    @Override
    public void writeTo(LittleEndianDataOutputStream os) throws IOException {
        header.writeTo(os);
        // Only the low 8 bits are sent, so a status above 255 loses its high bits.
        os.writeByte((byte) status);
    }

    /**
     * Read the packet's data from the data input
     * @param is a {@link LittleEndianInputStreamV11x} instance to read from
     * @throws IOException if reading from the data input fails
     */
    public void readFrom(LittleEndianInputStreamV11x is) throws IOException {
        header.readFrom(is);
        // The mask keeps status in 0..255, so byte 0xFF reads back as 255, not -1.
        status = is.readByte() & 0xFF;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal packets hash alike.
        return header.hashCode() ^ Integer.valueOf(status).hashCode();
    }

    @Override
    public String toString() {
        // The header text is followed directly by ENUM, with no separator.
        return "PacketPhoneCallStatusResponse( " + header.toString() + "ENUM[ " + status + " ] )";
    }
}
