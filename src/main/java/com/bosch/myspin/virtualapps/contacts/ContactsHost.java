package com.bosch.myspin.virtualapps.contacts;

import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.keyboardlib.ContactItem;

/**
 * The contacts app's host activity as its screens reach it.
 */
public interface ContactsHost {

    /**
     * Shows the screen on top of the current one.
     */
    void pushFragment(BaseFragment fragment);

    /**
     * Removes the top screen and shows the one below it.
     */
    void popFragment();

    /**
     * Goes back to the screen of the given name ({@link BaseFragment#getScreenName()}).
     */
    void navigateTo(String screenName);

    /**
     * Calls the contact's number through the car, after the user confirmed it.
     */
    void showNotice(String name, String number);

    /**
     * Starts the car's navigation to the contact's address.
     */
    void navigateToAddress(ContactItem address);
}
