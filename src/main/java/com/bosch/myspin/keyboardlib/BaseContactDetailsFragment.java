/*
 * Builds one contact's detail list once a subclass calls setupContactDetails with its view, and
 * acts as the list's own click listener. Clicks are dispatched by entry kind: call entries go
 * through onPhoneNumberClicked to the host, and address entries go straight to
 * CalendarActivity.navigateToAddress. contactName is set while the list is built and reused when a
 * number is passed on.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableListView;
import com.bosch.myspin.virtualapps.calendar.CalendarActivity;

/**
 * The details of a device contact on the calendar's screen: its phone numbers, which call the
 * number after the user confirms it, and its addresses, which hand the address to the head unit's
 * navigation. The host activity gets the contact's name as title and, as {@link StatusCallback},
 * the numbers to call.
 */
public abstract class BaseContactDetailsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Protected so subclasses can reach the list after setup; it is null until setupContactDetails
     * runs.
     */
    protected ListView listView;
    /**
     * Stays null when the contact is not found; onPhoneNumberClicked then sends the number in its
     * place.
     */
    private String contactName;

    /**
     * Reads the contact and lists it in a {@link ContactAdapter}: a header, its phone numbers, its
     * addresses and, if asked, its e-mail addresses.
     *
     * @param view                the fragment's view, holding the list and its scroll bar
     * @param contactId           the device contact
     * @param addExternalContacts whether the e-mail addresses are listed after the addresses
     */
    protected void setupContactDetails(View view, int contactId, boolean addExternalContacts) {
        listView = (MySpinScrollableListView) view.findViewById(ViewIds.contact_details_list);
        ((ScrollBar) view.findViewById(ViewIds.scroll_bar)).setMySpinScrollable((MySpinScrollableListView) listView);
        // Fetches with an array of one id, then takes the contact back out of the result, which is
        // keyed by id.
        SparseArray<Contact> contacts = ContactsFetcher.getContactDetails(new int[]{contactId}, getActivity());
        Contact contact = contacts.get(contactId);
        // A missing contact leaves the list without an adapter and the title unchanged, but the
        // click listener below is still set.
        if (contact != null) {
            contactName = contact.getDisplayName();
            Activity activity = getActivity();
            // The host gets the title only if it implements CalendarActionListener.
            if (activity instanceof CalendarActionListener) {
                ((CalendarActionListener) activity).onTitleChanged(contactName);
            }
            listView.setAdapter(new ContactAdapter(getActivity(), contact, addExternalContacts));
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every item is cast to ConnectionError; an entry of neither kind below is ignored.
        ConnectionError entry = (ConnectionError) parent.getItemAtPosition(position);
        if (entry.isWifiError()) {
            // An entry whose isWifiError holds passes its getSsid value on as the number.
            onPhoneNumberClicked(entry.getSsid());
        } else if (entry.isDeviceError()) {
            ContactItem address = entry.getDevice();
            // The device item's address fields go to navigation, with the two null arguments in
            // their places.
            CalendarActivity.navigateToAddress(address.getPostcode(), address.getCity(), address.getStreet(), null, null,
                    address.getCountry(), address.getRegion());
        }
    }

    /**
     * Hands the number to the host, which calls it after the user confirms it.
     */
    public void onPhoneNumberClicked(String number) {
        Activity activity = getActivity();
        // A host that does not implement StatusCallback gets nothing. Example: with contactName
        // null and number "123", the host receives ("123", "123").
        if (activity instanceof StatusCallback) {
            ((StatusCallback) activity).onMessage(contactName != null ? contactName : number, number);
        }
    }
}
