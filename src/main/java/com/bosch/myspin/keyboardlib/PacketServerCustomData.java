/*
 * A server packet built from a header of type 0x44, a one-byte enum, two IconFields and a payload
 * whose length is secondList's value. readFrom reuses a data array that is long enough, so equals,
 * hashCode and writeTo look only at the first secondList.getValue() bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketServerCustomData extends Packet {

    /**
     * The header block.
     */
    public BlockHealthData header;

    public int customEnum;

    public IconField firstList;

    public IconField secondList;

    public byte[] data;

    public PacketServerCustomData() {
        header = new BlockHealthData();
        header.type = 0x44;
        // customEnum is written as one byte, so only its low 8 bits survive a write, and readFrom
        // yields 0 to 255.
        customEnum = 1;
        firstList = new IconField();
        secondList = new IconField();
        data = null;
    }

    @Override
    public BlockHealthData getHeader() {
        return header;
    }

    @Override
    public void setHeader(BlockHealthData header) {
        this.header = header;
    }

    @Override
    public int getSize() {
        // Each IconField counts as two bytes. For example, with a header of h bytes and secondList
        // at 10, the size is h + 1 + 2 + 2 + 10 = h + 15.
        return header.getSize() + 1 /* customEnum */ + 2 /* firstList */ + 2 /* secondList */ + secondList.getValue()
                * 1 /* data */;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PacketServerCustomData)) {
            return false;
        }
        PacketServerCustomData rhsTickType = (PacketServerCustomData) other;
        boolean result = header.equals(rhsTickType.header) && customEnum == rhsTickType.customEnum && firstList.equals(
                rhsTickType.firstList) && secondList.equals(rhsTickType.secondList);
        for (int i = 0; i < secondList.getValue() && result; i++) {
            result = result && data[i] == rhsTickType.data[i];
        }
        return result;
    }

    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x outputStream) throws IOException {
        header.writeTo(outputStream);
        outputStream.writeByte((byte) customEnum);
        firstList.writeTo(outputStream);
        secondList.writeTo(outputStream);
        // When data is null, only the fixed fields are written.
        if (data != null) {
            outputStream.write(data, 0, secondList.getValue());
        }
    }

    public void readFrom(LittleEndianInputStream inputStream) throws IOException {
        header.readFrom(inputStream);
        customEnum = inputStream.readByte() & 0xFF;
        firstList.readFrom(inputStream);
        secondList.readFrom(inputStream);
        // For example, an 8-byte array is kept for a length of 5; its last 3 bytes keep older
        // contents, which the length-bounded loops skip.
        if (data == null || data.length < secondList.getValue()) {
            data = new byte[secondList.getValue()];
        }

        inputStream.read(data, 0, secondList.getValue());
    }

    @Override
    public int hashCode() {
        // Hashes only the first secondList bytes of data, matching equals.
        int result = header.hashCode() ^ ((Integer) customEnum).hashCode() ^ firstList.hashCode() ^ secondList.hashCode();
        if (data != null) {
            for (int i = 0; i < secondList.getValue(); i++) {
                result = 31 * result + data[i];
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "PacketServerCustomData( " + header.toString() + "ENUM[ " + customEnum + " ]" + firstList.toString()
                + secondList.toString() + " )";
    }

}
