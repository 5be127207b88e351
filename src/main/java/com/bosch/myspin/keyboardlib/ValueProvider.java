/*
 * Declares a single no-argument get that supplies a T value.
 */
package com.bosch.myspin.keyboardlib;

public interface ValueProvider<T> {
    T get();
}
