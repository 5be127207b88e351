package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * OEM Data packet.
 */
public class PacketOemData extends KeyboardPacket {

    public Header header = new Header();
    public UInt32 oemFieldA = new UInt32();
    public UInt16 oemFieldB = new UInt16();
    public byte[] payload = null;

    public PacketOemData() {
        header.type = 0xA1;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(final Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // The size is the header plus 4 bytes for oemFieldA, 2 bytes for oemFieldB, and oemFieldB
        // bytes of payload. With oemFieldB 10 and an 8-byte header, that is 24.
        return header.getSize() + 4 + 2 + ((int) 1 * oemFieldB.unsignedValue());
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PacketOemData)) {
            return false;
        }

        boolean partsEqual;
        final PacketOemData other = (PacketOemData) obj;

        final boolean headerEqual = header.equals(other.header);

        final boolean fieldA = oemFieldA.equals(other.oemFieldA);

        final boolean fieldB = oemFieldB.equals(other.oemFieldB);

        partsEqual = headerEqual && fieldA && fieldB;

        // Payload bytes are compared only up to oemFieldB, and only while the parts so far match.
        for (int i = 0; i < oemFieldB.unsignedValue() && partsEqual; i++) {
            partsEqual = partsEqual && payload[i] == other.payload[i];
        }

        return partsEqual;
    }

    @Override
    public void writeBody(final PacketDataWriter pdw) throws IOException {
        header.writeTo(pdw);

        oemFieldA.writeTo(pdw);

        oemFieldB.writeTo(pdw);

        if (payload != null) {
            // oemFieldB sets how many payload bytes are written, not the array length.
            pdw.write(payload, 0, oemFieldB.unsignedValue());
        }
    }

    public void readFrom(final PacketDataReader pdr) throws IOException {
        header.readFrom(pdr);

        oemFieldA.readFrom(pdr);

        oemFieldB.readFrom(pdr);

        // An existing buffer is reused when it is large enough. Bytes beyond oemFieldB may remain
        // from an earlier read.
        if (payload == null || payload.length < oemFieldB.unsignedValue()) {
            payload = new byte[oemFieldB.unsignedValue()];
        }
        pdr.read(payload, 0, oemFieldB.unsignedValue());
    }

    @Override
    public int hashCode() {
        int local_hashcode = header.hashCode();

        local_hashcode ^= oemFieldA.hashCode();
        local_hashcode ^= oemFieldB.hashCode();
        for (int i = 0; payload != null && i < oemFieldB.unsignedValue(); i++) {
            local_hashcode = 31 * local_hashcode + payload[i];
        }

        return local_hashcode;
    }

    @Override
    public String toString() {
        String result = "PacketOEMData(";
        result += " " + header.toString();
        result += oemFieldA.toString();
        result += oemFieldB.toString();
        result += " )";

        return result;
    }
}
