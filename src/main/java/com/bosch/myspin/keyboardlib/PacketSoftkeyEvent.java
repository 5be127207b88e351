/*
 * Packet of type 31 that carries a PacketHeaderV11x followed by two single-byte values, mode and
 * flags. writeTo and readFrom handle header, mode and flags in that order, and getSize is the
 * header length plus those two bytes. equals compares all three fields while hashCode XORs their
 * hashes, so equal packets hash alike.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketSoftkeyEvent extends AbstractPacket {
    public PacketHeaderV11x header;
    public int mode;
    public int flags;

    public PacketSoftkeyEvent() {
        this.header = new PacketHeaderV11x();
        this.mode = 1;
        this.flags = 1;

        // Use specified type
        this.header.type = (byte) 31;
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
        // E.g. a header whose getLength is 4 gives a size of 6; this must stay in step with the
        // bytes writeTo emits.
        return 0 + this.header.getLength() + 1 + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSoftkeyEvent)) {
            return false;
        }
        PacketSoftkeyEvent other = ((PacketSoftkeyEvent) obj);
        boolean equal = this.header.equals(other.header);
        equal = equal && (this.mode == other.mode);
        equal = equal && (this.flags == other.flags);

        return equal;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        this.header.writeTo(out);
        out.writeByte((byte) (this.mode & 0xff));
        out.writeByte((byte) (this.flags & 0xff));
    }

    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {
        this.header.readFrom(in);
        // Reads unsigned, so a wire byte 0xFF gives mode 255, and writeTo keeps only the low 8
        // bits on the way back.
        this.mode = in.readByte() & 0xff;
        this.flags = in.readByte() & 0xff;
    }

    @Override
    public int hashCode() {
        int result = 0;

        result ^= this.header.hashCode();
        result ^= Integer.valueOf(this.mode).hashCode();
        result ^= Integer.valueOf(this.flags).hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "PacketSoftkeyEvent( "
                + this.header.toString()
                + "ENUM[ " + this.mode + " ]"
                + "ENUM[ " + this.flags + " ]"
                + " )";
    }
}
