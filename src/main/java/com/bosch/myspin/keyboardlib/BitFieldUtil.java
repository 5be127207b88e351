package com.bosch.myspin.keyboardlib;

/**
 * <p>Utility class for extracting single bits from bit fields</p>
 * <p>Bit index is 0 based, i.e. 0 is the LSB.</p>
 */
public class BitFieldUtil {
    /**
     * toggle true sets the bit and false clears it; it never flips. Java shifts use the low 5 bits
     * of bitIndex, so index 32 acts as 0. Example: setBit(0b0101, 1, true) gives 0b0111.
     */
    public static final int setBit(int value, int bitIndex, boolean toggle) {

        if (toggle) {
            return value | (1 << bitIndex);
        }
        return clearBit(value, bitIndex);
    }

    /**
     * Checks whether the specified bit of the specified value is set.
     *
     * @param value  int
     * @param bitIndex int
     * @return boolean
     */
    public static final boolean testBit(int value, int bitIndex) {
        return ((value & (1 << bitIndex)) != 0);
    }

    /**
     * Returns the value with cleared bit.
     *
     * @param value  int The value
     * @param bitIndex int The 0 based bit index
     * @return value with cleared bit
     */
    public static final int clearBit(int value, int bitIndex) {
        return (value & ~(1 << bitIndex));
    }

    /**
     * Checks wether the specified bit of the specified value is set.
     *
     * @param value The value
     * @param bitIndex The 0 based index of the bit
     * @return boolean true if bit isy set, fase otherwise
     */
    public static final boolean isBitSet(byte value, int bitIndex) {
        // The byte is sign-extended, so for a negative value such as (byte) 0x80 every index from
        // 8 to 31 reports true.
        return testBit (value, bitIndex);
    }

    /**
     * Returns the value with the bit set or cleared.
     *
     * @param value  byte The value
     * @param bitIndex int The 0 based bit index
     */
    public static final byte setBitByte(byte value, int bitIndex, boolean toggle) {
        // The cast keeps only the low 8 bits, so indexes above 7 have no effect.
        return (byte) setBit(value, bitIndex, toggle);
    }
}
