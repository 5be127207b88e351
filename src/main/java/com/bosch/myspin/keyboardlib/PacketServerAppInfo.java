/*
 * Models the app info message the server sends to the client as a Header followed by an
 * AppInfoData block. The constructor sets the header type and creates an empty data block.
 * writeBody and readFrom stream the two parts in the same order, header first, which must stay in
 * step for written data to read back into the right fields. Equality needs both parts equal, and
 * hashCode mixes both part hashes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * mySPIN server sends app info to the client.
 */
public class PacketServerAppInfo extends KeyboardPacket {

    public Header header;

    public AppInfoData appInfoData;


    public PacketServerAppInfo() {
        header = new Header();
        header.type = 70;
        appInfoData = new AppInfoData();
    }

    @Override public Header getHeader() {
        return header;
    }

    @Override public void applyHeader(Header header) {
        this.header = header;
    }

    @Override public int getBodyLength() {
        // Counts both parts, the header's size plus the app info block's size.
        return header.getSize()
                + appInfoData.getSize();
    }

    @Override public boolean equals(Object o) {
        if (o instanceof PacketServerAppInfo) {
            PacketServerAppInfo target = (PacketServerAppInfo)o;
            boolean retVal = true;
            retVal = retVal && (header.equals(target.header));
            retVal = retVal && (appInfoData.equals(target.appInfoData));
            return retVal;
        } else {
            return false;
        }
    }

    @Override public void writeBody(PacketDataWriter writer) throws IOException {
        header.writeTo(writer);
        appInfoData.writeTo(writer);
    }

    public void readFrom(PacketDataReader reader) throws IOException {
        // Reads in the same order writeBody writes, header then app info, so changing one method
        // alone would misplace the fields.
        header.readFrom(reader);
        appInfoData.readFrom(reader);
    }


    public int hashCode() {
        // XOR of the two part hashes, consistent with equals, which compares the same two parts.
        return header.hashCode()
                ^ appInfoData.hashCode();
    }


    public String toString() {
        StringBuilder sb = new StringBuilder("PacketServerAppInfo( ");
        sb.append(header.toString());
        sb.append(appInfoData.toString());
        sb.append(" )");
        return sb.toString();
    }
}
