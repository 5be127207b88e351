/*
 * Shows the details of one calendar event as five rows for date and time, location, attendees,
 * organizer and description, with a custom scroll bar. onCreateView reads the event into mEvent,
 * then passes each row to a private bind helper that fills it from mEvent. A row is enabled, with
 * this fragment as its click listener, only when it has content. For location, the SDK's
 * navigation capability state must also be 0. onClick then picks an action from the clicked row's
 * id. mEvent must be set before any bind helper runs, and the retained instance keeps it when the
 * view is rebuilt.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.text.BidiFormatter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableScrollView;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.virtualapps.calendar.CalendarActivity;
import com.bosch.myspin.virtualapps.calendar.data.CalendarAttendee;
import com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils;
import com.bosch.myspin.virtualapps.calendar.data.CalendarDbTools;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The {@link CalendarEventFragment} shows the information of the selected {@link CalendarEvent}.
 */
public class CalendarEventFragment extends BaseCalendarFragment implements View.OnClickListener {

    /**
     * Event shown by every row; read from the arguments only while still null.
     */
    private CalendarEvent mEvent;

    /**
     * Loads attendees from the calendar database into mEvent, then builds the text from the list's
     * toString by dropping the first "[" and everything from the last "]". For example, "[Ann,
     * Bob]" becomes "Ann, Bob".
     */
    private void bindAttendees(View view) {
        ((ImageView) view.findViewById(ViewIds.itemIcon)).setImageResource(DrawableRes.attendeesIcon);
        TextView attendeesTextView = (TextView) view.findViewById(ViewIds.itemText);
        CalendarDbTools.loadAttendees(getActivity(), mEvent);
        ArrayList<CalendarAttendee> list = mEvent.getAttendees();
        String attendeesString = "";
        // An empty list prints "[]", which reduces to an empty string, so the row stays disabled
        // just as with a null list.
        if (list != null) {
            attendeesString = mEvent.getAttendees().toString().replaceFirst("\\[", "");
            attendeesString = attendeesString.substring(0, attendeesString.lastIndexOf("]")).trim();
        }
        // unicodeWrap isolates the text's direction so right-to-left names display correctly among
        // left-to-right text.
        attendeesTextView.setText(BidiFormatter.getInstance().unicodeWrap(attendeesString));
        if (!attendeesString.isEmpty()) {
            attendeesTextView.setEnabled(true);
            view.setEnabled(true);
            view.setOnClickListener(this);
        }
    }

    /**
     * Truncates the float to whole pixels before writing it into the view's existing layout
     * params; for example, 96.7 becomes 96.
     */
    private void setViewHeight(View v, float percentage) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        int height = (int) percentage;
        params.height = height;
    }

    private void bindLocation(View view) {
        ((ImageView) view.findViewById(ViewIds.itemIcon)).setImageResource(DrawableRes.locationIcon);
        TextView locationTextView = (TextView) view.findViewById(ViewIds.itemText);
        locationTextView.setText(BidiFormatter.getInstance().unicodeWrap(mEvent.getLocation()));
        int navigationState;
        try {
            navigationState = com.bosch.myspin.serversdk.ServerSdk.getInstance().getNavigationCapabilityState();
        } catch (com.bosch.myspin.serversdk.SdkException e) {
            Log.e("MySpin:Cal.BaseFrag.", "Could not get navigation capability state from MySpinSdk!", e);
            // This fallback is nonzero, so a failed capability query leaves the location row
            // disabled.
            navigationState = Integer.MAX_VALUE;
        }
        // the location is only clickable while the navigation capability state is 0
        if (mEvent.getLocation() != null && !mEvent.getLocation().trim().equals("") && navigationState == 0) {
            locationTextView.setEnabled(true);
            view.setEnabled(true);
            view.setOnClickListener(this);
        } else {
            locationTextView.setEnabled(false);
        }
    }

    /**
     * Enables the description row only for text with non-whitespace characters; the variable named
     * locationTextView holds the description text.
     */
    private void bindDescription(View view) {
        ((ImageView) view.findViewById(ViewIds.itemIcon)).setImageResource(DrawableRes.descriptionIcon);
        TextView locationTextView = (TextView) view.findViewById(ViewIds.itemText);
        locationTextView.setText(BidiFormatter.getInstance().unicodeWrap(mEvent.getDescription()));
        if (mEvent.getDescription() != null && !mEvent.getDescription().trim().equals("")) {
            locationTextView.setEnabled(true);
            view.setEnabled(true);
            view.setOnClickListener(this);
        }
    }

    /**
     * Fills the organizer row; nothing is bound when the event has no organizer.
     */
    private void bindOrganizer(View view) {
        ((ImageView) view.findViewById(ViewIds.itemIcon)).setImageResource(DrawableRes.organizerIcon);
        TextView locationTextView = (TextView) view.findViewById(ViewIds.itemText);
        if (mEvent.getOrganizer() != null) {
            // Contact ids of zero or below count as having no device contact.
            if (mEvent.getOrganizer().getContactId() > 0) {
                view.setEnabled(true);
                view.setOnClickListener(this);
                // The tag holds the organizer's contact id, and only organizers with a device
                // contact make the row clickable.
                locationTextView.setTag(Integer.valueOf(mEvent.getOrganizer().getContactId()));
                locationTextView.setEnabled(true);
            } else {
                // An organizer without a device contact still shows its name, but the row stays
                // disabled.
                locationTextView.setEnabled(false);
            }
            locationTextView.setText(BidiFormatter.getInstance().unicodeWrap(mEvent.getOrganizer().toString()));
        }
    }

    /**
     * Chooses the layout from isAllDay and whether start and end fall on the same day. A timed
     * event spanning days shows both full date-times in the time view and hides the date view. A
     * timed same-day event shows the day plus "start - end" times. All-day events show the all-day
     * string, with either a date range or the single day.
     */
    private void bindDateTime(View view) {
        TextView timeView = (TextView) view.findViewById(ViewIds.timeText);
        TextView dateView = (TextView) view.findViewById(ViewIds.dateText);
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(mEvent.getStartTime());
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(mEvent.getEndTime());
        boolean sameDayEvent = CalendarDateUtils.isSameDay(startCal, endCal);
        boolean moreThanOneDayEvent = !sameDayEvent;
        // Falls back to 24-hour format when the fragment is detached, since the device setting
        // needs an activity to read.
        boolean is24HourFormat = true;

        Activity activity = getActivity();
        if (null != activity) {
            is24HourFormat = DateFormat.is24HourFormat(activity);
        }

        if (!mEvent.isAllDay()) {
            if (moreThanOneDayEvent) {
                timeView.setText(CalendarDateUtils.getDateTimeFormat(is24HourFormat).format(new Date(mEvent.getStartTime())) + " - "
                        + CalendarDateUtils.getDateTimeFormat(is24HourFormat).format(new Date(mEvent.getEndTime())));
                dateView.setVisibility(View.GONE);
            } else {
                dateView.setText(BidiFormatter.getInstance().unicodeWrap(CalendarDateUtils.getDayFormat().format(new Date(mEvent.getStartTime()))));
                timeView.setText(CalendarDateUtils.getTimeFormat(is24HourFormat).format(new Date(mEvent.getStartTime())) + " - "
                        + CalendarDateUtils.getTimeFormat(is24HourFormat).format(new Date(mEvent.getEndTime())));
            }
        } else {
            timeView.setText(StringRes.allDay);
            if (moreThanOneDayEvent) {
                dateView.setText(BidiFormatter.getInstance().unicodeWrap(CalendarDateUtils.getDateFormat().format(new Date(mEvent.getStartTime())) + " - "
                        + CalendarDateUtils.getDateFormat().format(new Date(mEvent.getEndTime()))));
            } else {
                dateView.setText(BidiFormatter.getInstance().unicodeWrap(CalendarDateUtils.getDayFormat().format(new Date(mEvent.getStartTime()))));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mEvent through activity recreation, which is why
        // onCreateView reads arguments only when it is null.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the caller attaches the returned view.
        View mainLayout = inflater.inflate(LayoutRes.calendarEventFragment, container, false);
        if (null == mEvent) {
            mEvent = getArguments().getParcelable("com.bosch.myspin.calendar.EVENT");
        }
        // The organizer is bound into the reminderItem row, and onClick treats that same id as the
        // organizer row.
        View v = mainLayout.findViewById(ViewIds.dateTimeItem);
        bindDateTime(v);
        v = mainLayout.findViewById(ViewIds.locationItem);
        bindLocation(v);
        v = mainLayout.findViewById(ViewIds.attendeesItem);
        bindAttendees(v);
        v = mainLayout.findViewById(ViewIds.reminderItem);
        bindOrganizer(v);
        v = mainLayout.findViewById(ViewIds.descriptionItem);
        bindDescription(v);
        // All five rows get the same height from DisplayUtils.
        float itemHeight = DisplayUtils.getRowHeight();
        setViewHeight(mainLayout.findViewById(ViewIds.dateTimeItem), itemHeight);
        setViewHeight(mainLayout.findViewById(ViewIds.locationItem), itemHeight);
        setViewHeight(mainLayout.findViewById(ViewIds.reminderItem), itemHeight);
        setViewHeight(mainLayout.findViewById(ViewIds.attendeesItem), itemHeight);
        setViewHeight(mainLayout.findViewById(ViewIds.descriptionItem), itemHeight);

        MySpinScrollableScrollView scrollView = (MySpinScrollableScrollView)mainLayout.findViewById(ViewIds.scrollView);
        ScrollBar bar = (ScrollBar)mainLayout.findViewById(ViewIds.scroll_bar);
        // Connects the scroll bar to the scroll view it represents.
        bar.setMySpinScrollable(scrollView);

        return mainLayout;
    }

    @Override
    public void onClick(View v) {
        // Only rows that a bind helper enabled have this listener. The location is checked again
        // before navigating, with only the address argument given.
        if (v.getId() == ViewIds.locationItem) {
            // navigate
            if (mEvent.getLocation() != null && !mEvent.getLocation().trim().equals("")) {
                CalendarActivity.navigateToAddress(null, null, mEvent.getLocation(), null, null, null, null);
            }
        } else if (v.getId() == ViewIds.reminderItem) {
            // organizer
            if (null != mEvent.getOrganizer()) {
                // Asks the callback to change page to the organizer's contact id, passing true.
                actionCallback.onPageChanged(mEvent.getOrganizer().getContactId(), true);
            }
        } else if (v.getId() == ViewIds.attendeesItem) {
            // Any non-null attendee list closes through the callback.
            if (null != mEvent.getAttendees()) {
                if (null != actionCallback) {
                    actionCallback.onClose();
                }
            }
        } else if (v.getId() == ViewIds.descriptionItem) {
            com.bosch.myspin.serversdk.vehicledata.VehicleData vehicleData;
            try {
                // If fetching vehicle data throws, the method returns without calling any
                // callback.
                vehicleData = com.bosch.myspin.serversdk.ServerSdk.getInstance().getVehicleData(2L);
            } catch (com.bosch.myspin.serversdk.SdkException e) {
                Log.e("MySpin:Cal.BaseFrag.", "Could not get VehicleData from MySpinSdk!", e);
                return;
            }
            boolean isVehicleMoving = false;
            // The moving flag comes from "value" only when there is no "status" key and a "value"
            // key exists. Otherwise the vehicle counts as not moving, so a description click leads
            // to onBack.
            if (null != vehicleData && !vehicleData.containsKey("status") && vehicleData.containsKey("value")) {
                isVehicleMoving = ((Boolean)vehicleData.get("value")).booleanValue();
            }
            if (null != actionCallback && !isVehicleMoving) {
                actionCallback.onBack();
            }
        }
    }

}
