/*
 * Contact details screen that builds its list with a ContactSuggestionAdapter using flags true and
 * false and reports the screen name ContactsTwoWheelerDetails. newInstance stores the id under
 * ContactId only when it is non-null; a null id leaves the fragment without arguments.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.virtualapps.contacts.adapter.ContactSuggestionAdapter;

public class ContactDetailsFragment extends ContactsDetailsFragment {

    public static ContactDetailsFragment newInstance(Integer id) {
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        if (id != null) {
            Bundle args = new Bundle();
            args.putInt("ContactId", id.intValue());
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void createAdapter(Contact contact) {
        this.adapter = new ContactSuggestionAdapter(this, contact, true, false);
    }

    @Override
    public String getScreenName() {
        return "ContactsTwoWheelerDetails";
    }
}
