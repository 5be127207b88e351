package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Class for packet PacketServerState
 */
public class PacketServerState extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public int state = 0x01;
    public Length extra = new Length();

    public PacketServerState() {
        header.type = 0x00000024;
    }

    @Override
    public BlockHealthData getHeader() { return header; }

    @Override
    public void setHeader(BlockHealthData value) {
        this.header =  value;
    }

    @Override
    public int getSize() {
        // Header, one byte for state, one for extra.
        return header.getSize() +  1 + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketServerState))
            return false;
        PacketServerState other = (PacketServerState)obj;
        return header.equals(other.header) && state == other.state && extra.equals(other.extra);
    }

    /**
     * Writes this packet to a stream
     *
     * @param dos The stream the packet is written to
     *
     * @throws IOException
     */
    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x dos) throws IOException {
        header.writeTo(dos);
        dos.writeByte((byte)state);
        extra.writeTo(dos);
    }

    /**
     * Reads the packet from stream
     *
     * @param dis The stream the packet stream form
     *
     * @throws IOException
     */
    public void readFrom(LittleEndianInputStream dis) throws IOException {
        header.readFrom(dis);
        // Masked to 0..255 so a byte above 127 doesn't turn negative.
        state = dis.readByte() & 0xff;
        extra.readFrom(dis);
    }


    @Override
    public int hashCode() { return (header.hashCode() ^ Integer.valueOf(state).hashCode() ^ extra.hashCode()); }
    @Override
    public String toString() {
        return "PacketServerState( " + header.toString() + "ENUM[ " + state + " ]" + extra.toString() + " )";
    }
}
