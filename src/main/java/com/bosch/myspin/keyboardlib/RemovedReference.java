/*
 * Wraps a non-null lock-free list node and prints it as Removed[node].
 */
package com.bosch.myspin.keyboardlib;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlin.jvm.internal.Intrinsics;

final class RemovedReference {
    public final LockFreeLinkedListNode ref;

    public RemovedReference(LockFreeLinkedListNode referenceObject) {
        // Null is rejected before the final field is set.
        Intrinsics.checkParameterIsNotNull(referenceObject, "ref");
        this.ref = referenceObject;
    }

    @Override
    public String toString() {
        return "Removed[" + this.ref + "]";
    }
}
