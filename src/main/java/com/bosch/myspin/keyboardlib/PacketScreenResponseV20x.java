/*
 * Models a 2.0.x screen response: a header, a four-byte screen id, then a one-byte response type.
 * Instances are built with header type 165. writeBody emits the three members in that sequence and
 * readFrom reads them back the same way. getBodyLength counts them as the header size plus 5.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ScreenResponse (type 165) of protocol 2.0.x: 1 allocated, 3 release acknowledged.
 */
public class PacketScreenResponseV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt32 screenId = new UInt32();
    public int responseType;

    public PacketScreenResponseV20x() {
        header.type = 165;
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
        // 4 bytes of screenId plus 1 of responseType; a header of size H gives H + 5.
        return header.getSize() + 4 + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        screenId.writeTo(out);
        out.writeByte(responseType);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        screenId.readFrom(in);
        // readUnsignedByte gives 0..255, so responseType is never negative after a read.
        responseType = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketScreenResponseV20x)) {
            return false;
        }
        PacketScreenResponseV20x other = (PacketScreenResponseV20x) obj;
        return header.equals(other.header)
                && screenId.equals(other.screenId)
                && responseType == other.responseType;
    }

    @Override
    public int hashCode() {
        // XOR of all three field hashes; responseType contributes its own value.
        return header.hashCode() ^ screenId.hashCode() ^ Integer.valueOf(responseType).hashCode();
    }

    @Override
    public String toString() {
        return "PacketScreenResponseV20x( " + header + " " + screenId + " " + responseType + " )";
    }
}
