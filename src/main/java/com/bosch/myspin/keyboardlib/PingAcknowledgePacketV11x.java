/*
 * Protocol 1.1.x acknowledgment packet made of a header, type 129 by default, and a four-byte
 * payload. writeTo sends the header and then the payload, and readFrom reads them back in that
 * order into the existing objects. getSize is the header's length plus four, and equality and
 * hashing cover both parts.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Header followed by a four-byte payload.
 */
public class PingAcknowledgePacketV11x extends AbstractPacket {

    public PacketHeaderV11x header = new PacketHeaderV11x();

    public UInt32V11x payload = new UInt32V11x();

    public PingAcknowledgePacketV11x() {
        // Default type is 129; setHeader swaps in a header carrying its own type.
        this.header.type = 129;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        // The header is kept by reference rather than copied, so changes made later through the
        // caller's reference show up in this packet.
        this.header = header;
    }

    @Override
    public int getSize() {
        // The 4 is the payload's size.
        return this.header.getLength() + 4;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PingAcknowledgePacketV11x)) {
            return false;
        }
        PingAcknowledgePacketV11x other = (PingAcknowledgePacketV11x) obj;
        return this.header.equals(other.header) && this.payload.equals(other.payload);
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream littleEndianDataOutputStream) throws IOException {
        this.header.writeTo(littleEndianDataOutputStream);
        // The payload bytes follow the header directly, with nothing between them.
        this.payload.write(littleEndianDataOutputStream);
    }

    @Override
    public int hashCode() {
        // The same fields feed equals and hashCode, so equal packets hash equally.
        return this.header.hashCode() ^ this.payload.hashCode();
    }

    /**
     * Reads fields in the same order write emits them; changing one side alone misaligns the
     * other.
     */
    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        this.header.readFrom(in);
        this.payload.read(in);
    }

    @Override
    public String toString() {
        // The header text and the payload text are joined with no separator between them.
        return "PacketPingAcknowledge( " + this.header.toString() + this.payload.toString() + " )";
    }
}
