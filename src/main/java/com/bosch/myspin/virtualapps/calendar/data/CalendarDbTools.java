/*
 * Reads the attendee rows of one event, looks up each attendee's e-mail address in the contacts'
 * Email table to get a contact id, and stores the organizer and the other attendees on the event
 * through setDetails. Every cursor is closed in a finally block.
 */
package com.bosch.myspin.virtualapps.calendar.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Loads the details of a calendar event from the device calendar: its organizer and attendees.
 */
public final class CalendarDbTools {

    /**
     * The column order fixes the cursor indexes read below: 0 id, 1 name, 2 e-mail, 3
     * relationship.
     */
    private static final String[] ATTENDEE_PROJECTION = {
            CalendarContract.Attendees._ID,
            CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL,
            CalendarContract.Attendees.ATTENDEE_RELATIONSHIP};

    private CalendarDbTools() {
    }

    public static void loadAttendees(Context context, CalendarEvent event) {
        String[] eventId = {String.valueOf(event.getId())};
        CalendarAttendee organizer = null;
        ArrayList<CalendarAttendee> attendees = new ArrayList<>();
        // The event id is passed as a selection argument rather than joined into the selection.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Attendees.CONTENT_URI, ATTENDEE_PROJECTION,
                CalendarContract.Attendees.EVENT_ID + "=?", eventId, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CalendarAttendee attendee = new CalendarAttendee(cursor.getLong(0), cursor.getString(1),
                            cursor.getString(2), findContactId(context, cursor.getString(2)));
                    // When several rows are marked as organizer, the last one wins; when none is,
                    // the organizer stays null.
                    if (cursor.getInt(3) == CalendarContract.Attendees.RELATIONSHIP_ORGANIZER) {
                        organizer = attendee;
                    } else {
                        attendees.add(attendee);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Runs even when the query returned null, so the event then gets a null organizer and an
        // empty list, which replace any earlier details.
        event.setDetails(organizer, attendees);
    }

    private static int findContactId(Context context, String email) {
        if (email == null || email.isEmpty()) {
            return 0;
        }
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID},
                ContactsContract.CommonDataKinds.Email.ADDRESS + "=?", new String[]{email}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            // Only the first matching contact is used. Zero means none, the value CalendarAttendee
            // treats as having no contact.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
