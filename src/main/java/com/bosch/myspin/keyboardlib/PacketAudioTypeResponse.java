/*
 * Holds one audio type byte behind a header whose type is fixed in the constructor. writeTo and
 * readFrom handle the header first, then the byte, and the size is the header length plus one.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet carrying an audio type value.
 */
public class PacketAudioTypeResponse extends AbstractPacket {

    public PacketHeaderV11x header = new PacketHeaderV11x();
    public int audioType = 1;

    public PacketAudioTypeResponse() {
        // Every new instance starts with this type; setHeader replaces the whole header object,
        // type included.
        header.type = 0x41;
    }

    /**
     * Gets the packet header
     *
     * @return the packet header
     */
    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    /**
     * Sets the packet header
     */
    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getLength() + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketAudioTypeResponse)) {
            return false;
        }
        PacketAudioTypeResponse other = (PacketAudioTypeResponse) obj;
        return ((header.equals(other.header))
                && (audioType == other.audioType));
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        // Only the low 8 bits are written, so 300 would be sent as 44.
        out.writeByte((byte) audioType);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        // Masking with 0xFF keeps the byte unsigned, giving 0 to 255; a byte 0xC8 reads as 200,
        // not -56.
        audioType = in.readByte() & 0xFF;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal packets hash alike.
        return header.hashCode() ^ Integer.valueOf(audioType).hashCode();
    }

    /**
     * Converts the content of the packet to a String.
     *
     * @return the packet as a String.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer("PacketAudioTypeResponse( ");
        buf.append(header.toString());
        buf.append("ENUM[ ").append(audioType).append(" ] ");
        buf.append(")");
        return buf.toString();
    }

}
