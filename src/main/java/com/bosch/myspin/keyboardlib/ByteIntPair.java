package com.bosch.myspin.keyboardlib;

/**
 * Immutable pair of a byte kind and an int count.
 */
public final class ByteIntPair {
    /** Kind of the pair. */   
    public final byte kind;
    /** Count of the pair. */    
    public final int  count;

    /**
     * Create a new {@link ByteIntPair}.
     *
     * @param k the kind
     * @param c the count
     */
    public ByteIntPair(final byte k, final int c) {
        this.kind  = k;
        this.count = c;
    }

    /**
     * Create a new {@link ByteIntPair} from a {@link TypedLength}.
     *
     * @param tl the {@link TypedLength} to be used
     */
    public ByteIntPair(final TypedLength tl) {
        this(tl.type, tl.length);
    }

    /**
     * Create a new default {@link ByteIntPair} with zero (0) values.
     */
    public ByteIntPair() {
        this((byte)0, 0);
    }
};
