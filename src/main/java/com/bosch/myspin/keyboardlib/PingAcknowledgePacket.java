/*
 * An acknowledgement packet whose header carries type 0x81, followed by a four-byte unsigned
 * payload. writeBody and readFrom both process the header first and the payload second. Equality
 * and hashing combine both fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PingAcknowledgePacket extends KeyboardPacket {

    public Header header = new Header(); /**< packet header. */
    public UInt32 payload = new UInt32();

    public PingAcknowledgePacket() {
        // 0x81 is the header type that marks a ping acknowledgement.
        header.type = 0x81;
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
        // The 4 is the byte width of the UInt32 payload, so the result counts the header plus the
        // payload.
        return header.getSize() + 4;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PingAcknowledgePacket)) {
            return false;
        }

        PingAcknowledgePacket other = (PingAcknowledgePacket) obj;

        boolean result = true;

        result = result && header.equals(other.header);
        result = result && payload.equals(other.payload);

        return result;
    }

    @Override
    public void writeBody(final PacketDataWriter stream) throws IOException {
        header.writeTo(stream);
        payload.writeTo(stream);
    }

    public void readFrom(final PacketDataReader stream) throws IOException {
        // The order must mirror writeBody, otherwise payload bytes would be read as header bytes.
        header.readFrom(stream);
        payload.readFrom(stream);
    }

    @Override
    public int hashCode() {
        return header.hashCode() ^ payload.hashCode();
    }

    @Override
    public String toString() {
        String result = "PacketPingAcknowledge( ";
        result += header.toString();
        result += payload.toString();
        result += " )";
        return result;
    }
}
