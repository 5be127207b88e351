package com.bosch.myspin.keyboardlib;

/**
 * Marker interface.
 */
public interface EmptyMarker {
}
