/*
 * Reuses the favourites screen with a removal adapter and its own title. Each click removes that
 * favourite and reloads the list. If favourites remain, the adapter is refreshed; if none remain,
 * the screen pops itself.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.virtualapps.contacts.adapter.FavoriteMenuAdapter;

import java.util.ArrayList;

/**
 * The favourites to remove: every favourite can be clicked, and a click removes it. With the last
 * one gone the screen closes.
 */
public class ContactsList extends ContactsFavoritesFragment {

    @Override
    protected void createAdapter() {
        adapter = new FavoriteMenuAdapter(this, false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The title is set after super.onCreateView, which this code relies on to have set
        // titleView.
        titleView.setText(getResources().getString(StringRes.contacts_favorites_remove_title));
        return view;
    }

    @Override
    public void onItemClick(FavoriteContact item) {
        ContactsFetcher.removeFavorite(getActivity(), item);
        // The list is read again from the fetcher rather than edited in memory, so the adapter
        // shows what is actually stored after the removal.
        ArrayList<FavoriteContact> favorites = ContactsFetcher.getFavorites(getActivity(), -1);
        if (favorites.isEmpty()) {
            contactsCallback.popFragment();
        } else {
            adapter.setData(favorites);
        }
    }

    @Override
    public String getScreenName() {
        return "ContactsFavoritesRemove";
    }
}
