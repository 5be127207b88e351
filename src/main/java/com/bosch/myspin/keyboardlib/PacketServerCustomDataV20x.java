/*
 * Carries custom data in a 2.0.x packet: a header, a one-byte event type, a two-byte key, a
 * two-byte length, then that many raw data bytes. dataLength decides the payload size:
 * getBodyLength, writeBody, readFrom, equals and hashCode all go by its unsigned value, not by
 * data.length. The constructor sets header type 0x44, and data starts null until set or allocated
 * by readFrom.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * --------------------------------------------------------------------------------------------
 * PacketServerCustomData packet (type 68): the same layout as the client custom data
 * --------------------------------------------------------------------------------------------
 */
public class PacketServerCustomDataV20x extends KeyboardPacket {

    public Header     header = new Header();

    /**
     * Sent as a single byte, and read back unsigned in 0..255.
     */
    public int           eventType = 1;
    public UInt16Value dataKey = new UInt16Value();
    /**
     * Counts the data bytes that follow; its unsigned value sizes the buffer and the loops below.
     */
    public UInt16 dataLength = new UInt16();

    // the following field needs to be handles specially

    public byte[] data = null;

    public PacketServerCustomDataV20x() {
        header.type = 0x44;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // 1 eventType + 2 dataKey + 2 dataLength + one byte per data element; a header of size H
        // with a dataLength of 10 gives H + 15.
        return (int)(header.getSize() +
                1 +
                2 +
                2 +
                dataLength.unsignedValue() * 1
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof PacketServerCustomDataV20x)) {
            return false;
        }
        PacketServerCustomDataV20x other = (PacketServerCustomDataV20x)obj;
        boolean result = true;
        result = result && header.equals(other.header);
        result = result && eventType == other.eventType;
        result = result && dataKey.equals(other.dataKey);
        result = result && dataLength.equals(other.dataLength);
        // Only the first dataLength bytes are compared, so bytes past that in a larger reused
        // buffer don't affect equality.
        for (int i = 0; i < dataLength.unsignedValue() && result; i++) {
            result &= data[i] == other.data[i];
        }
        return result;
    }

    @Override
    public void writeBody(PacketDataWriter outputBe) throws IOException {
        header.writeTo(outputBe);
        outputBe.writeByte((byte) eventType);
        dataKey.writeTo(outputBe);
        dataLength.writeTo(outputBe);
        // When data is null, only the fixed fields are written, whatever dataLength says.
        if (data != null) {
            outputBe.write(data, 0, dataLength.unsignedValue());
        }
    }

    public void readFrom(PacketDataReader dataReader) throws IOException {
        header.readFrom(dataReader);
        eventType = (dataReader.readByte() & 0xFF);
        dataKey.readFrom(dataReader);
        dataLength.readFrom(dataReader);
        // An existing buffer is kept when it is large enough and only replaced when too short, so
        // after a smaller packet data.length can exceed dataLength.
        if ((data == null) || (data.length < dataLength.unsignedValue())) {
            data = new byte[dataLength.unsignedValue()];
        }
        // Fills the first dataLength bytes of data.
        dataReader.read(data, 0, dataLength.unsignedValue());
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result ^ header.hashCode();
        result = result ^ Integer.valueOf(eventType).hashCode();
        result = result ^ dataKey.hashCode();
        result = result ^ dataLength.hashCode();
        // Polynomial hash 31 * h + b over the first dataLength bytes, so byte order matters: bytes
        // 1, 2 give 31 * 1 + 2 = 33.
        int dataHash = 0;
        if (data != null) {
            for (int i = 0; i < dataLength.unsignedValue(); i++) {
                dataHash = 31 * dataHash + data[i];
            }
        }
        result = result ^ dataHash;
        return result;
    }

    @Override
    public String toString() {
        String result = "PacketClientCustomData( ";
        // Only the fixed fields appear; the data bytes are left out of the text.
        result += header.toString() + "ENUM[ " + eventType + " ]" + dataKey.toString() + dataLength.toString();
        result += " )";
        return result;
    }
}
