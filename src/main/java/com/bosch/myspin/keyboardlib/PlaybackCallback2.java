package com.bosch.myspin.keyboardlib;

/**
 * Queried and called by the fragments for focus state and dialogs.
 */
public interface PlaybackCallback2 {
    /**
     * @return whether the window got its focus since the last start.
     */
    boolean isReady();

    /**
     * @return whether focus control (not touch) is active.
     */
    boolean isFocusControlActive();

    /**
     * @return whether the activity holds the focus control priority.
     */
    boolean hasFocusControl();

    /**
     * Hides the dialog if it is the one shown.
     */
    void hideDialog(AppDialog dialog);

    /**
     * Shows the dialog, closing any other one.
     */
    void showDialog(AppDialog dialog);
}
