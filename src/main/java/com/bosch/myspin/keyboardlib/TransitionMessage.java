package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * This class represents the PacketServerState packet.
 */
public class TransitionMessage extends Packet3 {

    /** packet header */
    public PacketHeader header = new PacketHeader();
    /** Server status */
    public int status = 1;
    public UInt82 body = new UInt82();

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
        // A header length of H gives H + 2. The second added byte accounts for body.
        int size = header.getLength();
        size += 1; // status
        size += 1;
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransitionMessage)) return false;
        TransitionMessage c = (TransitionMessage) o;
        boolean result = true;
        result = result && this.header.equals(c.header);
        result = result && this.status == c.status;
        result = result && this.body.equals(c.body);
        return result;
    }

    @Override
    public void write(LittleEndianOutputStream stream) throws IOException {
        this.header.writeTo(stream);  // Let the Packet write its own header.
        // Only the low 8 bits are written, so status 300 goes out as 44. readFrom reads it back as
        // 0..255.
        stream.writeByte((byte) this.status);
        this.body.writeTo(stream);
    }

    /**
     * Field order must match write: header, status, body.
     */
    public void readFrom(LittleEndianInputStream stream) throws IOException {
        this.header.readFrom(stream);
        this.status = stream.readByte() & 0xff;
        this.body.readFrom(stream);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal packets hash alike.
        return header.hashCode() ^ Integer.valueOf(status).hashCode() ^ body.hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerState( " + header.toString() + "ENUM[ " + status  + " ]" + body.toString() + " )";
    }
}
