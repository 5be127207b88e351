/*
 * Declares a single reset operation for objects that can be reset.
 */
package com.bosch.myspin.keyboardlib;

public interface Disposable {
    void reset();
}
