/*
 * Replaces the search's click so it pushes the details screen for the clicked contact id, and
 * gives the screen its own name.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The contact search of the favourite selection: a found contact opens its details, where an
 * entry is picked as the new favourite.
 */
public class ContactsFavoriteActionFragment extends ContactsSearchFragment {

    @Override
    public void onItemClick(Integer contactId) {
        callback.pushFragment(ContactsFavoritesDetailsFragment.newInstance(contactId));
    }

    @Override
    public String getScreenName() {
        return "ContactsFavoriteSearch";
    }
}
