/*
 * Stores up to ten ints in fixed slots, with a bit mask recording which slots were set, so an
 * unset slot differs from a stored zero.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

public final class IntSlotMap {
    private int mask;
    private final int[] values = new int[10];

    public final int valueAt(int slot) {
        return values[slot];
    }

    /**
     * Slot getters fall back when unset: -1 here, 65535 for slot 7, Integer.MAX_VALUE for slot 4.
     */
    public final int getSlot1() {
        if ((mask & 2) != 0) {
            return values[1];
        }
        return -1;
    }

    public final int getSlot7() {
        if ((mask & 128) != 0) {
            return values[7];
        }
        return 65535;
    }

    public final int getSlot4() {
        if ((mask & 16) != 0) {
            return values[4];
        }
        return Integer.MAX_VALUE;
    }

    public final int getSlot5OrDefault(int def) {
        if ((mask & 32) != 0) {
            return values[5];
        }
        return def;
    }

    public final boolean hasSlot(int slot) {
        return (mask & (1 << slot)) != 0;
    }

    /**
     * Copies only slots set in the other map; slots it lacks keep their values here.
     */
    public final void putAll(IntSlotMap map) {
        Intrinsics.checkNotNullParameter(map, "other");
        for (int i = 0; i < 10; ++i) {
            if (map.hasSlot(i)) {
                put(i, map.valueAt(i));
            }
        }
    }

    /**
     * Out-of-range slots are ignored; e.g. put(3, 7) sets mask bit 8, so size() becomes 1.
     */
    public final IntSlotMap put(int slot, int value) {
        if ((slot >= 0) && (slot < values.length)) {
            mask |= 1 << slot;
            this.values[slot] = value;
        }
        return this;
    }

    public final int size() {
        return Integer.bitCount(mask);
    }
}
