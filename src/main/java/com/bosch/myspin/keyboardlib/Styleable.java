/*
 * Re-exports two styleable attribute arrays and one attribute index for each, for reading the tint
 * settings of the tintable image views from a TypedArray.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Styleable attribute ids of the views.
 */
public final class Styleable {
    public static final int[] TintableImageView = R.styleable.TintableImageView;
    public static final int TintableImageView_tintColor = R.styleable.TintableImageView_tintColor;
    public static final int[] CheckableTintableImageView = R.styleable.CheckableTintableImageView;
    public static final int CheckableTintableImageView_tintCheckable = R.styleable.CheckableTintableImageView_tintCheckable;
}
