/*
 * Single event constant, WAY_POINT_REACHED, with no fields or methods.
 */
package com.bosch.myspin.keyboardlib;

public enum WayPointEvent
{
    WAY_POINT_REACHED
}
