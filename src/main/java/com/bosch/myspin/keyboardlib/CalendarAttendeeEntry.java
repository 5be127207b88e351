package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.calendar.data.CalendarAttendee;

/**
 * List item presenting an attendee of a calendar event.
 */
public class CalendarAttendeeEntry implements ListItem {

    private final CalendarAttendee attendee;
    private final boolean selected;

    /**
     * Constructor creates instance of calendar attendee
     *
     * @param attendee the attendee
     * @param selected true if attendee selected for event otherwise false
     */
    public CalendarAttendeeEntry(CalendarAttendee attendee, boolean selected) {
        this.attendee = attendee;
        this.selected = selected;
    }

    /**
     * Get attendee of the event
     *
     * @return attendee
     */
    public CalendarAttendee getAttendee() {
        return attendee;
    }

    /**
     * Get state of attendee is selected
     *
     * @return true if attendee is selected otherwise false
     */
    public boolean isSelected() {
        return selected;
    }

    // id derived from the attendee's hash code
    @Override
    public long getStableId() {
        // The hash is widened to long, so two attendees with equal hashes share an id.
        return attendee.hashCode();
    }

    @Override
    public ItemType getType() {
        // Every attendee entry reports the ORGANIZER type, whether selected or not.
        return ItemType.ORGANIZER;
    }
}
