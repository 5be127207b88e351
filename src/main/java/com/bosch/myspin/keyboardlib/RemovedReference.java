package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

final class RemovedReference {
    public final ReferenceObject ref;

    public RemovedReference(ReferenceObject referenceObject) {
        // A null reference is rejected at construction.
        Intrinsics.checkParameterIsNotNull(referenceObject, "ref");
        this.ref = referenceObject;
    }

    @Override
    public String toString() {
        return "Removed[" + this.ref + "]";
    }
}
