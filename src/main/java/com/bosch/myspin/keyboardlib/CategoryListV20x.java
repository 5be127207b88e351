/*
 * Reads and writes a count-prefixed list of ints through PacketDataReader and PacketDataWriter,
 * with header holding the count and categoryValues holding the values. read grows the array only
 * when it is too small, so one instance can be reused across packets. equals, hashCode and
 * getSerializedSize all work from the count in header, not from the array length.
 * getSerializedSize counts one byte for the header, so it has to match what header.writeTo emits
 * for write to agree with it.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Variable length list of category values.
 */
public class CategoryListV20x {

    /**
     * Holds the number of valid entries; read replaces it first, and it bounds every loop in this
     * class.
     */
    public UnsignedByte header;
    /**
     * Null until the first read, and possibly longer than the count after reuse.
     */
    public int[] categoryValues;


    public CategoryListV20x() {
        header = new UnsignedByte();
        categoryValues = null;
    }

    /**
     * A count of 0 reads no values; the array is then non-null but may be empty.
     */
    public void read(PacketDataReader data) throws IOException {
        header.readFrom(data);

        // The array is reused when large enough, so it may be longer than the count; only the
        // first count entries are valid.
        if (categoryValues == null || categoryValues.length < header.getUnsignedValue()) {
            categoryValues = new int[header.getUnsignedValue()];
        }
        for (int i = 0; i < header.getUnsignedValue(); i++) {
            categoryValues[i] = (data.readInt());
        }
    }

    public int getSerializedSize() {
        // One count byte plus four bytes per value; three values give 1 + 3 * 4 = 13.
        return 1 + header.getUnsignedValue() * 4;
    }

    public void write(PacketDataWriter data) throws IOException {
        header.writeTo(data);
        // The count in header decides how many values are written, so it must not exceed
        // categoryValues.length.
        for (int i = 0; i < header.getUnsignedValue(); i++) {
            data.writeInt(categoryValues[i]);
        }
    }

    @Override public boolean equals(Object o) {
        if (o instanceof CategoryListV20x) {
            CategoryListV20x target = (CategoryListV20x)o;
            boolean retVal = true;
            retVal = retVal && (header.equals(target.header));
            // Only the first count entries are compared, because slots past the count may hold
            // older values.
            for (int i = 0; i < header.getUnsignedValue() && retVal; i++) {
                retVal = retVal && (categoryValues[i] == target.categoryValues[i]);
            }
            return retVal;
        } else {
            return false;
        }
    }

    @Override public int hashCode() {
        // Hashes only the first count entries, matching equals.
        int result = header.hashCode();
        for (int i = 0; i < header.getUnsignedValue(); i++) {
            result = 31 * result + categoryValues[i];
        }
        return result;
    }

    /**
     * Only the header is printed, not the values.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("CategoryList ( ");
        sb.append(header.toString());
        sb.append(" )");
        return sb.toString();
    }
}
