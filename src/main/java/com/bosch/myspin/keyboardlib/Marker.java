/*
 * Declares an empty interface with no methods for types to implement.
 */
package com.bosch.myspin.keyboardlib;

public interface Marker {
}
