/*
 * Reads and writes a 32-bit count followed by that many AppInfoPacket records through the packet
 * reader and writer, and reports the encoded size in bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * The whitelist of protocol 2.0.x: a 32-bit count and the apps.
 */
public class AppInfoData {
    public UInt32 count = new UInt32();
    public AppInfoPacket[] elements = new AppInfoPacket[0];

    public void readFrom(PacketDataReader in) throws IOException {
        count.readFrom(in);
        // The array is sized from the count just read, so count and elements agree after readFrom.
        elements = new AppInfoPacket[count.getValue()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = new AppInfoPacket();
            elements[i].readFrom(in);
        }
    }

    public int getSize() {
        // 4 bytes for the count plus each element's serialized size; an empty list gives 4.
        int size = 4;
        // count must equal elements.length before getSize or writeTo, because both loop up to
        // count and index elements.
        for (int i = 0; i < count.getValue(); i++) {
            size += elements[i].serializedSize();
        }
        return size;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        count.writeTo(out);
        for (int i = 0; i < count.getValue(); i++) {
            elements[i].writeTo(out);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AppInfoData && count.equals(((AppInfoData) obj).count)
                && Arrays.equals(elements, ((AppInfoData) obj).elements);
    }

    @Override
    public int hashCode() {
        return count.hashCode() ^ Arrays.hashCode(elements);
    }

    @Override
    public String toString() {
        return "AppInfoData( " + count + " " + Arrays.toString(elements) + " )";
    }
}
