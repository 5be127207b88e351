/*
 * Holds a 32-bit length followed by that many raw bytes. On read, the length sizes the data array;
 * on every write, the length is reset from data.length, and getSize is 4 plus that length.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * The raw data at the end of a 1.0.x raw data packet, after a 32-bit length.
 */
public class PacketFooter {
    public UInt32ValueV10x length = new UInt32ValueV10x();
    public byte[] data = new byte[0];

    public void readFrom(LittleEndianInputStream in) throws IOException {
        length.readFrom(in);
        data = new byte[length.getValue()];
        in.readFully(data);
    }

    public int getSize() {
        return 4 + data.length;
    }

    public void writeTo(LittleEndianOutputStream out) throws IOException {
        length.setValue(data.length);
        length.writeTo(out);
        out.write(data);
    }

    /**
     * Only data is compared, because writeTo always resets length from data.length. hashCode
     * likewise uses data alone.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PacketFooter && Arrays.equals(data, ((PacketFooter) obj).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "PacketFooter( " + data.length + " bytes )";
    }
}
