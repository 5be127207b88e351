package com.bosch.myspin.virtualapps.calendar;

import com.bosch.myspin.keyboardlib.ContactItem;

/**
 * The two-wheeler calendar's host as the screens of an attendee and of the description see it.
 */
public interface CalendarNavigator {

    /** Closes the detail screen and returns to the one before. */
    void closeDetail();

    /** Hands the attendee's address to the head unit's navigation. */
    void navigateTo(ContactItem address);

    /** Calls the attendee's number, after the user confirms it. */
    void openContact(int contactId, String number);
}
