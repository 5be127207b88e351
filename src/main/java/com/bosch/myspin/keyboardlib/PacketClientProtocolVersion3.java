package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientProtocolVersion3 extends Packet {
    public BlockHealthData header = new BlockHealthData();

    public VersionInfo2 version = new VersionInfo2();

    public PacketClientProtocolVersion3() {
        header.type = 0x1;  // Header setzen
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
        return header.getSize() + version.getSize();
    }

    @Override
    public boolean equals(Object otherGeneric) {
        if (!(otherGeneric instanceof PacketClientProtocolVersion3))
            return false;

        PacketClientProtocolVersion3 other = (PacketClientProtocolVersion3) otherGeneric;
        if (header.equals(other.header) &&
                version.equals(other.version))
            return true;

        return false;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream2 out) throws IOException {
        header.writeTo(out);

        version.write(out);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);

        version.read(in);
    }

    @Override
    public int hashCode() {
        return  header.hashCode()
                ^ version.hashCode();
    }

    public String toString() {
        return  "PacketClientProtocolVersion( "
                + header.toString()
                + version.toString()
                + " )";
    }
}
