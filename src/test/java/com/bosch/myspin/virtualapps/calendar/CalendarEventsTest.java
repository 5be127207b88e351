/*
 * Checks that reads from the device calendar give the expected day lists and attendee records.
 * DeviceCalendar answers instance queries by filtering three fixed occurrences against the range
 * in the URI. It answers attendee queries only for event 7. DeviceContacts resolves one e-mail
 * address to a contact id. The tests install both providers and call the calendar data helpers
 * directly.
 */
package com.bosch.myspin.virtualapps.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.bosch.myspin.virtualapps.calendar.data.CalendarDbTools;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.calendar.data.WeekStateStore;
import com.bosch.myspin.virtualapps.common.ui.TintableImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar screens read the day's events and an event's attendees from the device calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventsTest {

    private static final long DAY = 24 * 3600 * 1000L;
    private static final long HOUR = 3600 * 1000L;
    /** 2026-03-02 00:00 local time in a zone at UTC+1. */
    private static final long MONDAY = 20514 * DAY - HOUR;

    /** The device calendar: three occurrences, one of them all-day, and the attendees of event 7. */
    public static class DeviceCalendar extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Instance URIs have the form instances/when/begin/end, so path segments 2 and 3 hold
            // the queried range in milliseconds.
            if (uri.getPathSegments().get(0).equals("instances")) {
                long from = Long.parseLong(uri.getPathSegments().get(2));
                long to = Long.parseLong(uri.getPathSegments().get(3));
                MatrixCursor cursor = new MatrixCursor(projection);
                // The values must follow the column order of the projection the reader asks for,
                // because MatrixCursor stores them by position.
                Object[][] rows = {
                        {7L, "Review", "Sprint notes", "Room 4", MONDAY + 9 * HOUR, MONDAY + 10 * HOUR, 0, 0xff0000ff},
                        {8L, "Holiday", null, null, MONDAY + HOUR, MONDAY + DAY + HOUR, 1, 0xff00ff00},
                        {9L, "Dentist", null, "Main St 1", MONDAY + DAY + 8 * HOUR, MONDAY + DAY + 9 * HOUR, 0, 0}};
                for (Object[] row : rows) {
                    // An occurrence is kept when it overlaps the half-open range. For [MONDAY,
                    // MONDAY + DAY), Review and Holiday pass, while Dentist starts exactly at the
                    // end and is dropped.
                    if ((Long) row[4] < to && (Long) row[5] > from) {
                        cursor.addRow(row);
                    }
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // args[0] is taken as the event id; only event 7 has attendees, so any other event
            // gets an empty cursor.
            if (uri.getPathSegments().get(0).equals("attendees") && args[0].equals("7")) {
                cursor.addRow(new Object[] {1L, "Olga", "olga@example.org", CalendarContract.Attendees.RELATIONSHIP_ORGANIZER});
                cursor.addRow(new Object[] {2L, "Paul", "paul@example.org", CalendarContract.Attendees.RELATIONSHIP_ATTENDEE});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device contacts: Paul is one of them. */
    public static class DeviceContacts extends DeviceCalendar {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (args[0].equals("paul@example.org")) {
                cursor.addRow(new Object[] {42});
            }
            return cursor;
        }
    }

    @Test
    public void eventsOfADayAndTheirAttendees() {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        List<CalendarEvent> monday = WeekStateStore.queryEvents(context, MONDAY, MONDAY + DAY, HOUR);
        assertEquals(2, monday.size());
        assertEquals("Review", monday.get(0).getTitle());
        assertEquals("Room 4", monday.get(0).getDetailText());
        // The all-day event stored from UTC midnight covers the local day exactly.
        assertEquals("Holiday", monday.get(1).getTitle());
        // Holiday is stored from MONDAY + HOUR, a UTC midnight. Read with the one-hour offset, it
        // starts at local midnight, MONDAY, and ends a day later.
        assertEquals(MONDAY, monday.get(1).getStartTime());
        assertEquals(MONDAY + DAY, monday.get(1).getEndTime());
        assertEquals("Dentist", WeekStateStore.queryEvents(context, MONDAY + DAY, MONDAY + 2 * DAY, HOUR).get(0).getTitle());

        CalendarEvent review = monday.get(0);
        CalendarDbTools.loadAttendees(context, review);
        assertEquals("Olga", review.getOrganizer().getName());
        // Olga's address has no contact row, so her contact id stays 0.
        assertEquals(0, review.getOrganizer().getContactId());
        // The organizer is kept apart from the attendees, so only Paul is counted.
        assertEquals(1, review.getAttendees().size());
        assertEquals(42, review.getAttendees().get(0).getContactId());
        CalendarDbTools.loadAttendees(context, monday.get(1));
        // Event 8 has no attendee rows, so no organizer is set.
        assertNull(monday.get(1).getOrganizer());
    }

    @Test
    public void anEventIconTakesItsNewTintAtOnce() {
        TintableImageView icon = new TintableImageView(RuntimeEnvironment.getApplication());
        icon.setTintColor(ColorStateList.valueOf(Color.RED));
        // Right after the call, the filter must equal a SRC_ATOP filter of the new color, without
        // any redraw in between.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
    }
}
