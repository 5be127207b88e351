/*
 * Feeds a list view with the device calendar events of one day or of a time range. setDate or
 * setRange replaces the whole event list with the result of WeekStateStore.queryEvents and
 * notifies the list. The list then reads the count, items and ids, and binds each row in getView.
 * Each row shows the event colour, the start and end times in the device's 12- or 24-hour format
 * or the all-day text, and the title, or a placeholder when the title is empty.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.v4.text.BidiFormatter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.calendar.data.WeekStateStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The events of one day in the week view: colour, time (or "all day") and title of each.
 */
public class EventListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so the list shows no rows until setDate or setRange is called. Each query
     * replaces the list as a whole and never adds to it.
     */
    private ArrayList<CalendarEvent> events = new ArrayList<>();

    public EventListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the events of the given calendar's day, read from the device calendar.
     */
    public void setDate(Calendar date) {
        // Works on a clone so that the caller's calendar keeps its time of day.
        Calendar start = (Calendar) date.clone();
        // Clearing every field below the day gives local midnight in the calendar's own time zone.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // The end is the next midnight, which also rolls over months and years. On a daylight
        // saving day the range can be 23 or 25 hours long instead of 24.
        end.add(Calendar.DAY_OF_YEAR, 1);
        setRange(start, end);
    }

    /**
     * Shows the events of the device calendar between the two calendars' times.
     */
    public void setRange(Calendar start, Calendar end) {
        // The time zone offset is taken at the start instant only. For example, a calendar in
        // UTC+1 without daylight saving passes 3600000 ms.
        events = WeekStateStore.queryEvents(context, start.getTimeInMillis(), end.getTimeInMillis(),
                start.getTimeZone().getOffset(start.getTimeInMillis()));
        // Without this call the list would keep showing the rows of the old range.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public CalendarEvent getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return events.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A row is inflated only when the list has no recycled view to reuse. The height is
            // set on that new view only, because a recycled view already has it.
            view = LayoutInflater.from(context).inflate(LayoutRes.eventListItem, parent, false);
            view.getLayoutParams().height = (int) DisplayUtils.getRowHeight();
        }
        CalendarEvent event = events.get(position);
        view.findViewById(ViewIds.eventColor).setBackgroundColor(event.getColor());
        TextView time = (TextView) view.findViewById(ViewIds.eventTime);
        if (event.isAllDay()) {
            time.setText(StringRes.allDay);
        } else {
            // The format follows the device's 24-hour setting on every bind, so a changed setting
            // shows on the next redraw.
            SimpleDateFormat format = CalendarDateUtils.getTimeFormat(DateFormat.is24HourFormat(context));
            time.setText(format.format(new Date(event.getStartTime())) + " - " + format.format(new Date(event.getEndTime())));
        }
        // A null or empty title shows the no-title string. Any other title is wrapped for
        // bidirectional text, so a right-to-left title does not reorder the text around it.
        String title = event.getTitle();
        ((TextView) view.findViewById(ViewIds.eventTitle)).setText(title == null || title.isEmpty()
                ? context.getString(StringRes.noTitle) : BidiFormatter.getInstance().unicodeWrap(title));
        return view;
    }
}
