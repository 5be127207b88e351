/*
 * Holds a fixed-order record: six nested fields, two one-byte version numbers and three reserved
 * bytes. readFrom and writeTo visit the fields in the same order, so a written record reads back
 * field for field. getSize has to stay equal to the number of bytes writeTo emits: the nested
 * sizes, plus 4 for sectionThree, 1 for each version byte and 3 reserved bytes. equals and
 * hashCode both cover every field, including the reserved bytes.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class AppInformation {

    public IconFormat sectionOne;
    public IconFormat sectionTwo;
    public UInt32Value sectionThree;
    public IconFormat sectionFour;
    public IconFormat sectionFive;
    public CategoryList sectionSix;
    public int versionMajor;
    public int versionMinor;
    public byte[] reservedBytes;

    public AppInformation() {
        sectionOne = new IconFormat();
        sectionTwo = new IconFormat();
        sectionThree = new UInt32Value();
        sectionFour = new IconFormat();
        sectionFive = new IconFormat();
        sectionSix = new CategoryList();
        versionMajor = 0;
        versionMinor = 0;
        reservedBytes = null;
    }

    public void readFrom(LittleEndianInputStream rc) throws IOException {
        sectionOne.readFrom(rc);
        sectionTwo.readFrom(rc);
        sectionThree.read(rc);
        sectionFour.readFrom(rc);
        sectionFive.readFrom(rc);
        sectionSix.readFrom(rc);
        // Masking with 0xff keeps the version unsigned in 0..255; a stored byte of -1 becomes 255
        // instead of -1.
        versionMajor = rc.readByte() & 0xff;
        versionMinor = rc.readByte() & 0xff;
        // An existing array of at least 3 bytes is reused, and only its first 3 bytes are filled.
        if (reservedBytes == null || reservedBytes.length < 3) {
            reservedBytes = new byte[3];
        }
        rc.read(reservedBytes, 0, 3);
    }

    public int getSize() {
        int size = 0;
        size += sectionOne.getSize();
        size += sectionTwo.getSize();
        // sectionThree is counted as a fixed 4 bytes rather than by asking the field for its size,
        // so this has to change if its encoding changes.
        size += 4;
        size += sectionFour.getSize();
        size += sectionFive.getSize();
        size += sectionSix.getSize();
        size += 1;
        size += 1;
        size += 3;
        return size;
    }

    public void writeTo(LittleEndianDataOutputStreamV12x sc) throws IOException {
        sectionOne.writeTo(sc);
        sectionTwo.writeTo(sc);
        sectionThree.write(sc);
        sectionFour.writeTo(sc);
        sectionFive.writeTo(sc);
        sectionSix.writeTo(sc);
        // The cast keeps only the low 8 bits, so a version above 255 is written modulo 256; for
        // example, 257 goes out as 1.
        sc.writeByte((byte) versionMajor);
        sc.writeByte((byte) versionMinor);
        // When no reserved bytes are set, three zero bytes are written to match getSize.
        if (reservedBytes != null) {
            sc.write(reservedBytes, 0, 3);
        } else {
            sc.write(new byte[3], 0, 3);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppInformation)) return false;
        AppInformation other = (AppInformation) o;
        boolean result = true;
        result = result && sectionOne.equals(other.sectionOne);
        result = result && sectionTwo.equals(other.sectionTwo);
        result = result && sectionThree.equals(other.sectionThree);
        result = result && sectionFour.equals(other.sectionFour);
        result = result && sectionFive.equals(other.sectionFive);
        result = result && sectionSix.equals(other.sectionSix);
        result = result && this.versionMajor == other.versionMajor;
        result = result && this.versionMinor == other.versionMinor;
        // Indexes both reservedBytes arrays directly, so each needs at least 3 bytes, as readFrom
        // gives it.
        for (int i = 0; i < 3 && result; i++) {
            result &= reservedBytes[i] == other.reservedBytes[i];
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result ^= sectionOne.hashCode();
        result ^= sectionTwo.hashCode();
        result ^= sectionThree.hashCode();
        result ^= sectionFour.hashCode();
        result ^= sectionFive.hashCode();
        result ^= sectionSix.hashCode();
        result ^= Integer.valueOf(versionMajor).hashCode();
        result ^= Integer.valueOf(versionMinor).hashCode();
        // Hashes the three reserved bytes that equals compares.
        for (int i = 0; i < 3; i++) {
            result = 31 * result + reservedBytes[i];
        }
        return result;
    }

    /**
     * The reserved bytes are left out of the text, and the two version numbers are labelled ENUM.
     */
    public String toString() {
        return "AppInformation ( "
                + sectionOne.toString()
                + sectionTwo.toString()
                + sectionThree.toString()
                + sectionFour.toString()
                + sectionFive.toString()
                + sectionSix.toString()
                + "ENUM[ " + versionMajor + " ]"
                + "ENUM[ " + versionMinor + " ]"
                + " )";
    }
}
