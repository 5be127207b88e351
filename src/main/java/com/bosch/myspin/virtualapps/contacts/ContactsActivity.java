/*
 * Reuses the dialer activity's screen stack for the contacts app and fills it when the app
 * connects. It pushes the list screen, plus the favourites screen on top when the launching intent
 * carries the favourites action, both in the two-wheeler or regular variant chosen at that moment.
 * Screens reach the activity through ContactsHost, going back pops until a named screen is on top,
 * and an address goes to the calendar activity's static navigation helper.
 */
package com.bosch.myspin.virtualapps.contacts;

import com.bosch.myspin.keyboardlib.ContactItem;
import com.bosch.myspin.keyboardlib.ContactsFavoritesFragment;
import com.bosch.myspin.keyboardlib.ContactsListFragment;
import com.bosch.myspin.keyboardlib.ContactsTwoWheelerFavoritesFragment;
import com.bosch.myspin.keyboardlib.ContactsTwoWheelerListFragment;
import com.bosch.myspin.virtualapps.calendar.CalendarActivity;
import com.bosch.myspin.virtualapps.dialer.DialerActivity;

/**
 * Hosts the screens of the contacts app, as the dialer hosts its own (screen stack, keys, call
 * confirmation): the contact list, started from the launcher, or the favourites, started by the
 * home screen's contacts widget (action ACTION_CONTACTS_FAVORITE); on a two-wheeler UI their
 * two-wheeler screens.
 */
public class ContactsActivity extends DialerActivity implements ContactsHost {

    /**
     * Any other intent action, or none, opens only the list.
     */
    static final String ACTION_CONTACTS_FAVORITE = "com.bosch.myspin.ACTION_CONTACTS_FAVORITE";

    @Override
    public void onResumeConnection() {
        // Builds the first screen only on an empty back stack, so resuming keeps the current one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // As the music and calendar proxies do, the UI mode picks the two-wheeler screens.
            boolean twoWheelUi = getTwoWheelUi();
            pushFragment(twoWheelUi ? new ContactsTwoWheelerListFragment() : new ContactsListFragment());
            // The list stays underneath, so leaving the favourites screen returns to it.
            if (ACTION_CONTACTS_FAVORITE.equals(getIntent().getAction())) {
                pushFragment(twoWheelUi ? new ContactsTwoWheelerFavoritesFragment() : new ContactsFavoritesFragment());
            }
        }
    }

    /**
     * Left empty, so a mode change while connected keeps the screens already built in their old
     * variant.
     */
    @Override
    protected void onTwoWheelUiChanged(boolean isTwoWheel) {
        // the screens are chosen once, when the app is connected
    }

    @Override
    public void navigateTo(String screenName) {
        // Pops down to the named screen; the first screen stays when the name is not found.
        while (getSupportFragmentManager().getBackStackEntryCount() > 1
                && !screenName.equals(getCurrentFragment().getScreenName())) {
            // With list, favourites and a detail screen stacked, navigating to the list's screen
            // name pops twice.
            popFragment();
        }
    }

    @Override
    public void navigateToAddress(ContactItem address) {
        CalendarActivity.navigateToAddress(address.getPostcode(), address.getCity(), address.getStreet(), null, null,
                address.getCountry(), address.getRegion());
    }
}
