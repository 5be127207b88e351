package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The audio packet.
 */
public class ClientAudioPacket extends Packet {

    public BlockHealthData header;
    public UInt32Value requestId;
    //< enum: the head unit's audio status (AudioStatus)
    public int audioStatus;
    //< enum: the audio state the head unit wants the app to take (DesiredAudioState)
    public int desiredAudioState;

    /**
     * Default constructor
     */
    public ClientAudioPacket() {
        // Defaults are type 59, status 2 and desired state 0 until set or read.
        header = new BlockHealthData();
        requestId = new UInt32Value();
        audioStatus = 2;
        desiredAudioState = 0;
        header.type = (byte) 59;
    }

    @Override
    public BlockHealthData getHeader() {
        return header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // Header length plus 4 bytes for the UInt32 requestId and one byte each for status and
        // desired state.
        return header.getSize() + 4 + 1 + 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClientAudioPacket)) {
            return false;
        }
        ClientAudioPacket other = ClientAudioPacket.class.cast(o);
        return header.equals(other.header)
                && requestId.equals(other.requestId)
                && audioStatus == other.audioStatus
                && desiredAudioState == other.desiredAudioState;
    }

    /**
     * The write() method writes the object to an output stream via the provided LittleEndianDataOutputStreamV12x.
     *
     * @param os the stream to write to.
     */
    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x os) throws IOException {
        // write the members in order given above.
        header.writeTo(os);
        // The field order here must mirror read: requestId, then status, then desired state.
        requestId.write(os);
        // Only the low 8 bits of each value are written.
        os.writeByte((byte) audioStatus);
        os.writeByte((byte) desiredAudioState);
    }

    /**
     * Method to read the member variable values from the input stream.
     *
     * @param reader As binary stream.
     */
    public void readFrom(LittleEndianInputStream reader) throws IOException {
        header.readFrom(reader);
        requestId.read(reader);
        // The masks keep both values in 0..255, so byte 0xFF reads as 255.
        audioStatus = 0x000000FF & reader.readByte();
        desiredAudioState = 0x000000FF & reader.readByte();
    }

    @Override
    public int hashCode() {
        return header.hashCode()
                ^ requestId.hashCode()
                ^ Integer.valueOf(audioStatus).hashCode()
                ^ Integer.valueOf(desiredAudioState).hashCode();
    }

    @Override
    public String toString() {
        return "PacketClientAudio( " + header.toString() + requestId.toString() +
                "ENUM[ " + audioStatus + " ]" + "ENUM[ " + desiredAudioState + " ] )";
    }
}
