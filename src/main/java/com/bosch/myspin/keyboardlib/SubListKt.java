/*
 * Kotlin-style helper that returns a prefix view of a list through subList, or the list itself
 * when no cut is needed.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SubListKt {
    // Returns the first count elements; a limit of 0 or one not below the size keeps the whole list
    public static final <T> List<T> take(List<? extends T> list, int count) {
        Intrinsics.checkNotNullParameter(list, "$this$subListIfRequired");
        // For a list of size 5, count 3 gives elements 0 to 2, while count 7 returns the list
        // unchanged.
        return count == 0 ? (List<T>) list :
                list.size() > count ? (List<T>) list.subList(0, count) : (List<T>) list;
    }
}
