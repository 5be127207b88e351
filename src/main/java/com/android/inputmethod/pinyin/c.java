package com.android.inputmethod.pinyin;

/**
 * The layouts of the Pinyin keyboard (string arrays in res/values/keyboard.xml).
 */
public final class c {
    /** Chinese letters. */
    public static final int a = R.array.pinyin_layout;
    /** Chinese digits and punctuation. */
    public static final int b = R.array.pinyin_digit;
    /** Chinese symbols. */
    public static final int c = R.array.pinyin_digit_alt;
    /** English symbols. */
    public static final int d = R.array.pinyin_en_digit_alt;
    /** English digits and punctuation. */
    public static final int e = R.array.pinyin_en_digit;
    /** English letters. */
    public static final int f = R.array.pinyin_en;
    /** English capitals. */
    public static final int g = R.array.pinyin_en_shift;

    private c() {
    }
}
