/*
 * Gathers the page indicator's styleable array and the index of each of its attributes, so code
 * reading them from a TypedArray names them from one place.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Styleable ids of the page indicator.
 */
public final class IndicatorAttributes {
    /**
     * The array to pass when obtaining styled attributes; the other constants are indexes into the
     * result.
     */
    public static final int[] STYLEABLE = R.styleable.VehicleLayoutPageIndicator;
    public static final int INDICATOR_SIZE = R.styleable.VehicleLayoutPageIndicator_indicatorSize;
    public static final int INDICATOR_SPACE = R.styleable.VehicleLayoutPageIndicator_indicatorSpace;
    public static final int ACTIVE_COLOR = R.styleable.VehicleLayoutPageIndicator_activeColor;
    public static final int INACTIVE_COLOR = R.styleable.VehicleLayoutPageIndicator_inactiveColor;
    public static final int SHOW_WIDGET_INDICATOR = R.styleable.VehicleLayoutPageIndicator_showWidgetIndicator;
    public static final int FILL_INACTIVE = R.styleable.VehicleLayoutPageIndicator_fillInactive;
    public static final int SHAPE = R.styleable.VehicleLayoutPageIndicator_indicatorShape;
}
