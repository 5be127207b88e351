/*
 * Shows an event's details as a list of fixed-height rows for time, location, organizer, attendees
 * and description. getItemViewType maps each item's type to a view type number, and
 * onCreateViewHolder turns that number back into a holder, so the two must stay in step. The time
 * row picks its formats by whether the event is all-day and whether it stays within one day. The
 * other rows share a base holder that reads text, icon and actionability from the subclass after
 * its bind has copied them from the item. Only actionable rows report clicks to the listener as a
 * DetailSelection.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.calendar.data.CalendarAttendee;
import com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adapter for the detailed information of an event.
 * <p>
 * This adapter can display which part of the event is not available.
 */
public class EventDetailAdapter extends ScrollAdapter<ListItem, EventDetailAdapter.DetailSelection> {

    /**
     * Passed to every TimeViewHolder to choose between 24-hour and 12-hour time formats.
     */
    private final boolean use24HourFormat;

    /**
     * Constructor
     * @param listener the item selection listeners
     * @param use24HourFormat {@code true} if we should use 24h format
     */
    public EventDetailAdapter(ScrollItemListener<DetailSelection> listener, boolean use24HourFormat) {
        super(listener);
        this.use24HourFormat = use24HourFormat;
    }

    /**
     * Sent to the listener on a click, carrying only which kind of row was chosen.
     */
    public static class DetailSelection {
        private final ItemType type;

        public DetailSelection(ItemType type) {
            this.type = type;
        }

        public ItemType getType() {
            return type;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each item's stable id rather than from its position.
        return items.get(position).getStableId();
    }

    @Override
    public int getItemViewType(int position) {
        // TIME, LOCATION, ORGANIZER, ATTENDEES and DESCRIPTION become 0 to 4, and these numbers
        // must match the branches of onCreateViewHolder; any other type throws.
        ListItem entry = items.get(position);
        if (entry.getType() == ItemType.TIME) {
            return 0;
        }
        if (entry.getType() == ItemType.LOCATION) {
            return 1;
        }
        if (entry.getType() == ItemType.ORGANIZER) {
            return 2;
        }
        if (entry.getType() == ItemType.ATTENDEES) {
            return 3;
        }
        if (entry.getType() == ItemType.DESCRIPTION) {
            return 4;
        }
        throw new IllegalArgumentException("Invalid event detail " + entry.getType());
    }

    @Override
    public ScrollViewHolder<ListItem, DetailSelection> onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Organizer, attendees and description rows all inflate the same generic detail layout,
        // while time and location have their own. The last four casts need the inflated root to be
        // a ConstraintLayoutWithDisableState.
        if (viewType == 0) {
            return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    LayoutRes.eventDetailTime, parent, false), use24HourFormat);
        }
        if (viewType == 1) {
            return new LocationViewHolder(
                    (ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(
                            LayoutRes.eventDetailLocation, parent, false));
        }
        if (viewType == 2) {
            return new OrganizerViewHolder(
                    (ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(
                            LayoutRes.eventDetailItem, parent, false));
        }
        if (viewType == 3) {
            return new AttendeesViewHolder(
                    (ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(
                            LayoutRes.eventDetailItem, parent, false));
        }
        if (viewType == 4) {
            return new DescriptionViewHolder(
                    (ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext()).inflate(
                            LayoutRes.eventDetailItem, parent, false));
        }
        throw new IllegalArgumentException("Invalid view type");
    }

    /**
     * Shows a time line and an optional date line; the row is not focusable and ignores clicks.
     */
    private static class TimeViewHolder extends ScrollViewHolder<ListItem, DetailSelection> {

        private final TextView timeView;
        private final TextView dateView;
        private final boolean use24HourFormat;

        public TimeViewHolder(View view, boolean use24HourFormat) {
            super(view);
            this.use24HourFormat = use24HourFormat;
            // Each holder's root gets a fresh runtime-generated id, and its height is forced to
            // the shared row height.
            view.setId(View.generateViewId());
            float itemHeight = DisplayUtils.getRowHeight();
            //noinspection SuspiciousNameCombination
            view.getLayoutParams().height = (int) itemHeight;
            timeView = view.findViewById(ViewIds.timeText);
            dateView = view.findViewById(ViewIds.dateText);
            view.setFocusable(false);
        }

        @Override
        public void bind(Context context, ListItem listItem, ScrollItemListener<DetailSelection>
                listener) {
            // An item that is not a TimeEntry leaves the views as they were.
            if (listItem instanceof TimeEntry) {
                TimeEntry item = (TimeEntry) listItem;
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(item.getStartMillis());
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(item.getEndMillis());
                // Four cases follow: all-day within one day, all-day over several days, timed
                // within one day, and timed over several days.
                boolean sameDay = CalendarDateUtils.isSameDay(start, end);
                BidiFormatter bidiFormatter = BidiFormatter.getInstance();
                // wrap dates into bidi marks, to ensure the correct BiDi layout on the
                // beginning of the string,
                // for RTL displays.
                dateView.setVisibility(View.VISIBLE);
                if (item.isAllDay()) {
                    timeView.setText(StringRes.allDay);
                    if (sameDay) {
                        SimpleDateFormat sdf = CalendarDateUtils.getDayFormat();
                        String day = sdf.format(new Date(start.getTimeInMillis()));
                        dateView.setText(bidiFormatter.unicodeWrap(day));
                    } else {
                        // For an all-day event over several days, both days use the range format
                        // and are joined by a spaced hyphen on the date line.
                        SimpleDateFormat sdf = CalendarDateUtils.getDateRangeFormat();
                        String fromDay = sdf.format(new Date(start.getTimeInMillis()));
                        String toDay = sdf.format(new Date(end.getTimeInMillis()));
                        dateView.setText(bidiFormatter.unicodeWrap(fromDay + " - " + toDay));
                    }
                } else {
                    // For a timed event within one day, the times go alone on the time line and
                    // the day appears once on the date line.
                    if (sameDay) {
                        SimpleDateFormat sdf = CalendarDateUtils.getTimeFormat(use24HourFormat);
                        String fromTime = sdf.format(new Date(start.getTimeInMillis()));
                        String toTime = sdf.format(new Date(end.getTimeInMillis()));
                        timeView.setText(fromTime + " - " + toTime);
                        sdf = CalendarDateUtils.getDayFormat();
                        String day = sdf.format(new Date(start.getTimeInMillis()));
                        // wrap the date into bidi marks, to ensure the correct BiDi layout on the
                        // beginning of the string,
                        // for RTL displays.
                        dateView.setText(bidiFormatter.unicodeWrap(day));
                    } else {
                        // For a timed event over several days, date and time for both ends go on
                        // the time line, so the date line is hidden.
                        SimpleDateFormat sdf = CalendarDateUtils.getDateTimeFormat(use24HourFormat);
                        String fromTime = sdf.format(new Date(start.getTimeInMillis()));
                        String toTime = sdf.format(new Date(end.getTimeInMillis()));
                        timeView.setText(fromTime + " - " + toTime);
                        // The date line is set back to VISIBLE at the start of each bind, so a
                        // reused holder shows it again for later items.
                        dateView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Location row that is clickable only when its entry is flagged.
     */
    private static class LocationViewHolder extends DetailViewHolder {

        private boolean enabled;
        private String locationText = "";

        public LocationViewHolder(ConstraintLayoutWithDisableState layout) {
            super(layout);
        }

        @Override
        public void bind(Context context, ListItem listItem, ScrollItemListener<DetailSelection>
                listener) {
            // Only a LocationEntry updates the fields; any other item keeps the text and state of
            // the previous bind. The fields are set before super.bind because the base reads them
            // through getText and isActionable.
            if (listItem instanceof LocationEntry) {
                LocationEntry entry = (LocationEntry) listItem;
                locationText = entry.getAddress();
                enabled = entry.isFlagged();
            }
            super.bind(context, listItem, listener);
        }

        @Override
        protected String getText() {
            return locationText;
        }

        @Override
        protected int getIconResId() {
            return DrawableRes.locationIcon;
        }

        @Override
        protected boolean isActionable() {
            return enabled;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(new DetailSelection(ItemType.LOCATION));
        }
    }

    private static class OrganizerViewHolder extends DetailViewHolder {

        private String organizerName;
        private boolean enabled;

        public OrganizerViewHolder(ConstraintLayoutWithDisableState layout) {
            super(layout);
            organizerName = "";
        }

        @Override
        public void bind(Context context, ListItem listItem, ScrollItemListener<DetailSelection>
                listener) {
            // Takes the attendee's name as the text and the entry's selected state as
            // actionability.
            if (listItem instanceof CalendarAttendeeEntry) {
                CalendarAttendeeEntry entry = (CalendarAttendeeEntry) listItem;
                CalendarAttendee attendee = entry.getAttendee();
                organizerName = attendee.getName();
                enabled = entry.isSelected();
            }
            super.bind(context, listItem, listener);
        }


        @Override
        protected String getText() {
            return organizerName;
        }

        @Override
        protected int getIconResId() {
            return DrawableRes.organizerIcon;
        }

        @Override
        protected boolean isActionable() {
            return enabled;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(new DetailSelection(ItemType.ORGANIZER));
        }
    }

    private static class DescriptionViewHolder extends DetailViewHolder {

        private String description = "";

        public DescriptionViewHolder(ConstraintLayoutWithDisableState layout) {
            super(layout);
        }

        @Override
        public void bind(Context context, ListItem listItem, ScrollItemListener<DetailSelection>
                listener) {
            if (listItem instanceof DescriptionEntry) {
                DescriptionEntry descriptionEntry = (DescriptionEntry) listItem;
                description = descriptionEntry.getDescription();
            }
            super.bind(context, listItem, listener);
        }

        @Override
        protected String getText() {
            return description;
        }

        @Override
        protected int getIconResId() {
            return DrawableRes.descriptionIcon;
        }

        /**
         * Always actionable, so description rows always react to clicks.
         */
        @Override
        protected boolean isActionable() {
            return true;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(new DetailSelection(ItemType.DESCRIPTION));
        }
    }

    private static class AttendeesViewHolder extends DetailViewHolder {

        private String attendeesText;

        public AttendeesViewHolder(ConstraintLayoutWithDisableState layout) {
            super(layout);
            attendeesText = "";
        }

        @Override
        public void bind(Context context, ListItem listItem, ScrollItemListener<DetailSelection>
                listener) {
            // Joins the names with a comma and a space, so Ann and Bo give "Ann, Bo"; an empty
            // list gives empty text.
            if (listItem instanceof AttendeesEntry) {
                AttendeesEntry entry = (AttendeesEntry) listItem;
                ArrayList<CalendarAttendee> attendees = entry.getAttendees();
                StringBuilder attendeeBuilder = new StringBuilder();
                for (CalendarAttendee attendee : attendees) {
                    if (attendeeBuilder.length() != 0) {
                        attendeeBuilder.append(", ");
                    }
                    attendeeBuilder.append(attendee.getName());
                }
                attendeesText = attendeeBuilder.toString();
            }
            super.bind(context, listItem, listener);
        }

        @Override
        protected String getText() {
            return attendeesText;
        }

        @Override
        protected int getIconResId() {
            return DrawableRes.attendeesIcon;
        }

        @Override
        protected boolean isActionable() {
            // Always actionable, unlike the location and organizer rows.
            return true;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(new DetailSelection(ItemType.ATTENDEES));
        }
    }

    /**
     * Base class for the detail view holders.
     */
    private static abstract class DetailViewHolder extends ScrollViewHolder<ListItem,
            DetailSelection> {

        private final ImageView iconView;
        private final TextView textView;
        private final ConstraintLayoutWithDisableState itemLayout;

        /**
         * Sets a fresh id, the shared row height and focusability on the item layout, then finds
         * the icon and text views inside it.
         */
        public DetailViewHolder(ConstraintLayoutWithDisableState layout) {
            super(layout);
            itemLayout = layout;
            itemLayout.setId(View.generateViewId());
            float itemHeight = DisplayUtils.getRowHeight();
            //noinspection SuspiciousNameCombination
            itemLayout.getLayoutParams().height = (int) itemHeight;
            itemLayout.setFocusable(true);
            iconView = itemLayout.findViewById(ViewIds.detailIcon);
            textView = itemLayout.findViewById(ViewIds.detailText);
        }

        /**
         * These hooks are read during bind, so subclasses must have their values ready before
         * calling super.bind.
         */
        protected abstract String getText();

        protected abstract int getIconResId();

        protected abstract boolean isActionable();

        public void bind(Context context, ListItem listItem, ScrollItemListener<DetailSelection>
                listener) {
            // The listener is stored on each bind, so onClick reports to the current one.
            this.listener = listener;
            iconView.setImageResource(getIconResId());
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();
            // wrap the text into bidi marks, to ensure the correct BiDi layout on the
            // beginning of the string,
            // for RTL displays.
            textView.setText(bidiFormatter.unicodeWrap(getText()));
            // A non-actionable row gets disabled text, the layout's disabled state and no click
            // listener, so onClick never runs for it.
            textView.setEnabled(isActionable());
            itemLayout.setDisableState(!isActionable());
            itemLayout.setOnClickListener(isActionable() ? this : null);
        }

    }
}
