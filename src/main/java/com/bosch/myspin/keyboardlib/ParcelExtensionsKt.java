/*
 * Reads and writes a boolean as one byte in a Parcel: writing stores 1 or 0, and reading treats
 * any non-zero byte as true. Reads must mirror writes in position.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;

/**
 * Boolean extensions to provide backward compatible functionality to read Boolean from parcel.
 */
public final class ParcelExtensionsKt {
    public static final boolean readBooleanCompat(Parcel $this$readBooleanCompat) {
        Intrinsics.checkNotNullParameter($this$readBooleanCompat, "$this$readBooleanCompat");
        return $this$readBooleanCompat.readByte() != (byte) 0;
    }

    public static final void writeBooleanCompat(Parcel $this$writeBooleanCompat, boolean value) {
        Intrinsics.checkNotNullParameter($this$writeBooleanCompat, "$this$writeBooleanCompat");
        $this$writeBooleanCompat.writeByte(value ? (byte) 1 : (byte) 0);
    }
}
