/*
 * Holds a protocol 2.0.x phone call status as a Header followed by one callState byte. writeBody
 * and readFrom process the header and then the byte, and getBodyLength is the header size plus
 * one. equals and hashCode compare the same two fields. readFrom overwrites the type set in the
 * constructor, and applyHeader replaces it.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * PhoneCallStatus (type 51) of protocol 2.0.x.
 */
public class PacketPhoneCallStatusV20x extends KeyboardPacket {
    public Header header = new Header();
    /**
     * Stays 0 until it is set or read.
     */
    public int callState;

    public PacketPhoneCallStatusV20x() {
        header.type = 51;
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
        return header.getSize() + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        // Exactly one byte follows the header, matching the 1 counted in getBodyLength.
        out.writeByte(callState);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        callState = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketPhoneCallStatusV20x)) {
            return false;
        }
        PacketPhoneCallStatusV20x other = (PacketPhoneCallStatusV20x) obj;
        return header.equals(other.header)
                && callState == other.callState;
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(callState).hashCode();
    }

    @Override
    public String toString() {
        return "PacketPhoneCallStatusV20x( " + header + " " + callState + " )";
    }
}
