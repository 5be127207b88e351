/*
 * Holds one attendee row of the device calendar together with the id of the matching device
 * contact, and derives the row text, name parts and photo from them. The Parcel constructor reads
 * the fields in the order writeToParcel writes them. A contactId of 0 or less means there is no
 * device contact: the row is disabled and there is no photo.
 */
package com.bosch.myspin.virtualapps.calendar.data;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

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

    /** @return the text of the attendee's row: the name, or the e-mail address without one */
    public String getTitle() {
        return toString();
    }

    /** @return the first word of the name, for the avatar's letters */
    public String getFirstName() {
        String title = getTitle();
        // The title is null only when the name is missing and the e-mail address is null.
        if (title == null) {
            return null;
        }
        // The limit of 2 keeps everything after the first word together. For example, " Ada
        // Lovelace King " trims to "Ada  Lovelace King" and splits into "Ada" and "Lovelace King".
        String[] parts = title.trim().split("\\s+", 2);
        return parts[0];
    }

    /** @return the rest of the name after its first word, null for a single word */
    public String getLastName() {
        String title = getTitle();
        if (title == null) {
            return null;
        }
        String[] parts = title.trim().split("\\s+", 2);
        return parts.length > 1 ? parts[1] : null;
    }

    /** @return the photo of the attendee's device contact, null without one */
    public Bitmap getPhoto(Context context) {
        // Without a contact id no query is made.
        if (contactId <= 0) {
            return null;
        }
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        if (in == null) {
            return null;
        }
        // The finally block closes the stream whether decoding returns a bitmap, returns null or
        // throws.
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // the photo is read
            }
        }
    }

    /** @return whether the attendee is a device contact, whose details can be opened */
    public boolean isEnabled() {
        return contactId > 0;
    }

    @Override
    public String toString() {
        // A null or empty name falls back to the e-mail address, which may itself be null.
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
