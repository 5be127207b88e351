/*
 * Holds a type-54 packet listing vehicle data ids as little-endian ints after a one-byte count.
 * count, not dataIds.length, decides how many ids getBodyLength counts and writeBody writes, so a
 * caller must set both together. readFrom allocates dataIds to exactly count entries. equals
 * compares the whole array, including any entries beyond count, which are never written.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * VehicleDataFilter (type 54) of protocol 2.0.x: the keys of the vehicle data the phone wants, after a one-byte
 * count.
 */
public class PacketSetVehicleDataFilterV20x extends KeyboardPacket {
    public Header header = new Header();
    public UnsignedByte count = new UnsignedByte();
    public int[] dataIds = new int[0];

    public PacketSetVehicleDataFilterV20x() {
        header.type = 54;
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
        // Four bytes per id, so a count of 3 adds 1 + 12 = 13 bytes to the header size.
        return header.getSize() + 1 + count.getUnsignedValue() * 4;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        count.writeTo(out);
        // The loop runs on count, so dataIds must hold at least count entries. With the default
        // empty array, count must be 0.
        for (int i = 0; i < count.getUnsignedValue(); i++) {
            out.writeIntLittleEndian(dataIds[i]);
        }
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        count.readFrom(in);
        dataIds = new int[count.getUnsignedValue()];
        for (int i = 0; i < dataIds.length; i++) {
            dataIds[i] = in.readIntLittleEndian();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetVehicleDataFilterV20x)) {
            return false;
        }
        PacketSetVehicleDataFilterV20x other = (PacketSetVehicleDataFilterV20x) obj;
        return header.equals(other.header) && count.equals(other.count) && Arrays.equals(dataIds, other.dataIds);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ count.hashCode() ^ Arrays.hashCode(dataIds);
    }

    @Override
    public String toString() {
        return "PacketSetVehicleDataFilterV20x( " + header + " " + Arrays.toString(dataIds) + " )";
    }
}
