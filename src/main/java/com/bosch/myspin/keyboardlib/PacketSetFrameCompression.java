package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VCS Packet class for PacketSetFrameCompression
 */
public class PacketSetFrameCompression extends PacketV10x {
    /**
     * header
     */
    public PacketHeader header;
    /**
     * compression : CompressionType
     */
    public int compression;

    /**
     * Creates an instance of this class
     */
    public PacketSetFrameCompression() {
        // The header type identifies this packet on the wire; read overwrites it with the incoming
        // header.
        header = new PacketHeader();
        compression = 0;
        // type of this packet
        header.type = 23;
    }

    /**
     * Returns the header
     *
     * @return the header
     */
    @Override
    public PacketHeader getHeader() {
        return header;
    }

    /**
     * Sets the header
     *
     * @param header the header
     */
    @Override
    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    /**
     * Returns the size of this packet
     *
     * @return the size
     */
    @Override
    public int getSize() {
        // One byte for compression on top of the header.
        return header.getSize() + 1;
    }

    /**
     * Compares the instance with the object
     *
     * @param object the object to compare with
     * @return true if the are equal, false else
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PacketSetFrameCompression)) {
            return false;
        }
        PacketSetFrameCompression compare = (PacketSetFrameCompression) object;
        return (header.equals(compare.header)) && (compression == compare.compression);
    }

    /**
     * Writes itself to a LittleEndianOutputStream
     *
     * @param output the stream to write to
     */
    @Override
    public void write(LittleEndianOutputStream output) throws IOException {
        header.writeTo(output);
        // Only the low 8 bits are written, so values above 255 are cut off.
        output.writeByte((byte) compression);
    }

    /**
     * Sets the values from a LittleEndianInputStream
     *
     * @param input the stream to read from
     */
    public void read(LittleEndianInputStream input) throws IOException {
        header.readFrom(input);
        // Masking keeps the value in 0..255 instead of a negative, sign-extended byte.
        compression = input.readByte() & 0xFF;
    }

    /**
     * Hashcode
     */
    @Override
    public int hashCode() {
        // XOR of the field hashes stays consistent with equals, since both use the same fields.
        return header.hashCode() ^
                Integer.valueOf(compression).hashCode();
    }

    /**
     * String
     */
    @Override
    public String toString() {
        return
                "PacketSetFrameCompression( " +
                        header.toString() + "ENUM[ " + compression + " ] " +
                        ")";
    }
}
