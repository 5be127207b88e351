/*
 * Holds one application information record and converts it to and from packet data. readFrom and
 * writeTo walk the fields in the same fixed order: name, version, identifier, vendor, label,
 * category, two type bytes, then three extra bytes. serializedSize adds up the same fields, so all
 * three must change together.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

public class AppInfoPacket {
    public EncodedStringV20x name = new EncodedStringV20x();

    public EncodedStringV20x version = new EncodedStringV20x();

    public UInt32 identifier = new UInt32();

    public EncodedStringV20x vendor = new EncodedStringV20x();

    public EncodedStringV20x label = new EncodedStringV20x();

    public CategoryListV20x category = new CategoryListV20x();

    public int typeA = 0;

    public int typeB = 0;

    public byte[] extraData = null;

    public void readFrom(PacketDataReader in) throws IOException {
        this.name.read(in);
        this.version.read(in);
        this.identifier.readFrom(in);
        this.vendor.read(in);
        this.label.read(in);
        this.category.read(in);
        // Masking reads the byte as unsigned, so a byte of -1 becomes 255.
        this.typeA = in.readByte() & 255;
        this.typeB = in.readByte() & 255;
        byte[] extraData = this.extraData;
        // An existing buffer of at least three bytes is reused and only its first three bytes are
        // overwritten.
        if (extraData == null || extraData.length < 3) {
            this.extraData = new byte[3];
        }
        in.read(this.extraData, 0, 3);
    }

    public int serializedSize() {
        // Fixed parts: 4 bytes for the identifier, 1 each for the two type bytes, 3 for extraData.
        return this.name.getSize() + this.version.getSize() + 4 + this.vendor.getSize() + this.label.getSize() + this.category.getSerializedSize() + 1 + 1 + 3;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        this.name.write(out);
        this.version.write(out);
        this.identifier.writeTo(out);
        this.vendor.write(out);
        this.label.write(out);
        this.category.write(out);
        // Only the low eight bits are written, so a typeA of 300 goes out as 44.
        out.writeByte((byte) this.typeA);
        out.writeByte((byte) this.typeB);
        byte[] extraData = this.extraData;
        // When extraData is null, three zero bytes are written for it.
        if (extraData == null) {
            extraData = new byte[3];
        }
        out.write(extraData, 0, 3);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppInfoPacket)) {
            return false;
        }
        AppInfoPacket appInfoPacket = (AppInfoPacket) obj;
        // extraData is compared on its first three bytes only, matching what is read and written.
        boolean equal = this.name.equals(appInfoPacket.name) && this.version.equals(appInfoPacket.version) && this.identifier.equals(appInfoPacket.identifier) && this.vendor.equals(appInfoPacket.vendor) && this.label.equals(appInfoPacket.label) && this.category.equals(appInfoPacket.category) && this.typeA == appInfoPacket.typeA && this.typeB == appInfoPacket.typeB;
        for (int i = 0; equal && i < 3; i++) {
            equal &= this.extraData[i] == appInfoPacket.extraData[i];
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Arrays.copyOf pads a shorter array with zeros to three bytes, so the hash covers exactly
        // the serialized bytes.
        return this.name.hashCode() ^ this.version.hashCode() ^ this.identifier.hashCode() ^ this.vendor.hashCode() ^ this.label.hashCode() ^ this.category.hashCode() ^ new Integer(this.typeA).hashCode() ^ new Integer(this.typeB).hashCode() ^ Arrays.hashCode(Arrays.copyOf(this.extraData, 3));
    }

    @Override
    public String toString() {
        // extraData is left out of the text.
        return "AppInformation ( " + this.name.toString() + this.version.toString() + this.identifier.toString() + this.vendor.toString() + this.label.toString() + this.category.toString() + "ENUM[ " + this.typeA + " ]ENUM[ " + this.typeB + " ] )";
    }
}
