/*
 * A callback that receives titled text messages and a signal that something has finished.
 */
package com.bosch.myspin.keyboardlib;

public interface StatusCallback {
    void onFinished();

    void onMessage(String title, String message);
}
