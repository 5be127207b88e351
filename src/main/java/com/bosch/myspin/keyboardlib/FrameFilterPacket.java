/*
 * Holds a header, a count and that many 32-bit filter values, and writes them in that order to a
 * little-endian stream or reads them back. The count drives every method: getSize, writeTo,
 * readFrom, hashCode and equals all use only the first count entries of filters. The array may
 * therefore be longer than count.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet that sets the vehicle data filter.
 */
public class FrameFilterPacket extends Packet {

    /**
     * Constructor sets the message ID of the header
     */
    public FrameFilterPacket() {
        super();
        header.type = 54;
    }

    // Field Definition
    public BlockHealthData header = new BlockHealthData();

    public Length count = new Length();

    public int[] filters = null;

    @Override
    public int getSize() {
        // For example, a count of 3 gives the header size plus 1 byte for the count plus 12 bytes
        // for three ints.
        return header.getSize() + 1 + count.getValue() * 4;
    }

    @Override
    public BlockHealthData getHeader() {
        return header;
    }

    @Override
    public void setHeader(BlockHealthData head) {
        header = head;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x sc) throws IOException {
        header.writeTo(sc);

        count.writeTo(sc);

        for (int i = 0; i < count.getValue(); i++) {
            // filters must hold at least count values before writing, or the loop throws
            // ArrayIndexOutOfBoundsException.
            sc.writeLittleEndianInt(filters[i]);
        }
    }

    public void readFrom(LittleEndianInputStream rc) throws IOException {
        header.readFrom(rc);

        count.readFrom(rc);

        // An array that is already large enough is reused. After a read with a smaller count, the
        // entries past count keep values from the earlier read.
        if (filters == null || filters.length < count.getValue())
            filters = new int[count.getValue()];
        for (int i = 0; i < count.getValue(); i++) {
            filters[i] = rc.readLeInt();
        }
    }

    @Override
    public String toString() {
        return "PacketSetVehicleDataFilter( " + header.toString() //
                + count.toString() //
                + " )";
    }

    @Override
    public int hashCode() {
        int hash = 0;

        hash ^= header.hashCode();

        hash ^= count.hashCode();

        // Hash only the first count entries, which are the ones equals compares.
        for (int i = 0; filters != null && i < count.getValue(); i++) {
            hash = 31 * hash + filters[i];
        }

        return hash;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrameFilterPacket)) {
            return false;
        }
        boolean eq = true;
        FrameFilterPacket other = (FrameFilterPacket) o;

        eq &= this.header.equals(other.header);

        eq &= this.count.equals(other.count);

        for (int i = 0; i < count.getValue() && eq; i++) {
            eq &= this.filters[i] == other.filters[i];
        }

        return eq;
    }

}
