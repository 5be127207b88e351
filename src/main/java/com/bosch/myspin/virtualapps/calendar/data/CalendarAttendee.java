package com.bosch.myspin.virtualapps.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attendee (or the organizer) of a calendar event, with the device contact it belongs to.
 */
public class CalendarAttendee implements Parcelable {

    private final long id;
    private final String name;
    private final String email;
    private final int contactId;

    public CalendarAttendee(long id, String name, String email, int contactId) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.contactId = contactId;
    }

    protected CalendarAttendee(Parcel in) {
        id = in.readLong();
        name = in.readString();
        email = in.readString();
        contactId = in.readInt();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /** @return the id of the device contact with the attendee's e-mail address, 0 if there is none */
    public int getContactId() {
        return contactId;
    }

    @Override
    public String toString() {
        return name != null && !name.isEmpty() ? name : email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeInt(contactId);
    }

    public static final Creator<CalendarAttendee> CREATOR = new Creator<CalendarAttendee>() {
        @Override
        public CalendarAttendee createFromParcel(Parcel in) {
            return new CalendarAttendee(in);
        }

        @Override
        public CalendarAttendee[] newArray(int size) {
            return new CalendarAttendee[size];
        }
    };
}
