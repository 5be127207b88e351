package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Set the filter flags for incoming vehicle data messages. Flags define which vehicle data
 * the application is interested in.
 * Specification:
 * Name             | Size                 | Type
 * ------------------------------------------------------------------
 * Header           | Header size          | Header (type = 54)
 * arraySize        | 1 Byte               | uint8
 * flags            | 4 Bytes * arraySize  | uint32[arraySize]
 */
public class PacketSetVehicleDataFilter extends AbstractPacket {
    /** The packet header. */
    public PacketHeaderV11x   header;
    /** The number of filter flag values. */
    public UInt8              flags;
    /** The filter flag values. */
    public int[]           values;

    /**
     * Create the set vehicle data filter packet.
     */
    public PacketSetVehicleDataFilter() {
        header = new PacketHeaderV11x();
        flags = new UInt8();
        values = null;
        // Type 0x36 is 54, the value given for this packet.
        header.type = 0x36;
    }

    @Override
    public PacketHeaderV11x getHeader() {
        return header;
    }

    /**Used internally to set the header.*/
    @Override
    public void setHeader(PacketHeaderV11x header) {
        this.header = header;
    }

    /**Get the size of the packet.
     * @return the size of the packet in bytes.*/
    @Override
    public int getSize() {
        // Header length plus 1 byte for the count plus 4 bytes per flag; two flags give header + 9
        // bytes.
        return header.getLength() + 1 + flags.toInt() * 4;
    }

    /*
     * Overridden Objects (from Object) methods.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketSetVehicleDataFilter)) return false;
        PacketSetVehicleDataFilter other = (PacketSetVehicleDataFilter)obj;
        boolean result = header.equals(other.header);
        result = result && (flags.equals(other.flags));
        // Only the first count entries are compared, since values may be longer than the count
        // after a reused read.
        for (int i = 0; i < flags.toInt() && result; i++) {
            result = result && (values[i] == other.values[i]);
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = header.hashCode() ^ flags.hashCode();
        for (int i = 0; i < flags.toInt(); i++) {
            result = 31 * result + values[i];
        }
        return result;
    }

    @Override
    public String toString() {
        return "PacketSetVehicleDataFilter( " + header.toString() + flags.toString() + " )";
    }

    /** Writes the contents of this object to the little endian output stream. The object is assumed
     * to have been written exactly at stream start.
     * @param stream The stream to write to.*/
    @Override
    public void writeTo(LittleEndianDataOutputStream stream) throws IOException {
        header.writeTo(stream);
        flags.write(stream);
        // values must hold at least as many entries as the count says, or this loop runs past its
        // end.
        for (int i = 0; i < flags.toInt(); i++) {
            stream.writeIntLE(values[i]);
        }
    }

    /** Reads the contents of this object from the given data input stream. The object is assumed
     * to be at the start of that stream.
     * @param stream The stream to read from.*/
    public void readFrom(LittleEndianInputStreamV11x stream) throws IOException {
        header.readFrom(stream);
        flags.read(stream);
        // The array is reused when already large enough, so entries past the count can be stale.
        if (values == null || values.length < flags.toInt())
            values = new int[flags.toInt()];
        // The count is read before the values, so the loop depends on the order of these two
        // reads.
        for (int i = 0; i < flags.toInt(); i++) {
            values[i] = stream.readIntLittleEndian();
        }
    }
}
