/*
 * Pool contract: fill from an array, acquire and release elements.
 */
package com.bosch.myspin.keyboardlib;

interface ObjectPool<T> {
    void fillFrom(T[] tArr, int i);

    T acquire();

    boolean release(T element);
}
