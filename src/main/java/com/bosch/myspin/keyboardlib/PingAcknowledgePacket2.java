package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Header followed by a four-byte payload.
 */
public class PingAcknowledgePacket2 extends AbstractPacket {

    public PacketHeader2 header = new PacketHeader2();

    public UInt322 payload = new UInt322();

    public PingAcknowledgePacket2() {
        // Default type is 129; setHeader swaps in a header carrying its own type.
        this.header.type = 129;
    }

    @Override
    public PacketHeader2 getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(PacketHeader2 header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // The 4 is the payload's size.
        return this.header.getLength() + 4;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PingAcknowledgePacket2)) {
            return false;
        }
        PingAcknowledgePacket2 other = (PingAcknowledgePacket2) obj;
        return this.header.equals(other.header) && this.payload.equals(other.payload);
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream littleEndianDataOutputStream) throws IOException {
        this.header.writeTo(littleEndianDataOutputStream);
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
    public void readFrom(LittleEndianInputStream2 in) throws IOException {
        this.header.readFrom(in);
        this.payload.read(in);
    }

    @Override
    public String toString() {
        return "PacketPingAcknowledge( " + this.header.toString() + this.payload.toString() + " )";
    }
}
