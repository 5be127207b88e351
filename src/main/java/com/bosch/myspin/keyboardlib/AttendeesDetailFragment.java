/*
 * Lists an event's attendees, taken from a parcelable list given to newInstance, in a
 * CalendarAdapter on the inherited recycler view. A click asks the activity, as
 * CalendarAppActionCallback, to open AttendeeFragment for the attendee's contact id. The header
 * action asks the activity, as CalendarNavigator, to close the detail.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.calendar.CalendarAppActionCallback;
import com.bosch.myspin.virtualapps.calendar.CalendarNavigator;
import com.bosch.myspin.virtualapps.calendar.data.CalendarAttendee;

import java.util.ArrayList;

/**
 * The attendees of an event; an attendee who is a device contact opens the contact's details.
 * The host implements {@link CalendarAppActionCallback} and {@link CalendarNavigator}.
 */
public class AttendeesDetailFragment extends ScrollableListFragment implements ScrollItemListener<CalendarAttendee> {

    private static final String ATTENDEES = "CalendarEventAttendees";

    private ArrayList<CalendarAttendee> attendees;

    public static AttendeesDetailFragment newInstance(ArrayList<CalendarAttendee> attendees) {
        AttendeesDetailFragment fragment = new AttendeesDetailFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ATTENDEES, attendees);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        attendees = getArguments().getParcelableArrayList(ATTENDEES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView runs first so that the inherited title, action button and list views
        // are in place before they are set up below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(StringRes.attendees);
        actionButton.setImageResource(DrawableRes.actionIcon);
        actionButton.setBackground(ContextCompat.getDrawable(getActivity(), DrawableRes.header_icon_background));
        // Up and down focus point at the list itself, so key navigation doesn't leave the list at
        // either end.
        recyclerView.setNextFocusUpId(recyclerView.getId());
        recyclerView.setNextFocusDownId(recyclerView.getId());
        CalendarAdapter adapter = new CalendarAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(attendees);
        return view;
    }

    @Override
    public void onItemClick(CalendarAttendee attendee) {
        Context context = getActivity();
        // A host without the callback only gets a logged error; the click does nothing else.
        if (context instanceof CalendarAppActionCallback) {
            ((CalendarAppActionCallback) context).showFragment(AttendeeFragment.newInstance(attendee.getContactId()));
        } else {
            Log.e("MySpin:CalAttendees", context + " must implement CalendarAppActionCallback");
        }
    }

    /**
     * The action button closes the detail through the host, which is cast to CalendarNavigator
     * without a check.
     */
    @Override
    protected void onActionClicked() {
        ((CalendarNavigator) getActivity()).closeDetail();
    }

    @Override
    protected boolean restoreFocus() {
        // Only under focus control: if the superclass can't restore the focus, the list takes it.
        boolean focused = baseActivity.isFocusControlActive();
        if (focused && !super.onFocusRestore(true)) {
            recyclerView.requestFocus();
        }
        // Always returns true, including in touch mode when nothing is focused.
        return true;
    }

    @Override
    public String getScreenName() {
        return "EventAttendees";
    }
}
