/*
 * Shows calendar attendees in a scrollable list built from the fragment arguments, each row with a
 * name and an asynchronously loaded contact photo. The fragment is retained, but its adapter lives
 * only as long as each view: it is built in onCreateView when missing and cleared in
 * onDestroyView. Tapping a row whose attendee has a positive contact id passes that id to
 * actionCallback. The scroll position is written to static fields in onPause and applied in
 * onResume, so every instance shares it until resetScrollState clears it.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableListView;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.virtualapps.calendar.data.CalendarAttendee;
import com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils;
import com.bosch.myspin.virtualapps.common.photo.ContactPhotoTask;

import java.util.ArrayList;

public class CalendarAttendeesFragment extends BaseCalendarFragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so the saved position survives the fragment instance and is shared by all of them
     * until resetScrollState zeroes it.
     */
    private static int savedFirstVisiblePosition = 0;
    private static int savedTopOffset = 0;

    private MySpinScrollableListView listView;
    private AttendeeAdapter adapter;

    public static void resetScrollState() {
        savedFirstVisiblePosition = 0;
        savedTopOffset = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its arguments across configuration changes; the adapter is
        // released with each view so it never holds a destroyed Activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.CALENDAR_ATTENDEES, container, false);
        listView = (MySpinScrollableListView)rootView.findViewById(ViewIds.ATTENDEE_LIST);
        // The adapter is rebuilt from the arguments whenever it is missing, e.g. after a new view.
        if (this.adapter == null) {
            final ArrayList<CalendarAttendee> attendees = getArguments().getParcelableArrayList("com.bosch.myspin.calendar.ATTENDEES");
            this.adapter = new AttendeeAdapter(getActivity(), attendees);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setSmoothScrollbarEnabled(true);
        final ScrollBar scrollBar = (ScrollBar)rootView.findViewById(ViewIds.scroll_bar);
        scrollBar.setMySpinScrollable(listView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CalendarAttendee attendee = adapter.getItem(position);
        // A null item or a contact id of zero or less gives 0, which fails the check below, so
        // such rows do nothing when tapped.
        final int contactId = attendee == null ? 0 : attendee.getContactId();
        if (contactId > 0 && actionCallback != null) {
            actionCallback.onPageChanged(contactId, false);
        }
    }

    @Override
    public void onPause() {
        savedFirstVisiblePosition = listView.getFirstVisiblePosition();
        // Pixel offset of the first visible child; e.g. -20 when 20 px of that row have scrolled
        // off the top. With no children it stays 0, so the restore in onResume lands on the saved
        // row's top edge.
        savedTopOffset = listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the saved row back at the saved offset; with the reset values 0 and 0 the list
        // starts at the top.
        listView.setSelectionFromTop(savedFirstVisiblePosition, savedTopOffset);
    }

    private static class AttendeeAdapter extends ArrayAdapter<CalendarAttendee> {
        private AttendeeAdapter(final Context context, final ArrayList<CalendarAttendee> attendees) {
            super(context, LayoutRes.ATTENDEE_ITEM, ViewIds.ATTENDEE_NAME, attendees);
        }

        @Override
        public boolean isEnabled(int position) {
            final CalendarAttendee attendee = getItem(position);
            // Rows without a positive contact id are disabled, so the list view does not deliver
            // clicks for them, and the name at the end of getView is drawn disabled.
            return attendee != null && attendee.getContactId() > 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ArrayAdapter inflates or reuses the ATTENDEE_ITEM layout and writes the item's
            // toString into the ATTENDEE_NAME text view.
            final View view = super.getView(position, convertView, parent);
            final TextView textView = (TextView) view.findViewById(ViewIds.ATTENDEE_NAME);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimension(DimenRes.ATTENDEE_NAME_SIZE));
            final ImageView contactPhoto = (ImageView) view.findViewById(ViewIds.ATTENDEE_AVATAR);
            final CalendarAttendee attendee = getItem(position);
            if (attendee != null) {
                final int contactId = attendee.getContactId();
                // A new photo task starts on every bind, including for recycled rows, and runs on
                // the shared thread pool so several rows load in parallel.
                final ContactPhotoTask contactPhotoTask = new ContactPhotoTask(getContext(),
                        contactPhoto, contactId);
                contactPhotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            final double ratio = DisplayUtils.getRowHeight();
            // Example: a row height of 100 gives a 90 px square photo with a 5 px left margin, so
            // photo plus margin take 95 px.
            final int dimension = (int) (0.9 * ratio);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactPhoto
                    .getLayoutParams();
            params.height = dimension;
            params.width = dimension;
            contactPhoto.setMaxWidth(dimension);
            params.setMargins((int) (0.05 * ratio), 0, 0, 0);
            textView.setEnabled(isEnabled(position));
            CalendarDateUtils.applyFonts(view);
            return view;
        }
    }
}
