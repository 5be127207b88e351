package com.bosch.myspin.virtualapps.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One occurrence of a device calendar event; attendees, organizer and reminder are filled by
 * {@link CalendarDbTools#loadAttendees}.
 */
public class CalendarEvent implements Parcelable {

    /** A reminder of the event: minutes before its start and the text that shows them. */
    public static class Reminder {
        private final int value;
        private final String label;

        public Reminder(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    private final long id;
    private final String title;
    private final String description;
    private final String location;
    private final long startTime;
    private final long endTime;
    private final boolean allDay;
    private final int color;
    private CalendarAttendee organizer;
    private ArrayList<CalendarAttendee> attendees;
    private Reminder reminder;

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
        allDay = in.readInt() != 0;
        color = in.readInt();
        organizer = in.readParcelable(CalendarAttendee.class.getClassLoader());
        attendees = in.createTypedArrayList(CalendarAttendee.CREATOR);
        if (in.readInt() != 0) {
            reminder = new Reminder(in.readInt(), in.readString());
        }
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

    public Reminder getReminder() {
        return reminder;
    }

    void setDetails(CalendarAttendee organizer, ArrayList<CalendarAttendee> attendees, Reminder reminder) {
        this.organizer = organizer;
        this.attendees = attendees;
        this.reminder = reminder;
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
        dest.writeInt(reminder != null ? 1 : 0);
        if (reminder != null) {
            dest.writeInt(reminder.value);
            dest.writeString(reminder.label);
        }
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
