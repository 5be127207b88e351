/*
 * Shows the details of one contact, whose id comes in through the fragment arguments. onAttach
 * stores the host activity as the callback, and onCreate reads the id. On its first resume the
 * fragment looks up the contact and fills the list, or asks the host to pop the fragment if the
 * contact cannot be found. Clicks on list entries are passed to the host, which either shows a
 * notice or navigates to an address. The focus overrides keep keyboard or controller focus inside
 * the list.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.contacts.ContactsHost;
import com.bosch.myspin.virtualapps.contacts.adapter.ContactsAdapter;

/**
 * A fragment of the virtual contacts application to display details for a contact.
 */
public class ContactsDetailsFragment extends ScrollableListFragment implements ScrollItemListener<ContactsAdapter.Entry> {

    /**
     * Creates new instance of ContactsDetailsFragment class with given constructor arguments.
     * @param contactId Id of the contact for which the details will be displayed (if null passed, no arguments are set)
     * @return the newly created ContactsDetailsFragment instance
     */
    public static ContactsDetailsFragment newInstance(Integer contactId) {
        ContactsDetailsFragment fragment = new ContactsDetailsFragment();
        // A null id leaves the arguments unset, so contactId keeps its default of -1.
        if (contactId != null) {
            Bundle args = new Bundle();
            args.putInt("ContactId", contactId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    protected int contactId = -1;
    protected ContactsAdapter adapter;

    /**
     * Set in onAttach only when the context implements ContactsHost, and stays null otherwise.
     */
    protected ContactsHost callback;

    @Override
    public boolean onFocusRestore(boolean forward) {
        // Going forward, the superclass restore is tried first, and the list takes focus if it
        // fails; the method reports true in either direction.
        if (forward) {
            if (!super.onFocusRestore(true)) {
                recyclerView.requestFocus();
            }
        } else {
            super.onFocusRestore(false);
        }
        return true;
    }

    @Override
    public boolean restoreFocus() {
        // Whether focus control is active decides the direction passed to onFocusRestore.
        final boolean direction = baseActivity.isFocusControlActive();
        return onFocusRestore(direction);
    }

    @Override
    protected void onActionClicked() {
        callback.popFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContactsHost) {
            callback = (ContactsHost) context;
        } else {
            Log.e("MySpin:ContactsDetails", context.toString()
                    + " must implement ContactsVirtualAppActionCallback");
        }
    }

    @Override
    public String getScreenName() {
        return "ContactsDetails";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            contactId = args.getInt("ContactId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText("");

        scrollBar.setThumbColor(ContextCompat.getColor(getActivity(), ColorRes.contacts_scrollbar_thumb));
        actionButton.setImageResource(DrawableRes.action_button_icon);
        actionButton.setBackground(ContextCompat.getDrawable(getActivity(), DrawableRes.action_button_background));
        // Keep the focus on the list when moving up or down.
        recyclerView.setNextFocusUpId(recyclerView.getId());
        recyclerView.setNextFocusDownId(recyclerView.getId());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built only on the first resume; later resumes keep the existing one and
        // do not fetch the contact again.
        if (adapter == null) {
            // Find the contact for this contact identifier:
            final SparseArray<Contact> contacts = ContactsFetcher.getContactDetails(new int[] {contactId}, getActivity());
            // Exactly one result is needed; any other size, including an empty result, pops this
            // fragment.
            if (contacts.size() == 1) {
                // The fetched SparseArray is keyed by contact id, so the entry is read with the
                // same id that was requested.
                createAdapter(contacts.get(contactId));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                Log.w("MySpin:ContactsDetails", "Contact with id: " + contactId + " unavailable");
                callback.popFragment();
            }
        }
    }

    /**
     * Creates the contacts adapter (displayed content).
     * @param contact The contact to display
     */
    protected void createAdapter(Contact contact) {
        adapter = new ContactsAdapter(this, contact, true, false);
    }

    @Override
    public void onItemClick(ContactsAdapter.Entry item) {
        // Focus state is saved before the host acts on the click.
        saveFocusState();
        if (item instanceof ContactsAdapter.PairEntry) {
            final ContactsAdapter.PairEntry pairEntry = (ContactsAdapter.PairEntry) item;
            // A PairEntry holds a Pair of two Strings, and its first and second values become the
            // notice arguments.
            final Pair pair = (Pair) pairEntry.getItem();
            callback.showNotice((String) pair.first, (String) pair.second);
        } else if (item instanceof ContactsAdapter.ContactEntry) {
            final ContactsAdapter.ContactEntry contactEntry = (ContactsAdapter.ContactEntry) item;
            // A ContactEntry supplies the ContactItem used for navigation; entries of any other
            // type are ignored.
            ContactItem contactItem = (contactEntry).getItem();
            callback.navigateToAddress(contactItem);
        }
    }

}
