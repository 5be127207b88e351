package com.bosch.myspin.virtualapps.calendar;

import android.text.BidiFormatter;

import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.ServerSdk;

/**
 * Text helpers of the calendar and contact detail screens.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Wraps the text so that it keeps its own direction inside text of the other direction; null
     * gives an empty text.
     */
    public static String format(String text) {
        return text == null ? "" : BidiFormatter.getInstance().unicodeWrap(text);
    }

    /**
     * @return whether the head unit can guide a route now, so that a place can be handed to it
     */
    public static boolean isNavigationAvailable() {
        try {
            return ServerSdk.getInstance().getNavigationCapabilityState() == 0;
        } catch (SdkException e) {
            return false;
        }
    }
}
