/*
 * Callback interface that reports visibility and focus changes to implementers as boolean flags.
 */
package com.bosch.myspin.keyboardlib;

public interface StateListener {
    void onVisibilityChanged(boolean visible);
    void onFocusChanged(boolean hasFocus);
}
