package com.bosch.myspin.keyboardlib;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hash area with primary, secondary and tertiary slots plus a shared
 * spill-over section; the counting methods are used for debugging output.
 */
public final class HashArea
{
    /**
     * Initial size of instances created by the factory methods
     */
    private final static int DEFAULT_INITIAL_SIZE = 64;

    /**
     * Current number of entries in this area
     */
    private int size;

    /**
     * Slots with 4 ints per entry; the last int of an entry is non-zero when used
     */
    private int[] slots;

    /**
     * End offsets of the primary and secondary areas and of the used spill-over area
     */
    private int primaryEnd;
    private int secondaryEnd;
    private int spillEnd;
    
    private int hashSize;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    private HashArea(int initialSize, boolean allowDups, int seed, boolean canonicalize)
    {
        // at least 16, rounded up to a power of two
        if (initialSize >= 16) {
            // True when initialSize is not a power of two. For example, 100 doubles 16, 32, 64,
            // 128 and becomes 128, while 64 stays 64.
            if (((initialSize - 1) & initialSize) != 0) {
                int curr = 16;
                while (curr < initialSize) {
                    curr += curr;
                }
                initialSize = curr;
            }
        } else {
            // Anything below 16, including zero or negative sizes, becomes 16.
            initialSize = 16;
        }
        new AtomicReference<TableBuffer>(TableBuffer.allocate(initialSize));
        hashSize = initialSize;
        slots = new int[initialSize << 3];
        primaryEnd = initialSize << 2;
        secondaryEnd = primaryEnd + (primaryEnd >> 1);
        spillEnd = spillOffset();
    }

    /**
     * Helper method for calculating the offset of the spill-over area
     */
    private final int spillOffset() {
        // hashSize * 7, the first int of the last eighth of the slots. For hashSize 64: 512 ints,
        // spill area from 448.
        return (hashSize << 3) - hashSize;
    }
    
    /*
    /**********************************************************************
    /* Factory methods
    /**********************************************************************
     */

    /**
     * Creates an instance seeded from the current time.
     */
    public static HashArea create()
    {
        long now = System.currentTimeMillis();
        // ensure it's not 0...
        int seed = (((int) now) + ((int) (now >>> 32))) | 1;
        return withSeed(seed);
    }

    protected static HashArea withSeed(int seed)
    {
        return new HashArea(DEFAULT_INITIAL_SIZE, true, seed, true);
    }

    /*
    /**********************************************************************
    /* Debugging support
    /**********************************************************************
     */
    
    public int countPrimary() {
        int count = 0;
        // Index 3 is the last int of the first 4-int entry. Stepping by 4 reads only each entry's
        // used marker.
        for (int i = 3, end = primaryEnd; i < end; i += 4) {
            if (slots[i] != 0) {
                ++count;
            }
        }
        return count;
    }
    
    public int countSecondary() {
        int count = 0;
        for (int i = primaryEnd+3, end = secondaryEnd; i < end; i += 4) {
            if (slots[i] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countSpill() {
        // Used spill ints divided by 4 ints per entry. For example, spillEnd 456 with hashSize 64
        // gives (456 - 448) >> 2 = 2.
        return (spillEnd - spillOffset()) >> 2;
    }

    public int countTertiary() {
        int start = secondaryEnd + 3;
        // Scans hashSize ints after the secondary area, which is hashSize / 4 entries.
        int end = start + hashSize;
        int count = 0;
        for (int i = start; i < end; i += 4) {
            if (slots[i] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countAll() {
        // Covers all hashSize * 8 ints, spill area included.
        int end = hashSize << 3;
        int count = 0;
        for (int i = 3; i < end; i += 4) {
            if (slots[i] != 0) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public String toString() {
        int priCount = countPrimary();
        int secCount = countSecondary();
        int terCount = countTertiary();
        int spillCount = countSpill();
        int totalCount = countAll();
        // The parenthesised sum of the area counts stands next to countAll, so a mismatch between
        // them is visible in the output.
        return String.format("[%s: size=%d, hashSize=%d, %d/%d/%d/%d pri/sec/ter/spill (=%s), total:%d]",
                HashArea.class.getName(), size, hashSize, priCount, secCount, terCount, spillCount,
                (priCount+secCount+terCount+spillCount), totalCount);
    }
    
    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */

    /**
     * Selects the shift count for the given hash size.
     */
    static int shiftFor(int hashSize)
    {
        // Uses hashSize / 4. For example, 64 gives 16 and shift 4; 2048 gives 512 and shift 6;
        // 8192 gives 2048 and shift 7.
        int shift = (hashSize >> 2);
        if (shift < 64) {
            return 4;
        }
        if (shift <= 256) {
            return 5;
        }
        if (shift <= 1024) {
            return 6;
        }
        return 7;
    }

    /*
    /**********************************************************************
    /* Internal classes
    /**********************************************************************
     */

    /**
     * Buffer allocation for a hash area of a given size.
     */
    private final static class TableBuffer
    {
        public TableBuffer(int hashSize, int count, int shift, int[] slots, String[] strings,
                int spillEnd, int end)
        {
        }

        public static TableBuffer allocate(int hashSize)
        {
            // 8 ints per hash slot and 2 strings per slot. spillEnd starts at size - hashSize, so
            // the spill area starts empty. For 64: 512 ints, 128 strings, spill from 448.
            final int size = hashSize << 3;
            return new TableBuffer(hashSize, 0, shiftFor(hashSize),
                    new int[size], new String[hashSize << 1],
                    size - hashSize, size);
        }
    }
}
