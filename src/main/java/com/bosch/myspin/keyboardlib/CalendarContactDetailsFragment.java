/*
 * Shows a contact's details through the base fragment and reports each tapped phone number to the
 * hosting activity as its new title. The contact id comes from the fragment arguments in
 * onCreateView. The list's first visible row and offset are saved in onPause and restored in
 * onResume. Both the id and the scroll values are static, so they stay set until resetScrollState
 * or resetState clears them.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contact id and scroll state are static, so they survive fragment recreation and are shared by
 * all instances until resetState is called.
 */
public class CalendarContactDetailsFragment extends BaseContactDetailsFragment {
    /**
     * -1 means no contact has been chosen yet.
     */
    private static int contactId = -1;

    private CalendarActionListener callback;
    private static int scrollPosition = 0;
    private static int scrollOffset = 0;

    /**
     * Clears only the scroll values and keeps the contact id, so the next list opens at the top of
     * the same contact.
     */
    public static void resetScrollState() {
        scrollPosition = 0;
        scrollOffset = 0;
    }

    public static void resetState() {
        resetScrollState();
        // Also clears the id, so the next instance created without an argument starts with no
        // contact.
        contactId = -1;
    }

    @Override
    public void onPhoneNumberClicked(String number) {
        super.onPhoneNumberClicked(number);
        // Relies on onAttach having stored a CalendarActionListener.
        callback.onTitleChanged(number);
    }

    /**
     * The callback stays null if the activity does not implement CalendarActionListener; a later
     * phone-number click would then throw NullPointerException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof CalendarActionListener) {
            callback = (CalendarActionListener) activity;
        } else {
            Log.e("MySpin:ContactDetails", activity.toString()
                    + " must implement CalendarFragmentActionCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // receive contact id
        if(getArguments() != null && getArguments().containsKey("com.bosch.myspin.calendar.KEY_CALENDAR_CONTACT_DETAILS")){
            // Without the argument, the id left by the previous instance (or -1) is used.
            contactId = getArguments().getInt("com.bosch.myspin.calendar.KEY_CALENDAR_CONTACT_DETAILS");
        }

        View view = inflater.inflate(LayoutRes.fragment_contact_details, container, false);
        setupContactDetails(view, contactId, true);
        return view;
    }

    @Override
    public void onPause() {
        // Saves the first visible row and its pixel offset so onResume can restore the exact
        // scroll position; offset is 0 when the list has no children.
        scrollPosition = listView.getFirstVisiblePosition();
        scrollOffset = (listView.getChildCount() > 0) ? listView.getChildAt(0).getTop() : 0;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the list is restored to the row and pixel offset saved in
        // onPause, or to the top after a reset.
        listView.setSelectionFromTop(scrollPosition, scrollOffset);
    }
}
