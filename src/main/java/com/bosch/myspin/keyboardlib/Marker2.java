/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.bosch.myspin.keyboardlib;

public interface Marker2 {
}
