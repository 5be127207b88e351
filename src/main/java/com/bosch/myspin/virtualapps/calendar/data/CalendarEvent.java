/*
 * Holds one occurrence's fields as read from the Instances table, plus an organizer and attendee
 * list that stay null until setDetails fills them. It travels between components as a Parcelable,
 * so the Parcel constructor must read in exactly the order writeToParcel writes, organizer and
 * list included.
 */
package com.bosch.myspin.virtualapps.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One occurrence of a device calendar event; attendees and organizer are filled by
 * {@link CalendarDbTools#loadAttendees}.
 */
public class CalendarEvent implements Parcelable {

    private final long id;
    private final String title;
    private final String description;
    private final String location;
    private final long startTime;
    private final long endTime;
    private final boolean allDay;
    private final int color;
    /**
     * The only mutable fields. setDetails is package-private, so only this package, through
     * CalendarDbTools, sets them, always together.
     */
    private CalendarAttendee organizer;
    private ArrayList<CalendarAttendee> attendees;

    public CalendarEvent(long id, String title, String description, String location, long startTime,
                         long endTime, boolean allDay, int color) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.color = color;
    }

    protected CalendarEvent(Parcel in) {
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        location = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        // The all-day flag is written as 1 or 0, and any non-zero value reads back as true.
        allDay = in.readInt() != 0;
        color = in.readInt();
        // readParcelable gives null where null was written, so an event without loaded details
        // keeps a null organizer.
        organizer = in.readParcelable(CalendarAttendee.class.getClassLoader());
        // A list written as null comes back as null, not empty, so unloaded attendees stay
        // unloaded after the trip.
        attendees = in.createTypedArrayList(CalendarAttendee.CREATOR);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    /** @return the second line of the event in the lists: its place */
    public String getDetailText() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getColor() {
        return color;
    }

    public CalendarAttendee getOrganizer() {
        return organizer;
    }

    public ArrayList<CalendarAttendee> getAttendees() {
        return attendees;
    }

    /**
     * Replaces both fields at once and keeps the given list itself rather than a copy.
     */
    void setDetails(CalendarAttendee organizer, ArrayList<CalendarAttendee> attendees) {
        this.organizer = organizer;
        this.attendees = attendees;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(allDay ? 1 : 0);
        dest.writeInt(color);
        dest.writeParcelable(organizer, flags);
        dest.writeTypedList(attendees);
    }

    public static final Creator<CalendarEvent> CREATOR = new Creator<CalendarEvent>() {
        @Override
        public CalendarEvent createFromParcel(Parcel in) {
            return new CalendarEvent(in);
        }

        @Override
        public CalendarEvent[] newArray(int size) {
            return new CalendarEvent[size];
        }
    };
}
