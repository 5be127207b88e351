/*
 * Wraps the attendee list of one event as a list row of type ATTENDEES, with an id taken from that
 * list.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.calendar.data.CalendarAttendee;

import java.util.ArrayList;

/**
 * The row with the attendees of an event.
 */
public class AttendeesEntry implements ListItem {
    private final ArrayList<CalendarAttendee> attendees;

    public AttendeesEntry(ArrayList<CalendarAttendee> attendees) {
        this.attendees = attendees;
    }

    public ArrayList<CalendarAttendee> getAttendees() {
        return attendees;
    }

    @Override
    public ItemType getType() {
        return ItemType.ATTENDEES;
    }

    @Override
    public long getStableId() {
        // The id is the list's hashCode, which follows its contents: equal attendee lists give
        // equal ids, and adding or removing an attendee changes the id.
        return attendees.hashCode();
    }
}
