package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientAudio (type 59) of protocol 2.0.x: the head unit's answer to a voice control request.
 */
public class PacketClientAudioV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt32 requestId = new UInt32();
    public int status;
    public int constraints;

    public PacketClientAudioV20x() {
        header.type = 59;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        return header.getSize() + 4 + 1 + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        requestId.writeTo(out);
        out.writeByte(status);
        out.writeByte(constraints);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        requestId.readFrom(in);
        status = in.readUnsignedByte();
        constraints = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientAudioV20x)) {
            return false;
        }
        PacketClientAudioV20x other = (PacketClientAudioV20x) obj;
        return header.equals(other.header)
                && requestId.equals(other.requestId)
                && status == other.status
                && constraints == other.constraints;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ requestId.hashCode() ^ Integer.valueOf(status).hashCode() ^ Integer.valueOf(constraints).hashCode();
    }

    @Override
    public String toString() {
        return "VoiceControlResponsePacket( " + header + " " + requestId + " " + status + " " + constraints + " )";
    }
}
