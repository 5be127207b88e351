package com.bosch.myspin.keyboardlib;

/**
 * A point with two coordinates.
 */
public interface Coordinates2D {

    /**
     * Returns the x (horizontal) position of the point.
     *
     * @return Horizontal position of the point.
     */
    double getX();

    /**
     * Returns the y (vertical) position of the point.
     *
     * @return The vertical position of the point.
     */
    double getY();

}
