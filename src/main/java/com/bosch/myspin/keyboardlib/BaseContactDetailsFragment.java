package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableListView;
import com.bosch.myspin.virtualapps.calendar.CalendarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of a device contact on the calendar's screen: its phone numbers, which call the
 * number after the user confirms it, and its addresses, which hand the address to the head unit's
 * navigation. The host activity gets the contact's name as title and, as {@link StatusCallback},
 * the numbers to call.
 */
public abstract class BaseContactDetailsFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected ListView listView;
    private String contactName;

    /**
     * Reads the contact and lists its phone numbers and, if asked, its addresses.
     *
     * @param view          the fragment's view, holding the list and its scroll bar
     * @param contactId     the device contact
     * @param withAddresses whether the addresses are listed after the numbers
     */
    protected void setupContactDetails(View view, int contactId, boolean withAddresses) {
        listView = (MySpinScrollableListView) view.findViewById(ViewIds.contact_details_list);
        ((ScrollBar) view.findViewById(ViewIds.scroll_bar)).setMySpinScrollable((MySpinScrollableListView) listView);
        List<ConnectionError> entries = new ArrayList<>();
        SparseArray<Contact> contacts = ContactsFetcher.getContactDetails(new int[]{contactId}, getActivity());
        Contact contact = contacts.get(contactId);
        if (contact != null) {
            contactName = contact.getDisplayName();
            entries.addAll(contact.getFavorites());
            if (withAddresses) {
                entries.addAll(contact.getRecents());
            }
            Activity activity = getActivity();
            if (activity instanceof CalendarActionListener) {
                ((CalendarActionListener) activity).onTitleChanged(contactName);
            }
        }
        listView.setAdapter(new ArrayAdapter<ConnectionError>(getActivity(), LayoutRes.contact_details_row, ViewIds.itemText, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ConnectionError entry = getItem(position);
                ((TextView) row.findViewById(ViewIds.itemText)).setText(entry.isWifiError()
                        ? entry.getSsid() : entry.getDevice().getDescription());
                ((TextView) row.findViewById(ViewIds.itemDetail)).setText(entry.isWifiError()
                        ? entry.getMessage(getContext()) : null);
                row.getLayoutParams().height = (int) DisplayUtils.getRowHeight();
                return row;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConnectionError entry = (ConnectionError) parent.getItemAtPosition(position);
        if (entry.isWifiError()) {
            onPhoneNumberClicked(entry.getSsid());
        } else if (entry.isDeviceError()) {
            ContactItem address = entry.getDevice();
            CalendarActivity.navigateToAddress(address.getPostcode(), address.getCity(), address.getStreet(), null, null,
                    address.getCountry(), address.getRegion());
        }
    }

    /**
     * Hands the number to the host, which calls it after the user confirms it.
     */
    public void onPhoneNumberClicked(String number) {
        Activity activity = getActivity();
        if (activity instanceof StatusCallback) {
            ((StatusCallback) activity).onMessage(contactName != null ? contactName : number, number);
        }
    }
}
