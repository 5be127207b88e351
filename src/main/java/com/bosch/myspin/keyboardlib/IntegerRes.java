/*
 * Exposes the grid's row, column and orientation integer resource ids as constants.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Integer resource ids.
 */
public final class IntegerRes {
    public static final int grid_rows = R.integer.grid_rows;
    public static final int grid_columns = R.integer.grid_columns;
    public static final int grid_orientation = R.integer.grid_orientation;
}
