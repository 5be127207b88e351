/*
 * Represents a client request for the desired audio data type as a packet made of a single
 * PacketHeaderV11x. The constructor creates that header and sets its type. Size, equality,
 * hashing, writing, reading and the text form all delegate to that header, and setHeader swaps in
 * another header object that every later call then uses.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Client asks server for the desired audio data type.
 */
public class PacketRequestAudioType extends AbstractPacket {

    public PacketHeaderV11x audioType;


    /**
     * Creates the packet request audio type with a defined header.
     */
    public PacketRequestAudioType() {
        audioType = new PacketHeaderV11x();
        audioType.type = 64;
    }

    @Override public PacketHeaderV11x getHeader() {
        return audioType;
    }

    @Override public void setHeader(PacketHeaderV11x header) {
        this.audioType = header;
    }

    @Override public int getSize() {
        // No body follows the header, so the packet size is just the header's own length.
        return audioType.getLength();
    }

    @Override public boolean equals(Object o) {
        if (o instanceof PacketRequestAudioType) {
            PacketRequestAudioType target = (PacketRequestAudioType)o;
            boolean retVal = true;
            // Two requests are equal exactly when their headers are equal, in step with hashCode,
            // which also looks only at the header.
            retVal = retVal && (audioType.equals(target.audioType));
            return retVal;
        } else {
            return false;
        }
    }

    @Override public void writeTo(LittleEndianDataOutputStream writer) throws IOException {
        audioType.writeTo(writer);
    }

    public void readFrom(LittleEndianInputStreamV11x reader) throws IOException {
        audioType.readFrom(reader);
    }

    @Override public int hashCode() {
        return audioType.hashCode();
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("PacketRequestAudioType( ");
        sb.append(audioType.toString());
        sb.append(" )");
        return sb.toString();
    }
}
