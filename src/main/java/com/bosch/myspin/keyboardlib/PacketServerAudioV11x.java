/*
 * Represents a 1.1.x server audio packet: a PacketHeaderV11x, a four-byte request id, one-byte
 * focus type and purpose, and a two-byte extra field. The constructor sets type 58, and focusType
 * and purpose default to 1, so a packet written without changes carries those values. getSize,
 * writeTo and readFrom share one fixed layout of the header length plus 8, and equals and hashCode
 * cover all five fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * This class represents the PacketServerAudio packet.
 */
public class PacketServerAudioV11x extends AbstractPacket {

    /** packet header */
    public PacketHeaderV11x header = new PacketHeaderV11x();
    /**
     * Serialized through its own write and read, counted as 4 bytes in getSize.
     */
    public UInt32V11x requestId = new UInt32V11x();
    public int focusType = 1;
    public int purpose = 1;
    /**
     * The last field on the wire, counted as 2 bytes in getSize.
     */
    public UInt16Field extra = new UInt16Field();

    public PacketServerAudioV11x() {
        // Type 58 is set here. setHeader replaces the whole header, type included.
        this.header.type = (58);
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
        // A header length of H gives H + 8: 4 requestId, 1 focusType, 1 purpose, 2 extra.
        int size = header.getLength();
        size += 4; // requestId
        size += 1; // focusType
        size += 1; // purpose
        size += 2; // extra
        return size;
    } 

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketServerAudioV11x)) return false;
        PacketServerAudioV11x other = (PacketServerAudioV11x) o;
        boolean result = true;
        // Each step short-circuits, so once a field differs the later comparisons are skipped and
        // false is returned.
        result = result && this.header.equals(other.header);
        result = result && this.requestId.equals(other.requestId);
        result = result && this.focusType == other.focusType;
        result = result && this.purpose == other.purpose;
        result = result && this.extra.equals(other.extra);
        return result;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream stream) throws IOException {
        this.header.writeTo(stream);  // Let the Packet write its own header.
        // The request id goes directly after the header; its own write must produce the 4 bytes
        // getSize assumes.
        this.requestId.write(stream);
        // Focus type and purpose are written as single bytes and read back unsigned, in the range
        // 0..255.
        stream.writeByte((byte) this.focusType);
        stream.writeByte((byte) this.purpose);
        // The extra field comes last, so readFrom reads it last.
        this.extra.write(stream);
    }

    /**
     * Field order must match write: header, requestId, focusType, purpose, extra.
     */
    public void readFrom(LittleEndianInputStreamV11x stream) throws IOException {
        this.header.readFrom(stream);
        this.requestId.read(stream);
        // The mask turns a signed byte such as -1 into 255.
        this.focusType = stream.readByte() & 0xff;
        this.purpose = stream.readByte() & 0xff;
        this.extra.read(stream);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal packets hash alike.
        return header.hashCode() ^ requestId.hashCode() ^ Integer.valueOf(focusType).hashCode() ^ Integer.valueOf(purpose).hashCode() ^ extra.hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerAudio( " + header.toString() + requestId.toString() + "ENUM[ " + focusType + " ]ENUM[ " + purpose  + " ]" + extra.toString() + " )";
    }
}
