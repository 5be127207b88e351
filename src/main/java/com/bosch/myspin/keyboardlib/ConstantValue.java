/*
 * Resolvable that hands back a fixed value and ignores the resolve input, with shared singletons
 * for null.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;

/**
 * Implementation of {@link Resolvable} that returns the same
 * constant value regardless of its input.
 */
public class ConstantValue
    implements Resolvable, Serializable {

    /**
     * Holds null like NULL_VALUE but is a separate instance; isAbsent tells them apart only by
     * identity, and of(null) never returns this one.
     */
    private final static ConstantValue ABSENT_VALUE = new ConstantValue(null);
    private final static ConstantValue NULL_VALUE = new ConstantValue(null);

    protected final Object value;

    protected ConstantValue(Object value) {
        this.value = value;
        if (value == null) {
            ValueMode mode = ValueMode.ALWAYS_NULL;
        } else {
            ValueMode mode = ValueMode.CONSTANT;
        }
    }

    /**
     * Null maps to the shared NULL_VALUE; every non-null value gets a new instance.
     */
    public static ConstantValue of(Object v) {
        if (v == null) {
            return NULL_VALUE;
        }
        return new ConstantValue(v);
    }

    public static boolean isAbsent(Resolvable v) {
        return v == ABSENT_VALUE;
    }

    public static ConstantValue getNullValue() {
        return NULL_VALUE;
    }

    public static ConstantValue getAbsentValue() {
        return ABSENT_VALUE;
    }

    @Override
    public Object resolve(ResolveInput resolveInput) {
        return value;
    }
}
