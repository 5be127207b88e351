/*
 * A response packet made of a Header and one audio type byte, created with type 65 and audio type
 * 1. writeBody and readFrom handle the same layout in the same order, and getBodyLength counts it
 * as the header size plus one. equals and hashCode both depend on the header and the audio type,
 * so a packet and its read-back copy compare by content as far as Header does.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketAudioTypeResponseV20x extends KeyboardPacket {
    public Header header;
    public int audioType;

    /**
     * Header type 65 identifies this packet; the audio type defaults to 1.
     */
    public PacketAudioTypeResponseV20x() {
        this.header = new Header();
        this.audioType = 1;
        this.header.type = 65;
    }

    public Header getHeader() {
        return this.header;
    }

    public void applyHeader(Header other) {
        // The other header object is kept itself, not a copy, so later changes to it show in this
        // packet, including a type other than 65.
        this.header = other;
    }

    /**
     * Header plus a single byte for the audio type.
     */
    public int getBodyLength() {
        return this.header.getSize() + 1;
    }

    public boolean equals(Object other) {
        if (!(other instanceof PacketAudioTypeResponseV20x)) {
            return false;
        } else {
            PacketAudioTypeResponseV20x otherPacket = (PacketAudioTypeResponseV20x)other;
            boolean isEqual = true;
            // &= runs both checks, and the result stays true only when both the header and the
            // audio type match.
            isEqual &= this.header.equals(otherPacket.header);
            isEqual &= this.audioType == otherPacket.audioType;
            return isEqual;
        }
    }

    public void writeBody(PacketDataWriter outputStream) throws IOException {
        this.header.writeTo(outputStream);
        // Only the low 8 bits are sent; readFrom masks with 255, so values 0 to 255 round-trip.
        outputStream.writeByte((byte)this.audioType);
    }

    public void readFrom(PacketDataReader byteInputStream) throws IOException {
        this.header.readFrom(byteInputStream);
        this.audioType = 255 & byteInputStream.readByte();
    }

    public int hashCode() {
        return this.header.hashCode() ^ Integer.valueOf(this.audioType).hashCode();
    }

    public String toString() {
        return "PacketAudioTypeResponse( " + this.header.toString() + "ENUM[ " + this.audioType + " ] )";
    }
}
