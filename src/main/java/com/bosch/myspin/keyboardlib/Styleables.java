/*
 * Exposes styleable attribute arrays and their attribute indexes for the scroll bar and the scroll
 * bar index. Each index is meant for a TypedArray obtained with the array declared above it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Styleable ids of the scroll bar and its letter index.
 */
public final class Styleables {
    public static final int[] SCROLL_BAR = R.styleable.ScrollBar;
    public static final int SCROLL_BAR_THUMB_COLOR = R.styleable.ScrollBar_scrollThumbColor;
    public static final int SCROLL_BAR_TRACK_COLOR = R.styleable.ScrollBar_scrollTrackColor;
    public static final int SCROLL_BAR_MIN_THUMB_LENGTH = R.styleable.ScrollBar_scrollMinThumbLength;

    /**
     * The indexes below belong to SCROLLBAR_INDEX, not to SCROLL_BAR.
     */
    public static final int[] SCROLLBAR_INDEX = R.styleable.ScrollbarIndex;
    public static final int SCROLLBAR_INDEX_BACKGROUND_COLOR = R.styleable.ScrollbarIndex_indexBackgroundColor;
    public static final int SCROLLBAR_INDEX_HEIGHT = R.styleable.ScrollbarIndex_indexHeight;
    public static final int SCROLLBAR_INDEX_WIDTH = R.styleable.ScrollbarIndex_indexWidth;
    public static final int SCROLLBAR_INDEX_RTL_SUPPORTED = R.styleable.ScrollbarIndex_indexRtlSupported;
}
