/*
 * Holds four public int view ids, each set once in the static initializer, so they act as final
 * constants for any code that reads them.
 */
package com.bosch.myspin.keyboardlib;

public final class KeyViewIds {
    public static final int keyIdPrimary;
    public static final int keyIdSecondary;
    public static final int keyIdTertiary;
    public static final int keyIdQuaternary;

    static {
        keyIdPrimary = 2131361798;
        keyIdSecondary = 2131361928;
        keyIdTertiary = 2131362110;
        keyIdQuaternary = 2131362246;
    }
}
