package com.bosch.myspin.disconnected.launcher.common;

/**
 * Listener for events triggered by a fragment's buttons.
 *
 */
public interface PageListener {

    /**
     * Events raised by page buttons, separate from the header actions.
     */
    void onFinish();

    void onDone();

    void onLeaveConnectionPage();

    void onSkip();

    void onPrevious();

    void onHelp();
}
