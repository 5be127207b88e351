/*
 * A client state message holds a type 35 header, one state byte and an 8-bit extras field, written
 * and read in that order. getSize adds one byte each for state and extras to the header size.
 * state starts at 1 until it is set or read.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The client indicates its current state.
 */
public class PacketClientState extends PacketV10x {
    
    public PacketClientState() {
        super();
        header.type = 35;
    }

    public PacketHeader header = new PacketHeader();

    public int state = 1;

    public UInt8V10x extras = /*   8 bit                */new UInt8V10x();

    @Override
    public int getSize() {
        return header.getSize() + 1 + 1;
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
    public void write(LittleEndianOutputStream out) throws IOException {
        header.writeTo(out);

        // The cast keeps only the low 8 bits, so a state of 256 would be written as 0.
        out.writeByte((byte) this.state);

        this.extras.writeTo(out);

    }

    public void read(LittleEndianInputStream db) throws IOException {
        header.readFrom(db);

        // Masking with 0xFF turns the signed byte back into 0 to 255, so a written state of 200
        // reads back as 200 rather than -56.
        this.state = db.readByte() & 0xFF;

        this.extras.readFrom(db);

    }

    @Override
    public String toString() {
        return "PacketClientState( " + header.toString() //
                + "ENUM[ " + state + " ]" //
                + extras.toString() //
                + " )";
    }

    @Override
    public int hashCode() {
        int hash = 0;

        hash ^= header.hashCode();

        hash ^= Integer.valueOf(this.state).hashCode();

        hash ^= this.extras.hashCode();

        return hash;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketClientState)) {
            return false;
        }
        boolean eq = true;
        PacketClientState other = (PacketClientState) o;

        eq &= this.header.equals(other.header);

        eq &= this.state == other.state;

        eq &= this.extras.equals(other.extras);

        return eq;
    }

}
