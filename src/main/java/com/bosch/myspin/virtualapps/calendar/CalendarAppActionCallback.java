package com.bosch.myspin.virtualapps.calendar;

import com.bosch.myspin.keyboardlib.BaseFragment;

/**
 * The two-wheeler calendar's host as its event list and event details see it.
 */
public interface CalendarAppActionCallback {

    /** Shows the fragment in place of the current screen; back returns to the current one. */
    void showFragment(BaseFragment fragment);

    /** Hands the event's place to the head unit's navigation. */
    void openLocation(String location);

    /** The header's action of the event details: closes them. */
    void onHeaderActionClicked();
}
