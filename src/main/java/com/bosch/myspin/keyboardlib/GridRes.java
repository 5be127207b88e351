/*
 * Exposes the integer resource ids for the app grid's row and column counts under short names.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Integer resource ids of the app grid size.
 */
public final class GridRes {
    public static final int ROWS = IntegerRes.grid_rows;
    public static final int COLUMNS = IntegerRes.grid_columns;
}
