package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ServerAudio (type 58) of protocol 1.1.x: an audio focus request.
 */
public class PacketAudioFocusRequest extends AbstractPacket {
    public PacketHeader2 header = new PacketHeader2();
    public UInt322 requestId = new UInt322();
    public int focusType;
    public int flags;
    public UInt16Field sizeField = new UInt16Field();

    public PacketAudioFocusRequest() {
        header.type = 58;
    }

    @Override
    public PacketHeader2 getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader2 header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getLength() + 4 + 1 + 1 + 2;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        requestId.write(out);
        out.writeByte((byte) focusType);
        out.writeByte((byte) flags);
        sizeField.write(out);
    }

    public void readFrom(LittleEndianInputStream2 in) throws IOException {
        header.readFrom(in);
        requestId.read(in);
        focusType = in.readByte() & 0xff;
        flags = in.readByte() & 0xff;
        sizeField.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketAudioFocusRequest)) {
            return false;
        }
        PacketAudioFocusRequest other = (PacketAudioFocusRequest) obj;
        return header.equals(other.header)
                && requestId.equals(other.requestId)
                && focusType == other.focusType
                && flags == other.flags
                && sizeField.equals(other.sizeField);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ requestId.hashCode() ^ Integer.valueOf(focusType).hashCode() ^ Integer.valueOf(flags).hashCode() ^ sizeField.hashCode();
    }

    @Override
    public String toString() {
        return "PacketAudioFocusRequest( " + header + " " + requestId + " " + focusType + " " + flags + " " + sizeField + " )";
    }
}
