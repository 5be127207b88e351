package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Extension methods for {@link String}s.
 */
public final class StringExtensionsKt {

    public static final String blankToNull(String $this$blankToNull) {
        Intrinsics.checkNotNullParameter($this$blankToNull, "$this$blankToNull");
        // Blank input gives null; anything else is returned unchanged.
        return StringsKt.isBlank($this$blankToNull) ? null : $this$blankToNull;
    }
}
