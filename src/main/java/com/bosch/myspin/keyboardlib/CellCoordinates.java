package com.bosch.myspin.keyboardlib;

/**
 * A pair of two values: the column and row of a grid cell, or two related strings.
 */
public class CellCoordinates<F, S> {
    public final F first;
    public final S second;

    public CellCoordinates(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
