/*
 * A single-method callback, so it can be passed as a lambda.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Told the screen id once a screen request, or the return to the default screen, is done.
 */
public interface LauncherCallback {
    void onResult(int screenId);
}
