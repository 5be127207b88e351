/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.bosch.myspin.keyboardlib;

public interface Feature {
}
