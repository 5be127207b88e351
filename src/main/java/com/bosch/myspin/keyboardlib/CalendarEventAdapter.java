/*
 * Backs a scrolling list of calendar events with two row types: one event row per loaded event,
 * followed by a single range row while fewer than maxItems events are loaded. Event rows are built
 * by BaseEventViewHolder, which formats each time against referenceDate. The range row is an
 * anonymous DurationViewHolder that shows rangeEnd. Callers set the range with setRange and the
 * events with setEvents, and clicks come back to the listener as an EventSelection or a
 * TimeSelection.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The upcoming events of a time range, one row each; while they don't fill the list, a last row
 * names the end of the range and offers to look further ahead.
 */
public class CalendarEventAdapter extends ScrollAdapter<CalendarEvent, CalendarEventAdapter.SelectionItem<?>> {

    /**
     * View types; any position at or past the event count uses TYPE_RANGE.
     */
    private static final int TYPE_EVENT = 2;
    private static final int TYPE_RANGE = 3;

    protected final boolean use24HourFormat;
    protected final int maxItems;
    /** Start of the loaded range: events on this day show their time only, later ones their day too. */
    protected long referenceDate = System.currentTimeMillis();
    /**
     * Equal to referenceDate until setRange is called, so the range row first shows the current
     * time.
     */
    protected long rangeEnd = referenceDate;

    /**
     * @param maxItems the number of events that fill the list; below it the range row is shown
     */
    public CalendarEventAdapter(ScrollItemListener<SelectionItem<?>> listener, boolean use24HourFormat, int maxItems) {
        super(listener);
        this.use24HourFormat = use24HourFormat;
        this.maxItems = maxItems;
    }

    /** What a click on a row selects. */
    public static class SelectionItem<T> {
        protected final T value;

        public SelectionItem(T value) {
            this.value = value;
        }
    }

    /** A click on an event. */
    public static class EventSelection extends SelectionItem<CalendarEvent> {
        public EventSelection(CalendarEvent event) {
            super(event);
        }

        public CalendarEvent getEvent() {
            return value;
        }
    }

    /** A click on the range row: the end of the range shown so far. */
    public static class TimeSelection extends SelectionItem<Long> {
        public TimeSelection(long rangeEnd) {
            super(rangeEnd);
        }
    }

    public boolean hasItems() {
        // False both before any data is set and for an empty list.
        return items != null && !items.isEmpty();
    }

    /**
     * Event holders copy referenceDate when they are created, so a later call only affects holders
     * created afterwards; the range row reads rangeEnd each time it binds or is clicked.
     */
    public void setRange(long startMillis, long endMillis) {
        referenceDate = startMillis;
        rangeEnd = endMillis;
    }

    public void setEvents(ArrayList<CalendarEvent> events) {
        setData(events);
    }

    private boolean hasRangeRow() {
        // With no data there is no range row. With maxItems 5, three events show the row and five
        // events hide it; with maxItems 0 it never appears.
        return items != null && items.size() < maxItems;
    }

    @Override
    public int getItemCount() {
        // For example, three events with maxItems 5 give four rows, the last one being the range
        // row.
        return super.getItemCount() + (hasRangeRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < super.getItemCount() ? TYPE_EVENT : TYPE_RANGE;
    }

    @Override
    public long getItemId(int position) {
        // The event id and start time are combined so that entries sharing an id but starting at
        // different times differ; for example, id 7 starting at 1000 gives 7 * 31 + 1000 = 1217.
        // The range row always gets -2.
        return position < super.getItemCount() ? items.get(position).getId() * 31 + items.get(position).getStartTime() : -2;
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<CalendarEvent, SelectionItem<?>> holder, int position) {
        // The range row is bound with a null event, which its bind never reads.
        holder.bind(holder.itemView.getContext(), position < super.getItemCount() ? items.get(position) : null, listener);
    }

    @Override
    public ScrollViewHolder<CalendarEvent, SelectionItem<?>> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EVENT) {
            return new BaseEventViewHolder((ConstraintLayoutWithDisableState) inflater.inflate(LayoutRes.calendarEventDetailItem,
                    parent, false), referenceDate, use24HourFormat, false);
        }
        // Anonymous subclass with at most two lines of text; its bind replaces the no-events text
        // with the end of the range.
        return new DurationViewHolder(inflater.inflate(LayoutRes.calendarEmptyItem, parent, false), 2) {
            @Override
            public void bind(Context context, CalendarEvent event, ScrollItemListener<SelectionItem<?>> itemListener) {
                // Stores the listener that onClick uses.
                listener = itemListener;
                textView.setText(context.getString(StringRes.calendarUntil,
                        CalendarDateUtils.getDateTimeFormat(use24HourFormat).format(new Date(rangeEnd))));
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Reports the range end current at click time.
                listener.onItemClick(new TimeSelection(rangeEnd));
            }
        };
    }

    /**
     * An event row: its time, title and place; a click selects the event.
     */
    static class BaseEventViewHolder extends ScrollViewHolder<CalendarEvent, SelectionItem<?>> {
        protected final TextView titleView;
        protected final TextView timeView;
        protected final long referenceDate;
        protected final boolean use24HourFormat;
        protected CalendarEvent event;
        private final TextView detailView;

        /**
         * @param showDetail whether the place is left to a subclass (true) or shown here (false)
         */
        BaseEventViewHolder(ConstraintLayoutWithDisableState layout, long referenceDate, boolean use24HourFormat,
                            boolean showDetail) {
            super(layout);
            this.referenceDate = referenceDate;
            this.use24HourFormat = use24HourFormat;
            titleView = (TextView) layout.findViewById(ViewIds.eventTitle);
            timeView = (TextView) layout.findViewById(ViewIds.eventTime);
            // When showDetail is true, detailView stays null and bind leaves the place alone.
            detailView = showDetail ? null : (TextView) layout.findViewById(ViewIds.detailText);
            // Made focusable so the row can take focus on its own.
            layout.setFocusable(true);
        }

        @Override
        public void bind(Context context, CalendarEvent event, ScrollItemListener<SelectionItem<?>> itemListener) {
            this.event = event;
            this.listener = itemListener;
            BidiFormatter bidi = BidiFormatter.getInstance();
            String title = event.getTitle();
            // A null or empty title falls back to the noTitle string; other text is bidi-wrapped
            // so that right-to-left titles keep their direction among left-to-right text.
            titleView.setText(title == null || title.isEmpty() ? context.getString(StringRes.noTitle) : bidi.unicodeWrap(title));
            timeView.setText(bidi.unicodeWrap(formatTime(context, event)));
            if (detailView != null) {
                detailView.setText(event.getDetailText() == null ? "" : bidi.unicodeWrap(event.getDetailText()));
            }
            itemView.setOnClickListener(this);
        }

        /**
         * Chooses the format by whether the event starts on the same calendar day as
         * referenceDate, with both dates in the default time zone.
         */
        private String formatTime(Context context, CalendarEvent event) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(event.getStartTime());
            Calendar reference = Calendar.getInstance();
            reference.setTimeInMillis(referenceDate);
            boolean sameDay = CalendarDateUtils.isSameDay(start, reference);
            if (event.isAllDay()) {
                String allDay = context.getString(StringRes.allDay);
                // An all-day event on the reference day shows only the all-day label; on a later
                // day the label is preceded by its date.
                return sameDay ? allDay : CalendarDateUtils.getDateRangeFormat().format(new Date(event.getStartTime())) + " " + allDay;
            }
            // A timed event on the reference day shows only its time; otherwise it shows date and
            // time.
            SimpleDateFormat format = sameDay ? CalendarDateUtils.getTimeFormat(use24HourFormat)
                    : CalendarDateUtils.getDateTimeFormat(use24HourFormat);
            return format.format(new Date(event.getStartTime()));
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(new EventSelection(event));
        }
    }

    /**
     * A row of text only, without an event: by itself it tells that there are no events.
     */
    static class DurationViewHolder extends ScrollViewHolder<CalendarEvent, SelectionItem<?>> {
        protected final TextView textView;

        /**
         * @param maxLines the lines of text the row shows at most
         */
        DurationViewHolder(View itemView, int maxLines) {
            super(itemView);
            textView = (TextView) itemView.findViewById(ViewIds.empty_text);
            textView.setMaxLines(maxLines);
        }

        @Override
        public void bind(Context context, CalendarEvent event, ScrollItemListener<SelectionItem<?>> itemListener) {
            // Ignores the event and the listener. No click listener is set here, so the empty
            // onClick is never reached through this bind.
            textView.setText(StringRes.no_events);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
