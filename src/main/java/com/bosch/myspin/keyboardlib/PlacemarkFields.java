/*
 * Seven encoded strings of protocol 2.0.x, read, sized and written as one unit. readFrom, getSize
 * and writeTo all walk the array built by fields(), so the wire order is country, region, postal
 * code, city, street, house number, description.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The address of a navigation destination in protocol 2.0.x.
 */
public class PlacemarkFields {
    public EncodedStringV20x country = new EncodedStringV20x();
    public EncodedStringV20x region = new EncodedStringV20x();
    public EncodedStringV20x postalCode = new EncodedStringV20x();
    public EncodedStringV20x city = new EncodedStringV20x();
    public EncodedStringV20x street = new EncodedStringV20x();
    public EncodedStringV20x houseNumber = new EncodedStringV20x();
    public EncodedStringV20x description = new EncodedStringV20x();

    private EncodedStringV20x[] fields() {
        // Builds a fresh array in a fixed order on each call; adding a field here changes reading,
        // writing, size, equality and hashing together.
        return new EncodedStringV20x[]{country, region, postalCode, city, street, houseNumber, description};
    }

    public void readFrom(PacketDataReader in) throws IOException {
        for (EncodedStringV20x field : fields()) {
            field.read(in);
        }
    }

    public int getSize() {
        int size = 0;
        for (EncodedStringV20x field : fields()) {
            size += field.getSize();
        }
        return size;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        for (EncodedStringV20x field : fields()) {
            field.write(out);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Arrays.equals compares element by element with equals, so two placemarks are equal only
        // when all seven strings match in position.
        return obj instanceof PlacemarkFields && java.util.Arrays.equals(fields(), ((PlacemarkFields) obj).fields());
    }

    @Override
    public int hashCode() {
        // Hashes the same seven-element array that equals compares, so equal placemarks hash
        // alike.
        return java.util.Arrays.hashCode(fields());
    }

    @Override
    public String toString() {
        return "PlacemarkFields" + java.util.Arrays.toString(fields());
    }
}
