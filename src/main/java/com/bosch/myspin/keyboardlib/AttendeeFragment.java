package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.calendar.CalendarNavigator;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fragment which shows the contact details of the specified attendee.
 * Input parameter is an int ID, because we reference by ID but not by
 * "Attendee" domain object.
 * <p>
 * To obtain an instance of this fragment please use
 * {@link #newInstance(int)}.
 */
public class AttendeeFragment extends ScrollableListFragment implements ScrollItemListener<ConnectionError> {

    private static final String TAG = "MySpin:CalAttendee";

    /**
     * Argument name for the contact ID
     */
    private static final String CALENDAR_EVENT_ATTENDEE_CONTACT_ID = "CalendarEventAttendeeContactID";

    /**
     * Id of the contact which will be displayed
     */
    private int contactId;

    /**
     * The attendee contact being displayed
     */
    private Contact attendeeSource;

    /**
     * Listener reacting on the user navigation
     */
    private CalendarNavigator listener;

    /**
     * Adapter for this fragment.
     */
    private ScreenListAdapter adapter;

    /**
     * The id travels in the arguments bundle because the framework restores arguments when it
     * recreates the fragment; onCreate reads it back.
     */
    public static AttendeeFragment newInstance(final int contactID) {
        AttendeeFragment attendeeFragment = new AttendeeFragment();

        Bundle args = new Bundle();
        args.putInt(CALENDAR_EVENT_ATTENDEE_CONTACT_ID, contactID);
        attendeeFragment.setArguments(args);

        return attendeeFragment;
    }

    @Override
    public String getScreenName() {
        return "EventAttendee";
    }

    /**
     * Find the attendee source by the given attendee contact ID.
     *
     * @return {@link Contact} attendee source, or {@code null} if not found
     */
    private Contact findAttendeeSource() {
        // Throws if the fragment is not attached, because getContext() is then null.
        SparseArray<Contact> attendeesToShow =
                ContactsFetcher.getContactDetails(new int[]{this.contactId}, Objects.requireNonNull(getContext()));
        // Only an exact single match is accepted; an empty result or any other size yields null.
        if (attendeesToShow.size() == 1) {
            return attendeesToShow.get(this.contactId);
        }
        return null;
    }

    /**
     * Return if the "focus restore" was successful.
     */
    @Override
    public boolean onFocusRestore(boolean emptySearch) {
        // With a non-empty search, the base class alone decides; the list fallback below applies
        // only to an empty search.
        if (!emptySearch) {
            return super.onFocusRestore(false);
        }

        // fall back to the list when the base class could not restore the focus
        if (!super.onFocusRestore(true)) {
            recyclerView.requestFocus();
        }
        return true;
    }

    @Override
    protected boolean restoreFocus() {
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    protected void onActionClicked() {
        // close detail
        listener.closeDetail();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement CalendarNavigator; otherwise listener stays null and closing,
        // navigating or the missing-contact path in onResume will throw NullPointerException.
        if (context instanceof CalendarNavigator) {
            listener = (CalendarNavigator) context;
        } else {
            Log.e(TAG, context.toString()
                    + " must implement CalendarAppActionCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance(int); without arguments getArguments() is null.
        contactId = getArguments().getInt(CALENDAR_EVENT_ATTENDEE_CONTACT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // clear search text
        titleView.setText("");

        // Ducati Specific
        Context context = Objects.requireNonNull(getActivity());
        // The text color is chosen by comparing the host package name against one fixed value;
        // every other package gets the default color.
        if (context.getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
            titleView.setTextColor(ContextCompat.getColor(context, ColorRes.title_ducati));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, ColorRes.title_default));
        }
        actionButton.setImageResource(DrawableRes.actionIcon);
        actionButton.setBackground(ContextCompat.getDrawable(getActivity(), DrawableRes.header_icon_background));
        scrollBar.setThumbColor(ContextCompat.getColor(getActivity(), ColorRes.scrollbar_thumb));

        // keep the focus inside the list when moving up or down
        recyclerView.setNextFocusUpId(recyclerView.getId());
        recyclerView.setNextFocusDownId(recyclerView.getId());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built once, so returning to this fragment does not fetch the contact
        // again.
        if (null == adapter) {
            attendeeSource = findAttendeeSource();
            if (null != attendeeSource) {
                boolean locationIsSet = ContactAdapter.isNavigationAvailable();
                adapter = new ScreenListAdapter(this, attendeeSource, locationIsSet);
                // The insertion order (phones, then emails, then addresses) is the order the rows
                // appear in.
                ArrayList<ConnectionError> appearsOn = new ArrayList<>();
                appearsOn.addAll(attendeeSource.getFavorites());
                appearsOn.addAll(attendeeSource.getSuggestions());
                appearsOn.addAll(attendeeSource.getRecents());
                recyclerView.setAdapter(adapter);
                adapter.setData(appearsOn);
                adapter.notifyDataSetChanged();
            } else {
                Log.w(TAG, "Attendee contact with ID: " + contactId
                        + " unavailable");
                // An unknown id closes the detail screen instead of showing an empty list.
                listener.closeDetail();
            }
        }
    }

    @Override
    public void onItemClick(ConnectionError connectionError) {
        // Device errors navigate and Wi-Fi errors open the contact; any other kind is ignored.
        if (connectionError.isDeviceError()) {
            listener.navigateTo(connectionError.getDevice());
        } else if (connectionError.isWifiError()) {
            // attendeeSource is non-null here because items exist only after onResume found the
            // contact.
            listener.openContact(attendeeSource.getContactId(), connectionError.getSsid());
        }
    }
}
