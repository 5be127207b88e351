/*
 * Gives read-only set helpers: an empty set constant, and a step that replaces an empty or
 * one-element set with a compact equivalent.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Set;

class SetsKt extends SetsJvm {
    public static <T> Set<T> emptySet() {
        return EmptySet.INSTANCE;
    }

    public static final <T> Set<T> optimizeReadOnlySet(Set<? extends T> $this$optimizeReadOnlySet) {
        Intrinsics.checkParameterIsNotNull($this$optimizeReadOnlySet, "$this$optimizeReadOnlySet");
        int i = $this$optimizeReadOnlySet.size();
        if (i == 0) {
            return Sets.emptySet();
        }
        // A set with two or more elements is returned as the same instance, not copied.
        if (i != 1) {
            return (Set<T>) $this$optimizeReadOnlySet;
        }
        return Sets.setOf($this$optimizeReadOnlySet.iterator().next());
    }
}
