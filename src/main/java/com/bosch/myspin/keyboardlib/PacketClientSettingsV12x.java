/*
 * Carries a type-69 packet whose body is exactly three raw bytes after a BlockHealthData header.
 * writeTo and readFrom always move three bytes, and getSize counts the header size plus 3.
 * languageData must therefore stay at least three bytes long. readFrom fills the existing array in
 * place. equals and hashCode use the whole array through Arrays.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ClientSettings (type 69): the head unit's language.
 */
public class PacketClientSettingsV12x extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public byte[] languageData = new byte[3];

    public PacketClientSettingsV12x() {
        this.header.type = 69;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return this.header.getSize() + 3;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        // Only indexes 0 to 2 are sent. If a longer array is assigned, its extra elements are
        // never written, though equals and hashCode still include them.
        out.write(this.languageData, 0, 3);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        in.readFully(this.languageData, 0, 3);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketClientSettingsV12x)) {
            return false;
        }
        PacketClientSettingsV12x other = (PacketClientSettingsV12x) obj;
        return this.header.equals(other.header)
                && java.util.Arrays.equals(this.languageData, other.languageData);
    }

    @Override
    public int hashCode() {
        return this.header.hashCode() ^ java.util.Arrays.hashCode(this.languageData);
    }

    @Override
    public String toString() {
        return "PacketClientSettingsV12x( " + this.header.toString() + java.util.Arrays.toString(this.languageData) + " )";
    }
}
