/*
 * Holds a variable-length list of key codes whose count is the one-byte header. readFrom reads the
 * count and then one unsigned byte per key, and writeTo writes the same layout back.
 * getSerializedSize is one plus the count.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class SoftkeyListPacket {

    public UInt8V10x header = new UInt8V10x();
    public int[] keyCodes = null;

    public void readFrom(LittleEndianInputStream is) throws IOException {
        header.readFrom(is);

        // reallocate keyCodes array if required
        if (keyCodes == null || keyCodes.length < header.getUnsignedValue()) {
            keyCodes = new int[header.getUnsignedValue()];
        }

        for (int i = 0; i < header.getUnsignedValue(); ++i) {
            keyCodes[i] = (int) is.readByte() & 0x000000FF;
        }

    }

    public int getSerializedSize() {
        // A count of 3 gives 1 + 3 = 4 bytes.
        return 1 + header.getUnsignedValue() * 1;
    }

    public void writeTo(LittleEndianOutputStream os) throws IOException {
        header.writeTo(os);

        // Entries are read up to the header count, so keyCodes must hold at least that many before
        // writing.
        for (int i = 0; i < header.getUnsignedValue(); ++i) {
            os.writeByte(keyCodes[i]);
        }
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof SoftkeyListPacket)) {
            return false;
        }

        SoftkeyListPacket thatPacket = (SoftkeyListPacket) that;
        boolean equal = header.equals(thatPacket.header);
        // Only the first count entries are compared, so leftover entries past the count do not
        // affect equality.
        for (int i = 0; i < header.getUnsignedValue() && equal; ++i) {
            equal = equal && keyCodes[i] == thatPacket.keyCodes[i];
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Only the first count entries are hashed, matching equals.
        int hash = header.hashCode();
        for (int i = 0; i < header.getUnsignedValue(); ++i) {
            hash = 31 * hash + keyCodes[i];
        }
        return hash;
    }

    @Override
    public String toString() {
        return "SoftkeyList ( " + header.toString() + " )";
    }

}
