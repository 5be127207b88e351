package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * --------------------------------------------------------------------------------------------
 * PacketClientCustomData packet
 * --------------------------------------------------------------------------------------------
 */
public class ProfilePacket extends KeyboardPacket {

    public Header     header = new Header();

    public int           mode = 1;
    public UInt16Value primary = new UInt16Value();
    public UInt16Value secondary = new UInt16Value();

    // the following field needs to be handles specially

    public byte[] customBytes = null;

    public ProfilePacket() {
        header.type = 0x43;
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
        return (int)(header.getSize() +
                1 +
                2 +
                2 +
                secondary.unsignedValue() * 1
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof ProfilePacket)) {
            return false;
        }
        ProfilePacket other = (ProfilePacket)obj;
        boolean result = true;
        result = result && header.equals(other.header);
        result = result && mode == other.mode;
        result = result && primary.equals(other.primary);
        result = result && secondary.equals(other.secondary);
        for (int i = 0; i < secondary.unsignedValue() && result; i++) {
            result &= customBytes[i] == other.customBytes[i];
        }
        return result;
    }

    @Override
    public void writeBody(PacketDataWriter outputBe) throws IOException {
        header.writeTo(outputBe);
        outputBe.writeByte((byte) mode);
        primary.writeTo(outputBe);
        secondary.writeTo(outputBe);
        if (customBytes != null) {
            outputBe.write(customBytes, 0, secondary.unsignedValue());
        }
    }

    public void readFrom(PacketDataReader dataReader) throws IOException {
        header.readFrom(dataReader);
        mode = (dataReader.readByte() & 0xFF);
        primary.readFrom(dataReader);
        secondary.readFrom(dataReader);
        if ((customBytes == null) || (customBytes.length < secondary.unsignedValue())) {
            customBytes = new byte[secondary.unsignedValue()];
        }
        dataReader.read(customBytes, 0, secondary.unsignedValue());
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result ^ header.hashCode();
        result = result ^ Integer.valueOf(mode).hashCode();
        result = result ^ primary.hashCode();
        result = result ^ secondary.hashCode();
        result = result ^ customBytes.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String result = "PacketClientCustomData( ";
        result += header.toString() + "ENUM[ " + mode + " ]" + primary.toString() + secondary.toString();
        result += " )";
        return result;
    }
}
