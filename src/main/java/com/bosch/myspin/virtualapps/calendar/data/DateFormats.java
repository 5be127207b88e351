/*
 * Builds the day-of-month and short-weekday formatters of a day icon through
 * CalendarDateUtils.format, so they follow the current locale's best pattern.
 */
package com.bosch.myspin.virtualapps.calendar.data;

import java.text.SimpleDateFormat;

/**
 * The formats of a day icon: the day of the month and the short weekday.
 */
public final class DateFormats {

    private DateFormats() {
    }

    public static SimpleDateFormat getDateFormat() {
        return CalendarDateUtils.format("d");
    }

    public static SimpleDateFormat getWeekdayFormat() {
        return CalendarDateUtils.format("EEE");
    }
}
