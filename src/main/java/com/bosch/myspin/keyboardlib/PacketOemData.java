package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * OEM Data packet.
 */
public class PacketOemData extends KeyboardPacket {

    public Header header = new Header();
    public UInt32 dataId = new UInt32();
    public UInt16 payloadLength = new UInt16();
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
        // The size is the header plus 4 bytes for dataId, 2 bytes for payloadLength, and
        // payloadLength bytes of payload. With payloadLength 10 and an 8-byte header, that is 24.
        return header.getSize() + 4 + 2 + (1 * payloadLength.unsignedValue());
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PacketOemData)) {
            return false;
        }

        boolean partsEqual;
        final PacketOemData other = (PacketOemData) obj;

        final boolean headerEqual = header.equals(other.header);

        final boolean dataIdEqual = dataId.equals(other.dataId);

        final boolean payloadLengthEqual = payloadLength.equals(other.payloadLength);

        partsEqual = headerEqual && dataIdEqual && payloadLengthEqual;

        // Payload bytes are compared only up to payloadLength, and only while the parts so far
        // match.
        for (int i = 0; i < payloadLength.unsignedValue() && partsEqual; i++) {
            partsEqual = partsEqual && payload[i] == other.payload[i];
        }

        return partsEqual;
    }

    @Override
    public void writeBody(final PacketDataWriter out) throws IOException {
        header.writeTo(out);

        dataId.writeTo(out);

        payloadLength.writeTo(out);

        if (payload != null) {
            // payloadLength sets how many payload bytes are written, not the array length.
            out.write(payload, 0, payloadLength.unsignedValue());
        }
    }

    public void readFrom(final PacketDataReader in) throws IOException {
        header.readFrom(in);

        dataId.readFrom(in);

        payloadLength.readFrom(in);

        // An existing buffer is reused when it is large enough. Bytes beyond payloadLength may
        // remain from an earlier read.
        if (payload == null || payload.length < payloadLength.unsignedValue()) {
            payload = new byte[payloadLength.unsignedValue()];
        }
        in.read(payload, 0, payloadLength.unsignedValue());
    }

    @Override
    public int hashCode() {
        int local_hashcode = header.hashCode();

        local_hashcode ^= dataId.hashCode();
        local_hashcode ^= payloadLength.hashCode();
        for (int i = 0; payload != null && i < payloadLength.unsignedValue(); i++) {
            local_hashcode = 31 * local_hashcode + payload[i];
        }

        return local_hashcode;
    }

    @Override
    public String toString() {
        String result = "PacketOEMData(";
        result += " " + header.toString();
        result += dataId.toString();
        result += payloadLength.toString();
        result += " )";

        return result;
    }
}
