package com.bosch.myspin.keyboardlib;

/**
 * Column and row of a cell.
 */
public class CellCoordinates<C, R> {
    public final C column;
    public final R row;

    public CellCoordinates(C column, R row) {
        this.column = column;
        this.row = row;
    }
}
