package com.bosch.myspin.keyboardlib;

/**
 * Defines a way to receive a result.
 *
 * @param <T> the type of the result
 */
public interface ResultCallback<T> {

    /**
     * Called when a result is available.
     *
     * @param result Result, which is available.
     */
    void onResult(T result);
}
