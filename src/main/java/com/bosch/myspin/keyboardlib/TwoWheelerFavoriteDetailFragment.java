/*
 * Contact detail screen that saves the chosen number or contact detail as a favorite and then goes
 * to the two-wheeler favorites screen. It reuses the contact details base and replaces its title,
 * adapter and screen name.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.virtualapps.contacts.adapter.ContactSuggestionAdapter;
import com.bosch.myspin.virtualapps.contacts.adapter.ContactsAdapter;

/**
 * Fragment to handle two wheeler favorite details selection.
 */

public class TwoWheelerFavoriteDetailFragment extends ContactDetailsFragment {

    public static TwoWheelerFavoriteDetailFragment newInstanceWithContactId(
            Integer contactId) {
        TwoWheelerFavoriteDetailFragment fragment = new TwoWheelerFavoriteDetailFragment();
        // Without a contact id, no arguments bundle is set at all.
        if (contactId != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("ContactId", contactId);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(getResources().getString(StringRes.favoritesDetailsTitle));
        return view;
    }

    @Override
    public void onItemClick(ContactsAdapter.Entry entry) {
        // Pair entries hold the phone number as the pair's second value, while contact entries use
        // the detail's toString; both keep the entry's label.
        if (entry instanceof ContactsAdapter.PairEntry) {
            Pair<String, String> numberEntry = ((ContactsAdapter
                    .PairEntry) entry).getItem();
            String phoneNumber = numberEntry.second;
            ContactsFetcher.addFavorite(getActivity(),
                    new FavoriteContact(contactId, phoneNumber, entry.getLabel()));
        } else if (entry instanceof ContactsAdapter.ContactEntry) {
            ContactItem contactDetail = ((ContactsAdapter.ContactEntry) entry).getItem();
            ContactsFetcher.addFavorite(getActivity(),
                    new FavoriteContact(contactId, contactDetail.toString(), entry.getLabel()));
        }
        // Navigation happens for every clicked entry, including one of neither kind, for which
        // nothing is saved.
        callback.navigateTo("ContactsTwoWheelerFavorites");
    }

    @Override
    protected void createAdapter(Contact contact) {
        adapter = new ContactSuggestionAdapter(this, contact, false, true);
    }

    @Override
    public String getScreenName() {
        return "ContactsTwoWheelerFavoritesDetails";
    }

}
