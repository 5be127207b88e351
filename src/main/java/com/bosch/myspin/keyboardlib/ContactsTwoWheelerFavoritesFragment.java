/*
 * The add entry is compared by identity with the adapter's ADD_ITEM. It sets selectionMode to 1
 * and pushes the contact details with a null group. Every other item falls through to the
 * inherited click handling.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.contacts.adapter.FavoriteMenuAdapter;

/**
 * The favourites on a two-wheeler's screen, which the two-wheeler favourite details return to: a
 * new favourite is picked from the contacts by letter group ({@link ContactsDetail}).
 */
public class ContactsTwoWheelerFavoritesFragment extends ContactsFavoritesFragment {

    @Override
    public void onItemClick(FavoriteContact item) {
        if (item == FavoriteMenuAdapter.ADD_ITEM) {
            selectionMode = 1;
            contactsCallback.pushFragment(ContactsDetail.newInstanceForGroup(null));
        } else {
            super.onItemClick(item);
        }
    }

    @Override
    public String getScreenName() {
        return "ContactsTwoWheelerFavorites";
    }
}
