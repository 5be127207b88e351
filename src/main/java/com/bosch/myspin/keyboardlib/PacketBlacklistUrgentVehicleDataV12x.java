/*
 * A packet made of a BlockHealthData header and a ByteArrayField blacklist, with type 56 set on
 * construction. getSize adds the blacklist field's size to the header size. writeTo and readFrom
 * process the header and then the blacklist in the same order, so both sides agree on the layout.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Blacklist of urgent vehicle data (type 56).
 */
public class PacketBlacklistUrgentVehicleDataV12x extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public ByteArrayField blacklist = new ByteArrayField();

    public PacketBlacklistUrgentVehicleDataV12x() {
        this.header.type = 56;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        // A header passed in takes the place of the type-56 header from the constructor, keeping
        // its own type.
        this.header = header;
    }

    @Override
    public int getSize() {
        return this.header.getSize() + this.blacklist.size();
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        this.header.writeTo(out);
        this.blacklist.writeTo(out);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        this.header.readFrom(in);
        // The blacklist is read right after the header, the same order writeTo uses.
        this.blacklist.readFrom(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketBlacklistUrgentVehicleDataV12x)) {
            return false;
        }
        PacketBlacklistUrgentVehicleDataV12x other = (PacketBlacklistUrgentVehicleDataV12x) obj;
        return this.header.equals(other.header)
                && this.blacklist.equals(other.blacklist);
    }

    @Override
    public int hashCode() {
        // An XOR of the two parts' hashes, so equal packets hash alike when both field types keep
        // equals and hashCode consistent.
        return this.header.hashCode() ^ this.blacklist.hashCode();
    }

    @Override
    public String toString() {
        return "PacketBlacklistUrgentVehicleDataV12x( " + this.header.toString() + this.blacklist.toString() + " )";
    }
}
