/*
 * Shows one calendar event as a scrollable detail list and passes taps on its rows to the hosting
 * activity. newInstance stores the event in the arguments, and onCreate reads it back.
 * onCreateView restyles the inherited header, builds the rows from the event and binds them to the
 * list. The activity, taken as the callback in onAttach, receives the header action and each row
 * click.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This class shows details for particular event.
 */
public class EventDetailsFragment extends ScrollableListFragment implements ScrollItemListener<EventDetailAdapter.DetailSelection> {

    /**
     * The event whose details are shown.
     */
    private CalendarEvent event;

    /**
     * Call back that triggers actions in the activity from this fragment
     */
    private com.bosch.myspin.virtualapps.calendar.CalendarAppActionCallback callback;

    /**
     * Creates a fragment showing the details of the given event.
     *
     * @param calendarEvent initialise fragment with event
     */
    public static EventDetailsFragment newInstance(@NonNull CalendarEvent calendarEvent) {
        EventDetailsFragment fragment = new EventDetailsFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate, where the event is restored from the
        // arguments, so the event is also available after the fragment is recreated.
        bundle.putParcelable("CalendarEvent", calendarEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the rows in a fixed order: the time row always comes first, then location if it is
     * not blank, organizer if present, attendees if the list is non-empty, and description if it
     * is not blank. An event with no optional data yields a single time row.
     */
    private ArrayList<ListItem> buildDetailItems() {
        ArrayList<ListItem> items = new ArrayList<>();
        
        TimeEntry detailDetailsItem = new TimeEntry(this.event);
        items.add(detailDetailsItem);
        
        final String location = event.getLocation();
        if (location != null && !location.trim().isEmpty()) {
            // Whether navigation is available decides the extra-margin flag of the location row.
            final boolean addMargin = ContactAdapter.isNavigationAvailable();
            LocationEntry locationItem = new LocationEntry(location, addMargin);
            items.add(locationItem);
        }
        
        if (event.getOrganizer() != null) {
            // The organizer row's flag is true only for a positive contact id; an id of 0 or below
            // gives false.
            final boolean hasMultipleAttendees = event.getOrganizer().getContactId() > 0;
            CalendarAttendeeEntry organizerItem = new CalendarAttendeeEntry(event.getOrganizer(), hasMultipleAttendees);
            items.add(organizerItem);
        }
        
        if (event.getAttendees() != null && !event.getAttendees().isEmpty()) {
            AttendeesEntry otherAttendeeItem = new AttendeesEntry(event.getAttendees());
            items.add(otherAttendeeItem);
        }
        
        if (event.getDescription() != null && !event.getDescription().trim().isEmpty()) {
            DescriptionEntry detailDescriptionItem = new DescriptionEntry(event.getDescription());
            items.add(detailDescriptionItem);
        }
        
        return items;
    }

    @Override
    public boolean onFocusRestore(boolean focused) {
        // When focused, the list takes focus itself only if the parent could not restore focus.
        // The result is true in every case, so callers always treat focus as handled.
        if (focused) {
            if (!super.onFocusRestore(true)) {
                recyclerView.requestFocus();
            }
        }
        else {
            super.onFocusRestore(false);
        }
        return true;
    }

    @Override
    protected boolean restoreFocus() {
        // Focused restore applies only while the activity's focus control is active.
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    protected void onActionClicked() {
        callback.onHeaderActionClicked();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context that does not implement the callback is only logged, and callback stays null.
        if (context instanceof com.bosch.myspin.virtualapps.calendar.CalendarAppActionCallback) {
            callback = (com.bosch.myspin.virtualapps.calendar.CalendarAppActionCallback) context;
        } else {
            Log.e("MySpin:CalendarDetails", context.toString() + " must implement CalendarAppActionCallback");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException when the fragment was created without arguments, that is,
        // not through newInstance.
        event = Objects.requireNonNull(getArguments()).getParcelable("CalendarEvent");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Context context = Objects.requireNonNull(getContext());

        titleView.setText(event.getTitle());
        // The title color depends on the host package name: one specific launcher package gets its
        // own color, and any other package gets the default.
        if (context.getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
            titleView.setTextColor(ContextCompat.getColor(context, ColorRes.title_ducati));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, ColorRes.title_default));
        }

        actionButton.setImageResource(DrawableRes.eventIcon);
        actionButton.setBackground(ContextCompat.getDrawable(context, DrawableRes.header_icon_background));

        // The action font view is added to the header, pinned to the end edge and centered
        // vertically.
        View actionFontView = inflater.inflate(LayoutRes.actionFont, container, false);
        headerLayout.addView(actionFontView);
        RelativeLayout.LayoutParams actionFontLayout = (RelativeLayout.LayoutParams) actionFontView.getLayoutParams();
        actionFontLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
        actionFontLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        actionFontView.setLayoutParams(actionFontLayout);

        // Detaches the title from its parent-edge rules and places it between the action button
        // and the action font view, wrapping its content and ellipsizing at the end when it is too
        // long.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.END_OF, actionButton.getId());
        lp.addRule(RelativeLayout.START_OF, actionFontView.getId());
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLayoutParams(lp);

        // The color bar is added after the font view and is also pinned to the end edge.
        addColorBar(inflater, container);

        scrollBar.setThumbColor(ContextCompat.getColor(context, ColorRes.scrollbar_thumb));

        // Pointing up and down focus at the list itself keeps key focus from leaving the list at
        // its first or last row.
        recyclerView.setNextFocusUpId(recyclerView.getId());
        recyclerView.setNextFocusDownId(recyclerView.getId());

        // The adapter formats times in 24-hour or 12-hour style according to the device setting.
        boolean is24hFormat = DateFormat.is24HourFormat(getActivity());
        EventDetailAdapter adapter = new EventDetailAdapter(this, is24hFormat);
        adapter.setData(buildDetailItems());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Fills a header bar with the event's own color, aligned to the header's end and centered
     * vertically.
     */
    private void addColorBar(LayoutInflater inflater, ViewGroup container) {
        View colorBar = inflater.inflate(LayoutRes.colorBar, container, false);
        headerLayout.addView(colorBar);
        RelativeLayout.LayoutParams colorBarLayout = (RelativeLayout.LayoutParams) colorBar.getLayoutParams();
        colorBarLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
        colorBarLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        colorBar.setLayoutParams(colorBarLayout);
        colorBar.setBackgroundColor(event.getColor());
    }

    @Override
    public void onItemClick(@NonNull EventDetailAdapter.DetailSelection item) {
        // Dispatches by row type: a location row opens the location through the callback, and
        // organizer, attendees and description rows each push a further fragment. The time row and
        // any other type do nothing.
        if (item.getType() == ItemType.LOCATION) {
            callback.openLocation(event.getLocation());
        } else if (item.getType() == ItemType.ORGANIZER) {
            AttendeeFragment organizerDetailFragment = AttendeeFragment.newInstance(event.getOrganizer().getContactId());
            callback.showFragment(organizerDetailFragment);
        } else if (item.getType() == ItemType.ATTENDEES) {
            AttendeesDetailFragment attendeesDetailFragment = AttendeesDetailFragment.newInstance(event.getAttendees());
            callback.showFragment(attendeesDetailFragment);
        } else if (item.getType() == ItemType.DESCRIPTION) {
            EventDescriptionFragment descriptionDetailFragment = EventDescriptionFragment.newInstance(event.getDescription());
            callback.showFragment(descriptionDetailFragment);
        }
    }

    @Override
    public String getScreenName() {
        return "EventDetails";
    }
}
