/*
 * Serializes a packet made of a header tagged with type 56 followed by one blacklist value.
 * writeTo and readFrom handle the two fields in the same order, so a stream written by one can be
 * parsed back by the other. Equality and hashing cover both fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

// =================================================================================================
/* Class for packet PacketBlacklistUrgentVehicleData */
// =================================================================================================
public class PacketBlacklistUrgentVehicleData extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public UInt32V11x blacklist = new UInt32V11x();

    public PacketBlacklistUrgentVehicleData() {
        // Type 56 identifies this packet, but setHeader replaces the whole header object,
        // including this type.
        header.type = 56;
    };

    @Override
    public PacketHeaderV11x getHeader() { return header; }

    @Override
    public void setHeader(PacketHeaderV11x value) {
        // Stores the given object itself, so later changes the caller makes to that header show up
        // in this packet.
        this.header =  value;
    }

    @Override
    public int getSize() {
        // The size is the header's reported length plus 4 for the blacklist field that follows it.
        return header.getLength() +  4;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketBlacklistUrgentVehicleData))
            return false;
        PacketBlacklistUrgentVehicleData otherCasted = (PacketBlacklistUrgentVehicleData)other;
        return header.equals(otherCasted.header) && blacklist.equals(otherCasted.blacklist);
    }

    /**
     * Writes this packet to a stream
     *
     * @param dos The stream the packet is written to
     *
     * @throws IOException
     */
    @Override
    public void writeTo(LittleEndianDataOutputStream dos) throws IOException {
        // The header must come first because readFrom reads the header before the blacklist.
        header.writeTo(dos);
        blacklist.write(dos);
    }

    /**
     * Reads the packet from stream
     *
     * @param dis The stream the packet stream form
     *
     * @throws IOException
     */
    public void readFrom(LittleEndianInputStreamV11x dis) throws IOException {
        header.readFrom(dis);
        blacklist.read(dis);
    }


    @Override
    public int hashCode() { return (header.hashCode() ^ blacklist.hashCode()); }
    @Override
    public String toString() {
        return "PacketBlacklistUrgentVehicleData( " + header.toString() + blacklist.toString() + " )";
    }
}
