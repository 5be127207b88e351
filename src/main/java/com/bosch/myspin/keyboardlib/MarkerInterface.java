/*
 * An empty interface declaring no methods.
 */
package com.bosch.myspin.keyboardlib;

public interface MarkerInterface {
}
