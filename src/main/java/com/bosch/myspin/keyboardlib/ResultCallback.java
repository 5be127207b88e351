package com.bosch.myspin.keyboardlib;

/**
 * Defines a way to receive a result.
 */
public interface ResultCallback {

    /**
     * Called when a result is available.
     *
     * @param result Result, which is available.
     */
    void onResult(Result result);
}
