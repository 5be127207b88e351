/*
 * Compares Calendar values by era, year, month, day and week, builds locale-aware formatters from
 * skeletons, and sizes and styles the views of the calendar screens. Each formatter is built
 * afresh on every call by format, which asks Android for the default locale's best pattern and
 * rewrites it for java.text.
 */
package com.bosch.myspin.virtualapps.calendar.data;

import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.FontIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date comparisons and the date formats of the calendar screens, in the device's locale.
 */
public final class CalendarDateUtils {

    private CalendarDateUtils() {
    }

    public static boolean isSameYear(Calendar a, Calendar b) {
        // The era is compared too, so 1 BC and AD 1, which both have YEAR 1, differ.
        return a.get(Calendar.ERA) == b.get(Calendar.ERA) && a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    public static boolean isSameMonth(Calendar a, Calendar b) {
        return isSameYear(a, b) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        // DAY_OF_YEAR only identifies a day within one year, so the year is checked first.
        return isSameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** @return true if both days lie in the same week, which starts on the first calendar's first day of week */
    public static boolean isSameWeek(Calendar a, Calendar b) {
        // Both week starts use a's first day of week, so two calendars with different locale
        // settings are measured against the same boundary.
        return isSameDay(weekStart(a, a.getFirstDayOfWeek()), weekStart(b, a.getFirstDayOfWeek()));
    }

    private static Calendar weekStart(Calendar day, int firstDayOfWeek) {
        Calendar start = (Calendar) day.clone();
        // Computes the number of days back to the week start; adding 7 before taking the remainder
        // keeps it within 0 to 6. For example, a Tuesday (3) in weeks starting Monday (2) goes
        // back (3-2+7)%7 = 1 day, and a Sunday (1) goes back 6 days. The clone leaves the caller's
        // calendar unchanged.
        start.add(Calendar.DAY_OF_YEAR, -((start.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        return start;
    }

    /** Weekday and date: the day of an event. */
    public static SimpleDateFormat getDayFormat() {
        return format("EEEEdMMMMyyyy");
    }

    public static SimpleDateFormat getDateFormat() {
        return format("dMMMyyyy");
    }

    /** Day and month: one end of a range of days. */
    public static SimpleDateFormat getDateRangeFormat() {
        return format("dMMM");
    }

    public static SimpleDateFormat getShortDateFormat() {
        return format("dMyy");
    }

    public static SimpleDateFormat getMonthYearFormat() {
        return format("MMMMyyyy");
    }

    public static SimpleDateFormat getTimeFormat(boolean is24HourFormat) {
        return format(is24HourFormat ? "Hm" : "hma");
    }

    public static SimpleDateFormat getDateTimeFormat(boolean is24HourFormat) {
        return format(is24HourFormat ? "dMMMHm" : "dMMMhma");
    }

    /** Gives a bar of the calendar screens (app bar, week header, week row) the height of one list row. */
    public static void applyDefaultHeight(View view) {
        // The view must already have layout params. The row height is cast to an int.
        view.getLayoutParams().height = (int) DisplayUtils.getRowHeight();
    }

    /** Sizes a row of the week view (its header and its swiping days) to one list row. */
    public static void prepareView(View view) {
        applyDefaultHeight(view);
        // The minimum equals the height just set, so the row can't shrink below one list row.
        view.setMinimumHeight(view.getLayoutParams().height);
    }

    /** Sets the app's font on every text of the view. */
    public static void applyFonts(View view) {
        Typeface font = ResourcesCompat.getFont(view.getContext(), FontIds.DEFAULT);
        applyFont(view, font);
    }

    /**
     * Descends through view groups. A TextView, including subclasses such as Button, gets the
     * font; other views are left alone.
     */
    private static void applyFont(View view, Typeface font) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), font);
            }
        }
    }

    /**
     * Package-private so that DateFormats builds its formats the same way. The default locale is
     * read at each call, so a locale change shows on the next call.
     */
    static SimpleDateFormat format(String skeleton) {
        Locale locale = Locale.getDefault();
        return new SimpleDateFormat(toJavaPattern(DateFormat.getBestDateTimePattern(locale, skeleton)), locale);
    }

    /**
     * The best pattern may use the stand-alone letters of ICU (c for the weekday, L for the month),
     * which java.text.SimpleDateFormat doesn't know: they become E and M; quoted text stays.
     */
    private static String toJavaPattern(String pattern) {
        StringBuilder result = new StringBuilder(pattern.length());
        boolean quoted = false;
        // A quote only toggles the quoted state, so letters between quotes are copied unchanged.
        // For example, "cccc d 'de' LLLL" becomes "EEEE d 'de' MMMM".
        for (char c : pattern.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == 'c') {
                c = 'E';
            } else if (!quoted && c == 'L') {
                c = 'M';
            }
            result.append(c);
        }
        return result.toString();
    }
}
