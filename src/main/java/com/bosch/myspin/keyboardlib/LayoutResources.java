package com.bosch.myspin.keyboardlib;

/**
 * Data class to access resource ids in a library project.
 */
public final class LayoutResources {
    /** Layout resource identifier. */
    public static final int keyboardLayoutId = R.layout.dictation_buttons;
}
