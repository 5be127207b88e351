/*
 * Models ServerState (type 36) of protocol 1.1.x as a header followed by two single bytes, a kind
 * and options. The constructor sets the header type, so a new packet is ready to write, while
 * readFrom replaces the whole header from the stream. getSize is the header length plus two,
 * matching the two bytes that writeTo adds.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ServerState (type 36) of protocol 1.1.x: a state kind and its value.
 */
public class TransitionState extends AbstractPacket {
    public PacketHeaderV11x header = new PacketHeaderV11x();
    public int kind;
    public UInt8 options = new UInt8();

    public TransitionState() {
        header.type = 36;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        return header.getLength() + 1 + 1;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);
        // Kind is cast to a byte, so only its low 8 bits go out. readFrom masks it back to 0 to
        // 255.
        out.writeByte((byte) kind);
        options.write(out);
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        header.readFrom(in);
        kind = in.readByte() & 0xff;
        options.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TransitionState)) {
            return false;
        }
        TransitionState other = (TransitionState) obj;
        return header.equals(other.header)
                && kind == other.kind
                && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ Integer.valueOf(kind).hashCode() ^ options.hashCode();
    }

    @Override
    public String toString() {
        return "TransitionState( " + header + " " + kind + " " + options + " )";
    }
}
