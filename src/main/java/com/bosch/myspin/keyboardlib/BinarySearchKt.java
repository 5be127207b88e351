/*
 * Searches a sorted int range by halving it. findSegment uses that search to pick the segment
 * index that belongs to a byte offset from the segment directory.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

public final class BinarySearchKt {
    public static final int binarySearch(int[] receiver, final int value, final int fromIndex, final int toIndex) {
        Intrinsics.checkNotNullParameter(receiver, "$this$binarySearch");
        int low = fromIndex;
        int high = toIndex - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midVal = receiver[mid];
            if (midVal < value) {
                low = mid + 1;
            } else if (midVal > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // A miss returns -(insertion point) - 1; for example, 5 in [2, 4, 8] gives insertion point
        // 2 and a result of -3.
        return (-low) - 1;
    }

    public static final int findSegment(SegmentedBytes receiver, int pageOffset) {
        Intrinsics.checkNotNullParameter(receiver, "$this$segment");
        int searchResult = binarySearch(receiver.getSegmentDirectory(), pageOffset + 1, 0, receiver.getSegments().length);
        // Flipping the bits of a negative result recovers the insertion point; -3 ^ -1 is 2.
        return searchResult < 0 ? searchResult ^ (-1) : searchResult;
    }
}
