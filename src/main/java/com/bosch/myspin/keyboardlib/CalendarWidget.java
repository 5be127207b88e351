/*
 * Home-screen widget that lists the phone's calendar events for the next 24 hours and opens the
 * calendar app when tapped. createContentView builds the views and the adapter once; onStart
 * rebuilds the rows each time the widget starts, and only when READ_CALENDAR is granted. A text
 * view shows the no-events message or the permission request whenever no rows exist.
 */
package com.bosch.myspin.keyboardlib;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;

import java.util.Calendar;

/**
 * Widget for showing the next events of the phone's calendar; a tap opens the calendar app.
 */
public class CalendarWidget extends WidgetFragment {

    private EventListAdapter events;
    private LinearLayout eventsContainer;
    private TextView emptyText;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.calendarWidget, container, false);
        rootView.setOnClickListener(this);
        TextView title = rootView.findViewById(ViewIds.eventsHeader);
        title.setText(StringRes.events_list_title);
        // The header is half a density unit high, as the contacts widget's.
        title.getLayoutParams().height = (int) (density / 2);
        eventsContainer = rootView.findViewById(ViewIds.eventsContainer);
        emptyText = rootView.findViewById(ViewIds.emptyText);
        events = new EventListAdapter(getContext());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Old rows are removed first, so that repeated starts do not stack duplicate rows.
        eventsContainer.removeAllViews();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {
            // the next 24 hours, as the calendar app's list of upcoming events starts with
            Calendar start = Calendar.getInstance();
            Calendar end = (Calendar) start.clone();
            // Adding 24 hours carries over into the next day.
            end.add(Calendar.HOUR_OF_DAY, 24);
            events.setRange(start, end);
            // the adapter fills the widget's own rows, which stack title and time to fit the cell
            for (int i = 0; i < events.getCount(); i++) {
                // A fresh widget row is inflated for each event and passed in as the view to fill,
                // so the adapter never reuses a row.
                View row = LayoutInflater.from(getContext()).inflate(LayoutRes.calendarWidgetEvent, eventsContainer, false);
                eventsContainer.addView(events.getView(i, row, eventsContainer));
            }
            emptyText.setText(StringRes.no_events);
        } else {
            emptyText.setText(StringRes.calendarPermission);
        }
        // Without permission, the permission text shows as long as the adapter has no rows.
        emptyText.setVisibility(events.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // getContext is null while the fragment is detached, and in that case the tap is ignored.
        if (getContext() != null) {
            // The calendar app opens at today's date through this intent action.
            Intent calendar = new Intent("com.bosch.myspin.ACTION_CALENDAR_DATE");
            // The current time makes the calendar open at today's date.
            calendar.putExtra("com.bosch.myspin.CALENDAR_DATE", System.currentTimeMillis());
            getContext().startActivity(calendar);
        }
    }
}
