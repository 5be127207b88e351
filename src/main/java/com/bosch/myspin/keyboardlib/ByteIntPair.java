/*
 * Holds an immutable byte kind and int count, which are either given directly, taken from a Thrift
 * TList's element type and size, or both zero by default.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.protocol.TList;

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
     * Create a new {@link ByteIntPair} from a {@link TList}.
     *
     * @param tl the {@link TList} to be used
     */
    public ByteIntPair(final TList tl) {
        // Kind comes from tl.elemType and count from tl.size; a null tl throws before any field is
        // set.
        this(tl.elemType, tl.size);
    }

    /**
     * Create a new default {@link ByteIntPair} with zero (0) values.
     */
    public ByteIntPair() {
        this((byte)0, 0);
    }
};
