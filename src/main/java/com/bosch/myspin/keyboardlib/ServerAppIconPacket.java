/*
 * Carries an app icon packet: a header, a label, bounds, a mode, a byte count and the raw icon
 * bytes. writeTo and readFrom move the fields in that fixed order, and getSize sums their lengths,
 * so all three must change together if a field is added. dataSize drives how many icon bytes are
 * written, read, compared and hashed.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * --------------------------------------------------------------------------------------------
 * PacketServerAppIcon packet
 * --------------------------------------------------------------------------------------------
 */
public class ServerAppIconPacket extends Packet {
    public BlockHealthData header = new BlockHealthData();

    public IconFormat       label = new IconFormat();

    public UInt32Value   bounds = new UInt32Value();
    public int              mode = 0;
    public UInt32Value   dataSize = new UInt32Value();
    public byte[]           iconData = null;

    public ServerAppIconPacket() {
        // Every new packet starts with this header type; readFrom or setHeader can replace it.
        header.type = 0x48;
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
        // The three 4s count bounds, mode and dataSize; with dataSize 100 the total is header plus
        // label plus 112.
        return (header.getSize() +
                     label.getSize() +
                     4 +
                     4 +
                     4 +
                     dataSize.getValue() * 1
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof ServerAppIconPacket)) {
            return false;
        }
        ServerAppIconPacket other = (ServerAppIconPacket)obj;
        boolean result = true;
        result = result && header.equals(other.header);
        result = result && label.equals(other.label);
        result = result && bounds.equals(other.bounds);
        result = result && mode == other.mode;
        result = result && dataSize.equals(other.dataSize);
        // Only the first dataSize bytes count, since dataSize is already equal on both sides here.
        for (int i = 0; i < dataSize.getValue() && result; i++) {
            result &= iconData[i] == other.iconData[i];
        }
        return result;
    }

    public void writeTo(LittleEndianDataOutputStreamV12x output) throws IOException {
        header.writeTo(output);
        label.writeTo(output);
        bounds.write(output);
        output.writeInt(mode);
        dataSize.write(output);
        // With no icon array nothing follows dataSize, whatever its value.
        if (iconData != null) {
            output.write(iconData, 0, dataSize.getValue());
        }
    }

    public void readFrom(LittleEndianInputStream inputBe) throws IOException {
        header.readFrom(inputBe);
        label.readFrom(inputBe);
        bounds.read(inputBe);
        mode = inputBe.readInt();
        dataSize.read(inputBe);
        if (dataSize.getValue() < 0) {
            throw new IOException("Invalid icon data size: " + dataSize.getValue());
        }
        // An existing array is kept when big enough, so iconData may be longer than dataSize; only
        // its first dataSize bytes are current.
        if ((iconData == null) || (iconData.length < dataSize.getValue())) {
            iconData = new byte[dataSize.getValue()];
        }
        inputBe.read(iconData, 0, dataSize.getValue());
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result ^ header.hashCode();
        result = result ^ label.hashCode();
        result = result ^ bounds.hashCode();
        result = result ^ Integer.valueOf(mode).hashCode();
        result = result ^ dataSize.hashCode();
        int dataHash = 0;
        // Hashes at most dataSize bytes and stops at the array end, so a reused longer buffer's
        // stale tail never changes the hash.
        for (int i = 0; iconData != null && i < Math.min(dataSize.getValue(), iconData.length); i++) {
            dataHash = 31 * dataHash + iconData[i];
        }
        result = result ^ dataHash;
        return result;
    }

    @Override
    public String toString() {
        String result = "PacketServerAppIcon( ";
        result += header.toString() + label.toString() + bounds.toString() + "ENUM[ " + mode + " ]" + dataSize.toString();
        result += " )";
        return result;
    }
}
