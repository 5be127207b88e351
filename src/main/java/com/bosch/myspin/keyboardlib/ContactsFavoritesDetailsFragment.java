/*
 * Shows a contact's details so the user can pick one phone number or address to save as a
 * favorite. The screen reuses the parent details view with its own title and adapter; onItemClick
 * builds a FavoriteContact from the chosen entry, stores it through ContactsFetcher and then
 * navigates back to the favorites list.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.virtualapps.contacts.adapter.ContactsAdapter;

public class ContactsFavoritesDetailsFragment extends ContactsDetailsFragment {

    public static ContactsFavoritesDetailsFragment newInstance(Integer contactId) {
        ContactsFavoritesDetailsFragment fragment = new ContactsFavoritesDetailsFragment();

        // Without an id no arguments are set, so the fragment has no ContactId entry to read.
        if (contactId != null) {
            Bundle args = new Bundle();
            args.putInt("ContactId", contactId);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super must run first because it creates titleView, which is retitled and recolored
        // below; one launcher package gets its own title color.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(getResources().getString(StringRes.contacts_favorites_title));
        if (getContext().getPackageName().equals("com.bosch.myspin.ducati_launcherapp")){
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.launcher_title_text));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.titleText));
        }
        return view;
    }

    @Override
    public void onItemClick(ContactsAdapter.Entry entry) {

        // A PairEntry holds a Pair whose second element is the phone number; entries of any other
        // kind save nothing but still navigate back.
        if (entry instanceof ContactsAdapter.PairEntry) {
            String number = (String) ((Pair) ((ContactsAdapter.PairEntry) entry).getItem()).second;
            ContactsFetcher.addFavorite(getActivity(), new FavoriteContact(contactId, number, entry.getLabel()));
        } else if (entry instanceof ContactsAdapter.ContactEntry) {
            ContactItem contact = ((ContactsAdapter.ContactEntry) entry).getItem();
            ContactsFetcher.addFavorite(getActivity(), new FavoriteContact(contactId, contact.getFormattedAddress(), entry.getLabel()));
        }
        callback.navigateTo("ContactsFavorites");
    }

    @Override
    protected void createAdapter(Contact contact) {
        adapter = new ContactsAdapter(this, contact, false, true);
    }

    @Override
    public String getScreenName() {
        return "ContactsFavoritesDetails";
    }
}
