/*
 * Carries position information as a BlockHealthData header followed by an IconFormat payload. The
 * constructor tags the header with 0x25, which is 37. writeTo and readFrom move the header and
 * then the payload, in that order, and getSize adds the sizes each part reports. equals and
 * hashCode work from the same two parts, so packets compare by value. readFrom refills both parts
 * in place, replacing the constructor's type with the received one.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * This packet provides position information
 */
public class PacketPositionInformationV12x extends Packet {
    /**
     * Header of Position Information packet
     */
    public BlockHealthData header = new BlockHealthData();
    
    /**
     * Positional Data
     */
    public IconFormat positionData = new IconFormat();

    public PacketPositionInformationV12x() {
        // 0x25 is the type code parse maps to position information; the constructor sets it so new
        // packets are tagged correctly.
        header.type = (byte) 0x25;
    }

    /* (non-Javadoc)
     * @see com.bosch.myspin.keyboardlib.Packet#getHeader()
     */
    @Override
    public BlockHealthData getHeader() {
        // Returns the live object, so changes made through it affect what writeTo emits.
        return header;
    }

    /* (non-Javadoc)
     * @see com.bosch.myspin.keyboardlib.Packet#setHeader(com.bosch.myspin.keyboardlib.BlockHealthData)
     */
    @Override
    public void setHeader(BlockHealthData header) {
        // Replaces the header object entirely, so the new header's type is what writeTo will send.
        this.header = header;
    }

    /* (non-Javadoc)
     * @see com.bosch.myspin.keyboardlib.Packet#getSize()
     */
    @Override
    public int getSize() {
        // Header plus payload size; the order must stay in step with writeTo and readFrom.
        return header.getSize() + positionData.getSize();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketPositionInformationV12x)) {
            return false;
        }
        PacketPositionInformationV12x otherKey = (PacketPositionInformationV12x) obj;
        // Both parts must match, and any other class, including null, gives false.
        return header.equals(otherKey.header) && positionData.equals(otherKey.positionData);
    }

    /* (non-Javadoc)
     * @see com.bosch.myspin.keyboardlib.Packet#writeTo(com.bosch.myspin.keyboardlib.LittleEndianDataOutputStreamV12x)
     */
    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        // The write order must match readFrom: header first, then position data.
        header.writeTo(out);
        positionData.writeTo(out);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        header.readFrom(in);
        // The payload is read only after the header, in the same order writeTo uses.
        positionData.readFrom(in);
    }

    @Override
    public int hashCode() {
        // XOR of the same fields that equals compares, so equal packets hash alike.
        return header.hashCode() ^ positionData.hashCode();
    }

    @Override
    public String toString() {
        // The two parts are joined without a separator.
        return "PacketPositionInformation( " + header.toString() + positionData.toString() + " )";
    }
}
