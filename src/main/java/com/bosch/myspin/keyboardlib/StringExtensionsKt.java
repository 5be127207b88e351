/*
 * Turns blank text, whether empty or only whitespace, into null and returns any other text
 * unchanged; a null argument is rejected.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Extension methods for {@link String}s.
 */
public final class StringExtensionsKt {

    public static final String blankToNull(String text) {
        Intrinsics.checkNotNullParameter(text, "$this$blankToNull");
        return StringsKt.isBlank(text) ? null : text;
    }
}
