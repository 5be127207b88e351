/*
 * Attaches a suppressed exception through Kotlin's platform implementation after null checks on
 * both arguments.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

class ThrowablesKt {
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "$this$addSuppressed");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Self-suppression is skipped, since Throwable.addSuppressed rejects adding a throwable to
        // itself.
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
