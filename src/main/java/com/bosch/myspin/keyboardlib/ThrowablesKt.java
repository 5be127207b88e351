package com.bosch.myspin.keyboardlib;

class ThrowablesKt {
    public static void addSuppressed(Throwable th, Throwable th2) {
        Preconditions.checkParameterNotNull(th, "$this$addSuppressed");
        Preconditions.checkParameterNotNull(th2, "exception");
        // A throwable cannot suppress itself, so adding it to itself is skipped.
        if (th != th2) {
            PlatformSupport.IMPLEMENTATION.addSuppressed(th, th2);
        }
    }
}
