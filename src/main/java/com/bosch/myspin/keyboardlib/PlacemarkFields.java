package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The address of a navigation destination in protocol 2.0.x.
 */
public class PlacemarkFields {
    public EncodedString3 country = new EncodedString3();
    public EncodedString3 region = new EncodedString3();
    public EncodedString3 postalCode = new EncodedString3();
    public EncodedString3 city = new EncodedString3();
    public EncodedString3 street = new EncodedString3();
    public EncodedString3 houseNumber = new EncodedString3();
    public EncodedString3 description = new EncodedString3();

    private EncodedString3[] fields() {
        return new EncodedString3[]{country, region, postalCode, city, street, houseNumber, description};
    }

    public void readFrom(PacketDataReader in) throws IOException {
        for (EncodedString3 field : fields()) {
            field.read(in);
        }
    }

    public int getSize() {
        int size = 0;
        for (EncodedString3 field : fields()) {
            size += field.getSize();
        }
        return size;
    }

    public void writeTo(PacketDataWriter out) throws IOException {
        for (EncodedString3 field : fields()) {
            field.write(out);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PlacemarkFields && java.util.Arrays.equals(fields(), ((PlacemarkFields) obj).fields());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(fields());
    }

    @Override
    public String toString() {
        return "PlacemarkFields" + java.util.Arrays.toString(fields());
    }
}
