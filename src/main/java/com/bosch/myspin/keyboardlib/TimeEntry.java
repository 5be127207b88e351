/*
 * Copies an event's start, end and all-day flag once at construction into an immutable TIME list
 * row, whose stable id is derived from the span.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;

/**
 * The row with the time span of an event.
 */
public class TimeEntry implements ListItem {
    private final long startMillis;
    private final long endMillis;
    private final boolean allDay;

    public TimeEntry(CalendarEvent event) {
        this.startMillis = event.getStartTime();
        this.endMillis = event.getEndTime();
        this.allDay = event.isAllDay();
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public boolean isAllDay() {
        return allDay;
    }

    @Override
    public ItemType getType() {
        return ItemType.TIME;
    }

    @Override
    public long getStableId() {
        // Example: start 1000 and end 2000 give 1000 * 31 + 2000 = 33000; long arithmetic wraps
        // silently on overflow.
        return startMillis * 31 + endMillis;
    }
}
