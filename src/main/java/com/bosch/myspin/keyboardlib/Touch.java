/*
 * A touch record of a type byte, x and y coordinates and a unique id, written and read in that
 * order through the packet reader and writer. equals compares all four fields and hashCode XORs
 * their hashes, so equal touches hash alike. getSize returns a constant 9 and does not consult the
 * fields, so it has to be changed by hand if the layout changes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class Touch {
    /**
     * Defaults to 1 until read assigns the value from the stream.
     */
    public int type = 1;
    public UInt16 x = new UInt16();
    public UInt16 y = new UInt16();
    public UInt32 uniqueId = new UInt32();

    public void read(PacketDataReader inputStream) throws IOException {
        // type is one unsigned byte on the wire, so only 0 to 255 round-trips.
        type = inputStream.readByte() & 0xFF;
        x.readFrom(inputStream);
        y.readFrom(inputStream);
        uniqueId.readFrom(inputStream);
    }

    public int getSize() {
        return 9;
    } 

    public void write(PacketDataWriter outputStream) throws IOException {
        // The cast sends only the low 8 bits of type.
        outputStream.writeByte((byte) type);
        x.writeTo(outputStream);
        y.writeTo(outputStream);
        uniqueId.writeTo(outputStream);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Touch)) {
            return false;
        }
        final Touch other = (Touch) obj;
        boolean equals = (type == other.type);
        // Short-circuits, so once a field differs the later fields are not compared.
        equals = equals && x.equals(other.x);
        equals = equals && y.equals(other.y);
        equals = equals && uniqueId.equals(other.uniqueId);
        return equals;
    }

    @Override
    public int hashCode() {
        return (Integer.valueOf(type)).hashCode() ^ x.hashCode() ^
                y.hashCode() ^ uniqueId.hashCode();
    }

    @Override
    public String toString() {
        // No separators are added between the coordinate and id strings.
        return "Touch ( ENUM[ " + type + " ]" + x.toString() +
                y.toString() + uniqueId.toString() + " )";
    }
}
