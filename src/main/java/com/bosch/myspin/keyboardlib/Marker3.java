/*
 * Declares an empty interface with no methods to implement.
 */
package com.bosch.myspin.keyboardlib;

public interface Marker3 {
}
