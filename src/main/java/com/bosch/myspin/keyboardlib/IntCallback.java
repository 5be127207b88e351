package com.bosch.myspin.keyboardlib;

/**
 * Result callback for callbacks with integer result
 */
public interface IntCallback {

    /**
     * Method that is called when result is present
     *
     * @param result received result
     */
    void onResult(int result);
}
