/*
 * Shows a scrollable list of upcoming calendar events that starts at the moment of loading and
 * covers a window of hours that can grow. loadEvents cancels any running load, computes the
 * window's start, end and time zone offset, and submits an EventsLoader to a new single-thread
 * executor. The loader queries WeekStateStore off the main thread and posts the result to the main
 * looper, where the adapter's range and events are replaced and focus may be moved. Selecting a
 * time item widens the window by one week and reloads, while selecting an event stores it and asks
 * the host callback to show its details. Loads start in onResume and onShown, and onPause cancels
 * them.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.calendar.CalendarAppActionCallback;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.calendar.data.WeekStateStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment for the list of upcoming events
 * A calling activity is required to implement {@link CalendarAppActionCallback}
 */
public class CalendarEventsFragment extends ScrollableListFragment implements ScrollItemListener<CalendarEventAdapter.SelectionItem<?>> {
    /**
     * Executor of the current load, or null when none runs; each load gets its own executor so
     * that shutting one down interrupts only that load's task.
     */
    private ExecutorService loadExecutor;

    //the start time of the currently loaded event list
    private Calendar now;
    /**
     * Window length in hours, starting at one day; "load more" adds 168 and nothing shown resets
     * it.
     */
    private int rangeHours = 24;
    private CalendarEventAdapter adapter;
    private CalendarAppActionCallback calendarCallback;

    /**
     * shutdownNow interrupts the worker, but a result it has already posted to the main looper is
     * not withdrawn and will still reach the adapter.
     */
    private void cancelLoad() {
        if (null != loadExecutor) {
            loadExecutor.shutdownNow();
            loadExecutor = null;
        }
    }

    /**
     * Captures the window and flags at submit time, so later changes to now or rangeHours do not
     * affect a load already under way.
     */
    private class EventsLoader implements Runnable {
        private final long startMillis;
        private final long endMillis;
        /**
         * Time zone offset of the start instant in milliseconds, passed through to the query
         * unchanged.
         */
        private final int offsetMillis;
        private final boolean restoreFocus;

        public EventsLoader(long startMillis, long endMillis, int offsetMillis, boolean restoreFocus) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            this.offsetMillis = offsetMillis;
            this.restoreFocus = restoreFocus;
        }

        @Override
        public void run() {
            // Blocking query on the executor thread; the result is handed to the main thread only
            // afterwards.
            final ArrayList<CalendarEvent> events = WeekStateStore.queryEvents(getActivity(), startMillis, endMillis, offsetMillis);

            // The adapter and recycler view are touched only inside this posted runnable, on the
            // main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both snapshots are taken before setEvents replaces the list, so focus can be
                    // placed relative to the old last item.
                    boolean emptyList = !adapter.hasItems();
                    // Index of the previous last item: 5 items give 4, and an empty adapter gives
                    // 0.
                    int oldLastPos = adapter.hasItems() ? adapter.getItemCount() - 1 : 0;
                    adapter.setRange(startMillis, endMillis);
                    adapter.setEvents(events);
                    // Focus goes to item 0 on the first fill of an empty list; otherwise it stays
                    // on the old last index if there are now more events than that index (old 5
                    // items, 12 events: position 4), or moves to the last event if there are
                    // fewer. An equal count leaves focus unchanged.
                    if (restoreFocus) {
                        if (baseActivity.isFocusControlActive() && emptyList && !events.isEmpty()) {
                            recyclerView.setCurrentFocusByPosition(0);
                        } else if (baseActivity.isFocusControlActive() && events.size() > oldLastPos) {
                            recyclerView.setCurrentFocusByPosition(oldLastPos);
                        } else if (baseActivity.isFocusControlActive() && events.size() < oldLastPos) {
                            recyclerView.setCurrentFocusByPosition(events.size() - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * extend the displayed range by one week and reload the events
     */
    private void loadMoreEvents() {
        // For example, the first press goes from 24 to 192 hours and the second to 360.
        rangeHours += 24 * 7;//load one additional week
        loadEvents(true);
    }

    /**
     * load the events for the range {@link #now} to +{@link #rangeHours} hours
     */
    private void loadEvents(boolean restoreFocus) {
        // Cancels any older load so that its worker does not keep running alongside the new one.
        cancelLoad();

        // The window is re-anchored at the current time on every load, including "load more".
        now = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        end.setTimeInMillis(now.getTimeInMillis());
        // Adding HOUR_OF_DAY carries across day boundaries, so 192 hours lands eight days later.
        end.add(Calendar.HOUR_OF_DAY, rangeHours);

        // Offset at the start instant, including daylight saving; the same offset is used for the
        // whole window.
        int offsetInMillis = now.getTimeZone().getOffset(now.getTimeInMillis());

        loadExecutor = Executors.newSingleThreadExecutor();
        loadExecutor.submit(new EventsLoader(now.getTimeInMillis(), end.getTimeInMillis(), offsetInMillis, restoreFocus));
    }

    /**
     * add the day icon (sized relative to one list item) to {@link #headerLayout} as {@link ImageView}
     *
     * @param context          {@link Context}
     * @param inflater         {@link LayoutInflater}
     * @param loadingIndicator parent view group used for inflating
     */
    private void addLoadingIndicator(Context context, LayoutInflater inflater, ViewGroup loadingIndicator) {
        // The container is passed only so the inflated view gets layout params; attachToRoot is
        // false because the view goes into headerLayout.
        ImageView imageView = (ImageView) inflater.inflate(LayoutRes.day_icon, loadingIndicator, false);
        headerLayout.addView(imageView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon is 90% of a row: a 100 px row gives 90 px. The row height is truncated to an
        // int before scaling.
        int size = (int) ((int) DisplayUtils.getRowHeight() * 0.9);
        layoutParams.height = size;
        layoutParams.width = size;
        imageView.setMinimumHeight(size);
        imageView.setMinimumWidth(size);
        imageView.setMaxHeight(size);
        imageView.setMaxWidth(size);

        imageView.setLayoutParams(layoutParams);

        int textColor = ContextCompat.getColor(context, ColorRes.day_icon_text);
        int textSizeMonth = context.getResources().getDimensionPixelSize(DimenRes.day_icon_month_text_size);
        int textSizeDay = context.getResources().getDimensionPixelSize(DimenRes.day_icon_day_text_size);
        int textPadding = context.getResources().getDimensionPixelSize(DimenRes.day_icon_text_padding);

        // Draws the date held in now when the view is created, which is the value set in onCreate
        // on the first creation; later loads do not redraw it.
        DayIconDrawable icon = new DayIconDrawable(now.getTimeInMillis(), context,
                textColor, textSizeMonth, textSizeDay, textPadding);
        icon.setSize(size);

        imageView.setImageDrawable(icon);
    }

    /**
     * selection listener for calendar events
     *
     * @param pItem any {@link CalendarEventAdapter.SelectionItem}
     */
    @Override
    public void onItemClick(CalendarEventAdapter.SelectionItem<?> pItem) {
        // EventSelection opens the event's details, TimeSelection extends the window, and any
        // other item type is ignored.
        if (pItem instanceof CalendarEventAdapter.EventSelection) {
            CalendarEvent event = ((CalendarEventAdapter.EventSelection) pItem).getEvent();
            // The event is stored as selected before its details fragment is created and shown.
            WeekStateStore.setSelectedEvent(getActivity(), event);
            //show event detail page ...
            EventDetailsFragment fragment = EventDetailsFragment.newInstance(event);
            //... in place of the events list
            calendarCallback.showFragment(fragment);

        } else if (pItem instanceof CalendarEventAdapter.TimeSelection) {
            loadMoreEvents();
        }
    }

    @Override
    protected void onActionClicked() {
    }

    @Override
    public boolean onFocusRestore(boolean isFocused) {
        // When focused, the list itself takes focus if the base class could not restore it; either
        // way the restore is reported as handled.
        if (isFocused) {
            if (!super.onFocusRestore(true)) {
                recyclerView.requestFocus();
            }
        } else {
            super.onFocusRestore(false);
        }
        return true;
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Saves the scroll position that onShown later restores through pendingScrollRestore.
        saveScrollPosition();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Makes the base class restore the saved scroll position; the reload runs without
        // restoreFocus.
        pendingScrollRestore = true;
        loadEvents(false);
    }

    @Override
    protected boolean restoreFocus() {
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must provide the callback; otherwise this only logs, and
        // calendarCallback stays null.
        if (context instanceof CalendarAppActionCallback) {
            calendarCallback = (CalendarAppActionCallback) context;
        } else {
            Log.e("MySpin:CalenderList", context.toString() + " must implement CalendarAppActionCallback");
        }
    }

    @Override
    public void onCreate(Bundle pBundle) {
        super.onCreate(pBundle);
        // Caps the adapter at two fewer items than visible rows: 8 rows allow 6 items.
        int maxItems = DisplayUtils.getRowCount() - 2;
        adapter = new CalendarEventAdapter(this, DateFormat.is24HourFormat(getContext()), maxItems);
        // Gives now a value before the first load, because addLoadingIndicator reads it in
        // onCreateView.
        now = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fails at once if the fragment has no activity, instead of failing later in the resource
        // calls.
        Context context = Objects.requireNonNull(getActivity());

        titleView.setText(StringRes.events_list_title);
        // The title color depends on which host package the fragment runs in.
        if (context.getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
            titleView.setTextColor(ContextCompat.getColor(context, ColorRes.title_ducati));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, ColorRes.title_default));
        }
        addLoadingIndicator(context, inflater, Objects.requireNonNull(container));

        actionButton.setImageResource(DrawableRes.header_icon);
        actionButton.setBackground(ContextCompat.getDrawable(context, DrawableRes.header_icon_background));

        setButtonVisible(false);

        scrollBar.setThumbColor(ContextCompat.getColor(context, ColorRes.scrollbar_thumb));
        // Up and down focus both point back to the list, so focus navigation stays inside it.
        recyclerView.setNextFocusUpId(recyclerView.getId());
        recyclerView.setNextFocusDownId(recyclerView.getId());
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onPause() {
        // Cancels before super so that no worker is left querying while the fragment is paused.
        cancelLoad();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads without moving focus; the window restarts at the current time.
        loadEvents(false);
    }

    @Override
    public String getScreenName() {
        return "EventsList";
    }
}
