package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * This class represents the PacketServerState packet.
 */
public class TransitionMessage extends PacketV10x {

    /** packet header */
    public PacketHeader header = new PacketHeader();
    /** Server messageType */
    public int messageType = 1;
    public UInt8V10x payload = new UInt8V10x();

    public TransitionMessage() {
        // Type 36 is set here. setHeader replaces the whole header, type included.
        this.header.type = (36);
    }

    @Override

    public PacketHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // A header length of H gives H + 2. The second added byte accounts for payload.
        int size = header.getSize();
        size += 1; // messageType
        size += 1;
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransitionMessage)) return false;
        TransitionMessage other = (TransitionMessage) o;
        boolean result = true;
        result = result && this.header.equals(other.header);
        result = result && this.messageType == other.messageType;
        result = result && this.payload.equals(other.payload);
        return result;
    }

    @Override
    public void write(LittleEndianOutputStream stream) throws IOException {
        this.header.writeTo(stream);  // Let the Packet write its own header.
        // Only the low 8 bits are written, so messageType 300 goes out as 44. readFrom reads it back as
        // 0..255.
        stream.writeByte((byte) this.messageType);
        this.payload.writeTo(stream);
    }

    /**
     * Field order must match write: header, messageType, payload.
     */
    public void read(LittleEndianInputStream stream) throws IOException {
        this.header.readFrom(stream);
        this.messageType = stream.readByte() & 0xff;
        this.payload.readFrom(stream);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal packets hash alike.
        return header.hashCode() ^ Integer.valueOf(messageType).hashCode() ^ payload.hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerState( " + header.toString() + "ENUM[ " + messageType  + " ]" + payload.toString() + " )";
    }
}
