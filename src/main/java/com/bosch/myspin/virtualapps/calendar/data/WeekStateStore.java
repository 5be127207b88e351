/*
 * Queries the Instances table for a time range, moves all-day occurrences from UTC midnight to
 * local midnight, and keeps those that overlap the range. loadDayColors and markEventDays use that
 * query to recolour the days of a week or month page that have events. setSelectedEvent loads an
 * event's attendees and then keeps the event in a static field that lasts as long as the process.
 */
package com.bosch.myspin.virtualapps.calendar.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.bosch.myspin.keyboardlib.ColorRes;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads the device calendar's event occurrences for the calendar screens and keeps the event that
 * was opened last.
 */
public final class WeekStateStore {

    /**
     * The column order fixes the indexes read below: 0 id, 1 title, 2 description, 3 location, 4
     * begin, 5 end, 6 all-day, 7 colour.
     */
    private static final String[] INSTANCE_PROJECTION = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.DISPLAY_COLOR};

    /**
     * Shared by every caller; each call of setSelectedEvent replaces it.
     */
    private static CalendarEvent selectedEvent;

    private WeekStateStore() {
    }

    /**
     * @param offsetMillis the local time zone's offset from UTC; all-day events are stored at UTC
     *                     midnight and are moved by it to local midnight
     * @return the occurrences that overlap [startMillis, endMillis), ordered by start
     */
    public static ArrayList<CalendarEvent> queryEvents(Context context, long startMillis, long endMillis, long offsetMillis) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // All-day occurrences lie up to one offset away in UTC, so the query range is widened by it.
        ContentUris.appendId(builder, startMillis - Math.abs(offsetMillis));
        ContentUris.appendId(builder, endMillis + Math.abs(offsetMillis));
        Cursor cursor = context.getContentResolver().query(builder.build(), INSTANCE_PROJECTION, null, null,
                CalendarContract.Instances.BEGIN + " ASC");
        if (cursor == null) {
            return events;
        }
        try {
            while (cursor.moveToNext()) {
                boolean allDay = cursor.getInt(6) != 0;
                long begin = cursor.getLong(4);
                long end = cursor.getLong(5);
                if (allDay) {
                    // For example, in UTC+2 the offset is 7200000. An all-day occurrence stored at
                    // 00:00 UTC becomes 22:00 UTC of the day before, which is 00:00 local.
                    begin -= offsetMillis;
                    end -= offsetMillis;
                }
                // The comparisons are strict, so an occurrence ending exactly at startMillis, or
                // starting exactly at endMillis, is dropped; a whole day that ends at midnight
                // doesn't reach into the next day.
                if (begin < endMillis && end > startMillis) {
                    events.add(new CalendarEvent(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), begin, end, allDay, cursor.getInt(7)));
                }
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Gives the days of a week that have events the event-day colour; today and days already
     * coloured otherwise keep their colour.
     *
     * @param textColors the colour resources of the seven days, changed in place
     * @param startDay   midnight of the first day
     */
    public static void loadDayColors(int[] textColors, Calendar startDay, Context context) {
        markDays(textColors, startDay, context, ColorRes.day_text);
    }

    /**
     * Gives the days of a month page (six weeks) that have events the event-day colour; today and
     * the days of the other months keep their colour.
     *
     * @param colors   the colour resources of the 42 days, changed in place
     * @param firstDay midnight of the page's first day
     */
    public static void markEventDays(int[] colors, Calendar firstDay, Context context) {
        markDays(colors, firstDay, context, ColorRes.month_day_text);
    }

    private static void markDays(int[] colors, Calendar firstDay, Context context, int plainColor) {
        // Without a context nothing is queried, and the colours stay as given.
        if (context == null) {
            return;
        }
        // There is one more start than days, so day i runs from dayStarts[i] to dayStarts[i+1].
        // For example, 7 colours give 8 starts. Adding days through Calendar keeps each start at
        // local midnight even across daylight-saving changes.
        long[] dayStarts = new long[colors.length + 1];
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < dayStarts.length; i++) {
            dayStarts[i] = day.getTimeInMillis();
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        long start = dayStarts[0];
        ArrayList<CalendarEvent> events = queryEvents(context, start, dayStarts[colors.length],
                firstDay.getTimeZone().getOffset(start));
        for (CalendarEvent event : events) {
            for (int i = 0; i < colors.length; i++) {
                // Only days still in the plain colour change, so today and days of other months
                // keep theirs. An event spanning several days colours each of them.
                if (event.getStartTime() < dayStarts[i + 1] && event.getEndTime() > dayStarts[i]
                        && colors[i] == plainColor) {
                    colors[i] = ColorRes.event_day_text;
                }
            }
        }
    }

    /**
     * Keeps the event that is opened, with its organizer and attendees read from the device calendar.
     */
    public static void setSelectedEvent(Context context, CalendarEvent event) {
        // Runs the attendee and contact queries on the caller's thread before the event is stored.
        CalendarDbTools.loadAttendees(context, event);
        selectedEvent = event;
    }
}
