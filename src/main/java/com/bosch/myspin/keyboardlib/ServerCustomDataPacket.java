package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet of type 46 carrying a 16-bit mode followed by a 64-bit payload.
 */
public class ServerCustomDataPacket extends PacketV10x {

    public PacketHeader header;
    public int mode;//< enum: the type of payload
    public Int64Value payload;

    /**
     * Default constructor
     */
    public ServerCustomDataPacket() {
        header = new PacketHeader();
        mode = 1;
        payload = new Int64Value();
        header.type = (byte) 46;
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
        // Header length plus 2 bytes for mode and 8 for the payload. For example, a 6-byte header
        // gives 16.
        return header.getSize() + 2 + 8;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServerCustomDataPacket)) {
            return false;
        }
        ServerCustomDataPacket other = ServerCustomDataPacket.class.cast(o);
        return header.equals(other.header)
                && mode == other.mode
                && payload.equals(other.payload);
    }

    /**
     * The write() method writes the object to an output stream via the provided LittleEndianOutputStream.
     *
     * @param os the stream to write to.
     */
    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        // write the members in order given above.
        header.writeTo(os);
        // Only the low 16 bits of mode are written, so values above 0xFFFF do not round-trip.
        os.writeShortLittleEndian((short) mode);
        payload.writeTo(os);
    }

    /**
     * Method to read the member variable values from the input stream.
     *
     * @param reader As Little endian data input stream.
     */
    public void read(LittleEndianInputStream reader) throws IOException {
        header.readFrom(reader);
        // The mask reads mode as unsigned, so 0xFFFF comes back as 65535, not -1.
        mode = 0x0000FFFF & reader.readLeShort();
        payload.readFrom(reader);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return header.hashCode()
                ^ Integer.valueOf(mode).hashCode()
                ^ payload.hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerCustomDataInt( " + header.toString()
                + "ENUM[ " + mode + " ]" + payload.toString() + " )";
    }
}
