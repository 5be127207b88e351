package com.bosch.myspin.keyboardlib;

import java.io.IOException;

// =================================================================================================
/* Class for a list of Category */
// =================================================================================================
public class CategoryList {
    public Length length = new Length();
    public int[] values = null;

    public CategoryList() {
        super();
    };

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CategoryList))
            return false;
        CategoryList otherCasted = (CategoryList)other;
        boolean result = true;
        // Lengths are compared first so the loop never indexes past the other array.
        result = length.equals(otherCasted.length);
        for (int i=0; i<length.getValue() && result; i++)
        {
            result = result && (values[i] == otherCasted.values[i]);
        }
        return result;
    }

    /**
     * Reads the list from stream
     *
     * @param dis The stream the packet stream form
     *
     * @throws IOException
     */
    public void readFrom(LittleEndianInputStream dis) throws IOException {
        length.readFrom(dis);
        // The array is reused when large enough, so entries past the length may hold stale values
        // from an earlier read.
        if (values == null || values.length < length.getValue()) {
            values = new int[length.getValue()];
        }
        for(int i=0; i<length.getValue(); i++) {
            values[i] = dis.readLeInt();
        }
    }

    /**
     * @return Size in number of bytes
     */
    public int getSize() {
        // One length byte plus 4 bytes per int, e.g. 3 entries give 13 bytes.
        return length.getValue() * 4 + 1;
    }

    /**
     * Writes this packet to a stream
     * @param dos The stream the packet is written to
     * @throws IOException
     */
    public void writeTo(LittleEndianDataOutputStreamV12x dos) throws IOException {
        length.writeTo(dos);
        for(int i=0; i<length.getValue(); i++) {
            dos.writeLittleEndianInt(values[i]);
        }
    }


    @Override
    public int hashCode() {
        int result = length.hashCode();
        for (int i=0; i<length.getValue(); i++) {
            result = 31 * result + values[i];
        }
        return result;
    }
    @Override
    public String toString() {
        return "CategoryList ( " + length.toString() + " )";
    }
}
