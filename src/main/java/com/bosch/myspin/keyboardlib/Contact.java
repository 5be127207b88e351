/*
 * Mutable record of one contact, filled through setters and add methods and then read by the UI.
 * Phone numbers, postal addresses and e-mails each go into their own list as ConnectionError
 * entries, and each kind uses a different ConnectionError setter. The photo is loaded lazily from
 * the contacts provider by id, so setId must run before getPhoto.
 */
package com.bosch.myspin.keyboardlib;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact with its details from the contacts provider: names, company, groups and its entries,
 * each a {@link ConnectionError} (a phone number, a postal address or an e-mail address with its
 * type and label).
 */
public class Contact {

    private int id;
    private String displayName;
    private String givenName;
    private String familyName;
    private String company;
    private boolean starred;
    private Bitmap photo;
    private final List<String> groups = new ArrayList<>();
    private final List<ConnectionError> phoneNumbers = new ArrayList<>();
    private final List<ConnectionError> addresses = new ArrayList<>();
    private final List<ConnectionError> emails = new ArrayList<>();

    public int getContactId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getLastName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * @return the line under the name: the company
     */
    public String getSubtitle() {
        // Returns company, which stays null until setCompany runs.
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * @return the contact's photo from the contacts provider, read on the first call, or null
     */
    public Bitmap getPhoto(Context context) {
        // A null photo is looked up again on every call, so a contact without a photo queries the
        // provider each time.
        if (photo == null) {
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
            if (in != null) {
                // decodeStream returns null for data it cannot decode, which also leaves the cache
                // empty and causes a retry next time.
                photo = BitmapFactory.decodeStream(in);
                // The stream is closed only after decoding. A failing close is ignored because the
                // bitmap is already held.
                try {
                    in.close();
                } catch (IOException ignored) {
                    // the photo is read
                }
            }
        }
        return photo;
    }

    public List<String> getGroups() {
        // Returns the live list, not a copy, so changes made by a caller alter this contact.
        return groups;
    }

    public void addGroup(String group) {
        groups.add(group);
    }

    public void addPhoneNumber(String number, int type, String label) {
        // Each call creates a new entry and appends it, and duplicates are not filtered.
        ConnectionError entry = new ConnectionError();
        entry.setWifiError(number, type, label);
        phoneNumbers.add(entry);
    }

    public void addAddress(ContactItem address, int type, String label) {
        ConnectionError entry = new ConnectionError();
        entry.setDeviceError(address, type, label);
        addresses.add(entry);
    }

    public void addEmail(String email, int type, String label) {
        ConnectionError entry = new ConnectionError();
        entry.setBluetoothError(email, type, label);
        emails.add(entry);
    }

    /**
     * @return the phone numbers, listed first in the details
     */
    public List<ConnectionError> getFavorites() {
        // Returns the live phoneNumbers list itself.
        return phoneNumbers;
    }

    /**
     * @return the postal addresses, listed after the phone numbers
     */
    public List<ConnectionError> getRecents() {
        // Returns the live addresses list itself.
        return addresses;
    }

    /**
     * @return the e-mail addresses, listed last
     */
    public List<ConnectionError> getSuggestions() {
        // Returns the live emails list itself.
        return emails;
    }
}
