package com.bosch.myspin.virtualapps.calendar.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;

/**
 * Reads the device calendar's event occurrences for the calendar screens and keeps the event that
 * was opened last.
 */
public final class WeekStateStore {

    private static final String[] INSTANCE_PROJECTION = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.DISPLAY_COLOR};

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
                    begin -= offsetMillis;
                    end -= offsetMillis;
                }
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

    public static void setSelectedEvent(Context context, CalendarEvent event) {
        selectedEvent = event;
    }
}
