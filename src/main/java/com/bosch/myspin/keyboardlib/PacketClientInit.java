/*
 * Represents a client initialization message in its wire order: a type 11 header, the client name,
 * four 16-bit dimensions, a 32-bit capabilities value, a frame configuration, a 32-bit compression
 * types value and trailing flags. writeTo and readFrom visit the fields in the same sequence, and
 * that sequence is the format. Adding or moving a field therefore means changing writeTo,
 * readFrom, getSize, toString, hashCode and equals together. hashCode and equals cover the same
 * ten fields, which keeps them consistent.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketClientInit extends AbstractPacket {

    /**
     * Constructor sets the message type of the header
     */
    public PacketClientInit() {
        super();
        // Field initializers run after super() returns and before this line, so header already
        // exists here. A header later passed to setHeader replaces it along with its type.
        header.type = 11;
    }

    // Field Definition
    public PacketHeaderV11x header = new PacketHeaderV11x();

    public EncodedStringV11x clientName = new EncodedStringV11x();

    /**
     * Each of the four dimensions is a 16-bit field, which is where the 2-byte terms in getSize
     * come from.
     */
    public UInt16Field width = /*       16 bit                */new UInt16Field();

    public UInt16Field height = /*       16 bit                 */new UInt16Field();

    public UInt16Field physicalWidth = /*       16 bit                 */new UInt16Field();

    public UInt16Field physicalHeight = /*       16 bit                 */new UInt16Field();

    /**
     * capabilities and supportedCompressionTypes are plain signed ints rather than field objects,
     * so readFrom assigns them directly instead of reading into an object.
     */
    public int capabilities = /*   32 bit                  */0;

    public FramePropertiesV11x frameConfiguration = new FramePropertiesV11x();

    public int supportedCompressionTypes = /*   32 bit                  */0;

    public PacketFlags extras = new PacketFlags();

    @Override
    public int getSize() {
        // This is the header length plus the client name, four 2 byte size fields, 4 capability
        // bytes, the fixed frame configuration size, 4 compression type bytes, and the extras. It
        // uses getFixedSize, which must match what frameConfiguration.write emits.
        return header.getLength() + clientName.getSize() + 2 //
                + 2 //
                + 2 //
                + 2 + 4 //
                + frameConfiguration.getFixedSize() + 4 //
                + extras.getSize();
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeaderV11x head) {
        header = head;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStream out) throws IOException {
        header.writeTo(out);

        this.clientName.writeTo(out);

        this.width.write(out);

        this.height.write(out);

        this.physicalWidth.write(out);

        this.physicalHeight.write(out);

        // The capabilities and compression types are written as raw 32 bit little-endian ints, so
        // negative values go out as they are.
        out.writeIntLE(this.capabilities);

        this.frameConfiguration.write(out);

        out.writeIntLE((this.supportedCompressionTypes));

        this.extras.writeTo(out);
    }

    /**
     * Reads into the existing field objects in the same order that writeTo emits them. A packet
     * built by the constructor can therefore be filled from the stream without replacing its
     * members.
     */
    public void readFrom(LittleEndianInputStreamV11x in) throws IOException {

        header.readFrom(in);

        this.clientName.readFrom(in);

        this.width.read(in);

        this.height.read(in);

        this.physicalWidth.read(in);

        this.physicalHeight.read(in);

        // Four little-endian bytes become a signed int, so a wire value with the top bit set, such
        // as 0x80000000, arrives as a negative number.
        this.capabilities = in.readIntLittleEndian();

        this.frameConfiguration.read(in);

        this.supportedCompressionTypes = in.readIntLittleEndian();

        this.extras.readFrom(in);
    }

    @Override
    public String toString() {
        return "PacketClientInit( " + header.toString() //
                + clientName.toString() //
                + width.toString() //
                + height.toString() //
                + physicalWidth.toString() //
                + physicalHeight.toString() //
                + "ENUM[ " + capabilities + " ]" //
                + frameConfiguration.toString() //
                + "ENUM[ " + supportedCompressionTypes + " ]" //
                + extras.toString() //
                + " )";
    }

    @Override
    public int hashCode() {
        // XOR makes the result independent of the order in which fields are combined. It uses only
        // the fields that equals compares.
        int hash = 0;

        hash ^= header.hashCode();

        hash ^= this.clientName.hashCode();

        hash ^= this.width.hashCode();

        hash ^= this.height.hashCode();

        hash ^= this.physicalWidth.hashCode();

        hash ^= this.physicalHeight.hashCode();

        hash ^= Integer.valueOf(this.capabilities).hashCode();

        hash ^= this.frameConfiguration.hashCode();

        hash ^= Integer.valueOf(this.supportedCompressionTypes).hashCode();

        hash ^= this.extras.hashCode();

        return hash;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketClientInit)) {
            return false;
        }
        // eq is accumulated with &= instead of returning early, so every field's equals runs even
        // after a mismatch.
        boolean eq = true;
        PacketClientInit other = (PacketClientInit) o;

        eq &= this.header.equals(other.header);

        eq &= this.clientName.equals(other.clientName);

        eq &= this.width.equals(other.width);

        eq &= this.height.equals(other.height);

        eq &= this.physicalWidth.equals(other.physicalWidth);

        eq &= this.physicalHeight.equals(other.physicalHeight);

        eq &= this.capabilities == other.capabilities;

        eq &= this.frameConfiguration.equals(other.frameConfiguration);

        eq &= this.supportedCompressionTypes == other.supportedCompressionTypes;

        eq &= this.extras.equals(other.extras);

        return eq;
    }

}
