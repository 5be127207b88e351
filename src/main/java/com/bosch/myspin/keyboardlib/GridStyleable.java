/*
 * Collects the AppGridLayout styleable array and the index ids of its rows and columns attributes
 * in one place.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Styleable ids of the app grid.
 */
public final class GridStyleable {
    public static final int[] attrs = R.styleable.AppGridLayout;
    public static final int rows = R.styleable.AppGridLayout_gridRows;
    public static final int columns = R.styleable.AppGridLayout_gridColumns;
}
