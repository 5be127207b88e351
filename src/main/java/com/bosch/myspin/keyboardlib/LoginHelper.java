/*
 * Static login helpers: checking whether a stored expiry time has passed, and deriving a default
 * user id for the device from the app's package name.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

/**
 * Expiry times of the micro-services (milliseconds since 1970 as decimal text) and the user id that
 * a device logs in with before it has one of its own.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    /**
     * @return true while the expiry time lies in the future; an expiry that is not a number counts
     *         as expired
     */
    public static boolean isNotExpired(String expiry) {
        try {
            // Blanks around the text are trimmed first. Text such as "abc", or an empty string,
            // fails to parse and counts as expired, and an expiry equal to the current time is
            // expired too.
            return Long.parseLong(expiry.trim()) > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getDefaultUserId(Context context) {
        return DeviceInfo.hashDeviceId(context.getPackageName(), context);
    }
}
