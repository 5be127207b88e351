package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Client audio packet.
 */
public class PacketClientAudio extends AbstractPacket {

    /**
     * Packet Header with packet type.
     */
    public PacketHeaderV11x header;

    /**
     * Gets the value of the header property.
     *
     * @return possible object is
     * {@link PacketHeaderV11x }
     */
    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x value) {
        this.header = value;
    }

    @Override
    public int getSize() {
        // The 4 bytes are the requestId and the two 1-byte fields are audioStatus and desiredAudioState.
        // For example, a header length of 8 gives 14.
        return header.getLength() + 4 + 1 + 1;
    }

    /**
     * The id of the request this packet answers.
     */
    public UInt32V11x requestId;
    /**
     * The head unit's audio status ({@link AudioStatus})
     */
    public int audioStatus = 2;
    /**
     * The audio state the head unit wants the app to take ({@link DesiredAudioState})
     */
    public int desiredAudioState  = 0;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientAudio)) {
            return false;
        }
        PacketClientAudio comparison = (PacketClientAudio) obj;
        return this.header.equals(comparison.header)
                && this.requestId.equals(comparison.requestId)
                && this.audioStatus == comparison.audioStatus
                && this.desiredAudioState == comparison.desiredAudioState;
    }

    @Override
    public void writeTo(final LittleEndianDataOutputStream out) throws IOException {
        this.header.writeTo(out);
        this.requestId.write(out);
        // Only the low 8 bits are written, so values above 255 are cut.
        out.writeByte((byte) this.audioStatus);
        out.writeByte((byte) this.desiredAudioState);
    }

    public void readFrom(final LittleEndianInputStreamV11x in) throws IOException {
        this.header.readFrom(in);
        this.requestId.read(in);
        // Masked with 0xff, so values read back are always in the range 0 to 255.
        this.audioStatus = in.readByte() & 0xff;
        this.desiredAudioState = in.readByte() & 0xff;
    }

    @Override
    public int hashCode() {
        return this.header.hashCode()
                ^ this.requestId.hashCode()
                ^ new Integer(this.audioStatus).hashCode()
                ^ new Integer(this.desiredAudioState).hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientAudio( " + this.header.toString()
                + this.requestId.toString()
                + "ENUM[ " + this.audioStatus + " ]"
                + "ENUM[ " + this.desiredAudioState + " ]"
                + " )";
    }

    /**
     * Create a new client audio packet object.
     */
    public PacketClientAudio() {
        this.header = new PacketHeaderV11x();
        // The packet type is fixed in the constructor; setHeader can replace the header.
        this.header.type = 59;
        this.requestId = new UInt32V11x();
    }
}
