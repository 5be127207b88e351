/*
 * Holds a type-55 packet as a header, a 32-bit key and an encoded string value. writeBody and
 * readFrom move these three parts in one fixed sequence through the packet writer and reader, and
 * getBodyLength counts the same parts, so all three methods must change together.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VehicleData (type 55) of protocol 2.0.x: a vehicle data key and its value.
 */
public class PacketVehicleDataV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt32 dataKey = new UInt32();
    public EncodedStringV20x dataValue = new EncodedStringV20x();

    public PacketVehicleDataV20x() {
        header.type = 55;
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
        // Counts the header as well, plus 4 bytes for dataKey and the encoded size of dataValue; a
        // value whose encoding takes n bytes gives header size + 4 + n.
        return header.getSize() + 4 + dataValue.getSize();
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        dataKey.writeTo(out);
        dataValue.write(out);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        dataKey.readFrom(in);
        dataValue.read(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVehicleDataV20x)) {
            return false;
        }
        PacketVehicleDataV20x other = (PacketVehicleDataV20x) obj;
        return header.equals(other.header)
                && dataKey.equals(other.dataKey)
                && dataValue.equals(other.dataValue);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ dataKey.hashCode() ^ dataValue.hashCode();
    }

    @Override
    public String toString() {
        return "PacketVehicleDataV20x( " + header + " " + dataKey + " " + dataValue + " )";
    }
}
