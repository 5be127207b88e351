/*
 * Gives calendar fragments an actionCallback, taken from the host activity on attach if it
 * implements CalendarActionListener; otherwise only an error is logged and the field stays null.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

abstract class BaseCalendarFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CalendarActionListener) {
            actionCallback = (CalendarActionListener) activity;
        } else {
            Log.e("MySpin:Cal.BaseFrag.", activity.toString() + " must implement CalendarFragmentActionCallback");
        }
    }

    protected CalendarActionListener actionCallback;
}
