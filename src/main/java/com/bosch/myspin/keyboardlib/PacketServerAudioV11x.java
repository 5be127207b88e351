package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * This class represents the PacketServerAudio packet.
 */
public class PacketServerAudioV11x extends AbstractPacket {

    /** packet header */
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public UInt32V11x settings = new UInt32V11x();
    public int codec = 1;
    public int channels = 1;
    public UInt16Field extra = new UInt16Field();

    public PacketServerAudioV11x() {
        // Type 58 is set here. setHeader replaces the whole header, type included.
        this.header.type = (58);
    }

    @Override

    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // A header length of H gives H + 8: 4 settings, 1 codec, 1 channels, 2 extra.
        int size = header.getLength();
        size += 4; // settings
        size += 1; // codec
        size += 1; // channels
        size += 2; // extra
        return size;
    } 

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketServerAudioV11x)) return false;
        PacketServerAudioV11x other = (PacketServerAudioV11x) o;
        boolean result = true;
        result = result && this.header.equals(other.header);
        result = result && this.settings.equals(other.settings);
        result = result && this.codec == other.codec;
        result = result && this.channels == other.channels;
        result = result && this.extra.equals(other.extra);
        return result;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream stream) throws IOException {
        this.header.writeTo(stream);  // Let the Packet write its own header.
        this.settings.write(stream);
        // Codec and channels are written as single bytes and read back unsigned, in the range
        // 0..255.
        stream.writeByte((byte) this.codec);
        stream.writeByte((byte) this.channels);
        this.extra.write(stream);
    }

    /**
     * Field order must match write: header, settings, codec, channels, extra.
     */
    public void readFrom(LittleEndianInputStreamV11x stream) throws IOException {
        this.header.readFrom(stream);
        this.settings.read(stream);
        this.codec = stream.readByte() & 0xff;
        this.channels = stream.readByte() & 0xff;
        this.extra.read(stream);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal packets hash alike.
        return header.hashCode() ^ settings.hashCode() ^ Integer.valueOf(codec).hashCode() ^ Integer.valueOf(channels).hashCode() ^ extra.hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerAudio( " + header.toString() + settings.toString() + "ENUM[ " + codec + " ]ENUM[ " + channels  + " ]" + extra.toString() + " )";
    }
}
