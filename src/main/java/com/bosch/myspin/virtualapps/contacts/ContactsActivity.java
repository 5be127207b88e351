package com.bosch.myspin.virtualapps.contacts;

import android.os.Bundle;
import android.util.Log;

import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.ContactItem;
import com.bosch.myspin.keyboardlib.ContactsFavoritesFragment;
import com.bosch.myspin.keyboardlib.ContactsListFragment;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.dialer.DialerActivity;

/**
 * Hosts the screens of the contacts app, as the dialer hosts its own (screen stack, keys, call
 * confirmation): the contact list, started from the launcher, or the favourites, started by the
 * home screen's contacts widget (action ACTION_CONTACTS_FAVORITE).
 */
public class ContactsActivity extends DialerActivity implements ContactsHost {

    static final String ACTION_CONTACTS_FAVORITE = "com.bosch.myspin.ACTION_CONTACTS_FAVORITE";

    @Override
    public void onResumeConnection() {
        // Builds the first screen only on an empty back stack, so resuming keeps the current one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            pushFragment(new ContactsListFragment());
            if (ACTION_CONTACTS_FAVORITE.equals(getIntent().getAction())) {
                pushFragment(new ContactsFavoritesFragment());
            }
        }
    }

    @Override
    protected void onTwoWheelUiChanged(boolean isTwoWheel) {
        // the contacts screens are the same in both modes
    }

    @Override
    public void navigateTo(String screenName) {
        // Pops down to the named screen; the first screen stays when the name is not found.
        while (getSupportFragmentManager().getBackStackEntryCount() > 1
                && !screenName.equals(getCurrentFragment().getScreenName())) {
            popFragment();
        }
    }

    @Override
    public void filterContacts(String name, String number) {
        showNotice(name, number);
    }

    @Override
    public void navigateToAddress(ContactItem address) {
        Bundle extras = new Bundle();
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", address.getStreet());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE", address.getPostcode());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", address.getCity());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION", address.getRegion());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", address.getCountry());
        boolean started = false;
        try {
            started = ServerSdk.getInstance().initiateNavigationByAddress(extras);
        } catch (SdkException e) {
            Log.e("MySpin:Contacts", "Could not initiate navigation by address on MySpinSdk!", e);
        }
        if (!started) {
            showInfoDialog(getString(StringRes.contactsNavigationFailed), new DialogFactory.ButtonClickListener() {
                @Override
                public void onClick2(AppDialog dialog, int button) {
                    dismissDialog(dialog);
                }
            });
        }
    }

    private static void putIfSet(Bundle extras, String key, String value) {
        if (value != null) {
            extras.putString(key, value);
        }
    }
}
