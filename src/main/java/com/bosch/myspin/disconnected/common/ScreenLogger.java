/*
 * Sets an activity window's status bar colour from a colour resource ID, which
 * ContextCompat.getColor turns into the actual colour first.
 */
package com.bosch.myspin.disconnected.common;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Colours the status bar of a screen.
 */
public final class ScreenLogger {

    private ScreenLogger() {
    }

    public static void setStatusBarColor(final Activity activity, final int colorResId) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }
}
