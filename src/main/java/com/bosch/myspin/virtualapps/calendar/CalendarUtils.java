/*
 * Holds a static helper that keeps text in its own direction on the calendar screens. The private
 * constructor keeps the class from being instantiated.
 */
package com.bosch.myspin.virtualapps.calendar;

import android.text.BidiFormatter;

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
}
