/*
 * Encodes a 2.0.x report of an app launch: a header, an encoded package name, then one status
 * byte. New instances carry header type 74. Because the name's encoded size depends on its
 * contents, getBodyLength asks it for its size on each call. writeBody and readFrom share the
 * order header, name, status.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * ServerAppStarted (type 74) of protocol 2.0.x: the launch status of an app.
 */
public class PacketServerAppStartedV20x extends KeyboardPacket {
    public Header header = new Header();
    public EncodedStringV20x packageName = new EncodedStringV20x();
    public int status;

    public PacketServerAppStartedV20x() {
        header.type = 74;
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
        // With a header of size H and an encoded name of size N, the body is H + N + 1, the 1
        // being the status byte.
        return header.getSize() + packageName.getSize() + 1;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);
        // The name writes its own encoding, so its byte count must match packageName.getSize().
        packageName.write(out);
        out.writeByte(status);
    }

    public void readFrom(PacketDataReader in) throws IOException {
        header.readFrom(in);
        packageName.read(in);
        // readUnsignedByte yields 0..255, so status is never negative after a read.
        status = in.readUnsignedByte();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketServerAppStartedV20x)) {
            return false;
        }
        PacketServerAppStartedV20x other = (PacketServerAppStartedV20x) obj;
        return header.equals(other.header)
                && packageName.equals(other.packageName)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes; status contributes its own value.
        return header.hashCode() ^ packageName.hashCode() ^ Integer.valueOf(status).hashCode();
    }

    @Override
    public String toString() {
        return "PacketServerAppStartedV20x( " + header + " " + packageName + " " + status + " )";
    }
}
