/*
 * An audio packet written and read in one fixed order: the header, a 4-byte request id, a
 * focus-type byte, a purpose byte and an extra-info field. writeTo and readFrom must keep this
 * order for the bytes to round-trip. Both enum fields default to 1. equals compares all five parts
 * and stops at the first difference.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketServerAudio extends Packet {
    public BlockHealthData header = new BlockHealthData();
    public UInt32Value requestId = new UInt32Value();
    public int focusType = 1;
    public int purpose = 1;
    public IconField extraInfo = new IconField();

    public PacketServerAudio() {
        // The type is set on the header created here. setHeader swaps in another header object
        // along with whatever type that header carries.
        header.type = 58;
    }

    @Override
    public BlockHealthData getHeader() {
        return this.header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // Counts 4 bytes for requestId, 1 each for the two enum bytes and 2 for extraInfo.
        return header.getSize() + 4 + 1 + 1 + 2;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketServerAudio)) {
            return false;
        }
        final PacketServerAudio other = (PacketServerAudio) obj;
        boolean equals = header.equals(other.header);
        equals = equals && requestId.equals(other.requestId);
        equals = equals && (focusType == other.focusType);
        equals = equals && (purpose == other.purpose);
        equals = equals && extraInfo.equals(other.extraInfo);
        return equals;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x outputStream) throws IOException {
        header.writeTo(outputStream);
        requestId.write(outputStream);
        // The cast keeps only the low 8 bits, so values outside 0 to 255 do not survive the round
        // trip.
        outputStream.writeByte((byte) focusType);
        outputStream.writeByte((byte) purpose);
        extraInfo.writeTo(outputStream);
    }

    public void readFrom(LittleEndianInputStream inputStream) throws IOException {
        header.readFrom(inputStream);
        requestId.read(inputStream);
        // The mask turns the signed byte back into 0 to 255. A wire byte of 0x80 reads back as
        // 128.
        focusType = inputStream.readByte() & 0xFF;
        purpose = inputStream.readByte() & 0xFF;
        extraInfo.readFrom(inputStream);
    }

    @Override
    public int hashCode() {
        // Fields are combined with XOR, so packets that are equal by equals also hash equally.
        return header.hashCode() ^ requestId.hashCode() ^
                (Integer.valueOf(focusType)).hashCode() ^
                (Integer.valueOf(purpose)).hashCode() ^ extraInfo.hashCode();
    }

    @Override
    public String toString() {
        // The parts are joined without separators between them.
        return "PacketServerAudio( " + header.toString() + requestId.toString() + "ENUM[ " +
                focusType + " ]ENUM[ " + purpose + " ]" + extraInfo.toString() + " )";
    }
}
