/*
 * Shows a swipeable strip of seven day cells for one week above a list of events for the selected
 * date. Date changes arrive through updatePage, which selectDate also calls. It moves the shared
 * calendar, stores its time in the fragment arguments and starts a LoadEventsTask. It also updates
 * the empty-list text and notifies the callback. Each WeekPage builds its DayCells, fills them for
 * a week and records in selectedIndex which cell holds the selected date; the task reads that
 * index and the cells' colour resources in the background and, once done, re-applies the highlight
 * to the current page.
 */
package com.bosch.myspin.keyboardlib;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableListView;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.calendar.data.WeekStateStore;
import com.bosch.myspin.virtualapps.common.ui.DateChangeNotifier;
import com.bosch.myspin.virtualapps.common.ui.ViewSwiper;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Week view showing the days of a week and the events of the selected day.
 */
public class CalendarFragment extends DateSwipeFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
    DateChangeNotifier.DateChangeListener {

    private MySpinScrollableListView eventList;
    private EventListAdapter eventAdapter;
    /**
     * Most recently started task, kept so that a newer LoadEventsTask can cancel it while it is
     * still running.
     */
    private CalendarFragment.LoadEventsTask loadTask;
    /**
     * Built once by the first WeekPage, already reordered to begin at the calendar's first day of
     * the week and upper-cased; all pages share it.
     */
    private String[] dayNames;
    private TextView headerText;

    /** Position of the visible active item. */
    private int selectedIndex;

    /**
     * Static, so the event list's scroll position outlives this fragment instance: written in
     * onPause, read in onResume and zeroed by resetScrollState.
     */
    private static int savedListPosition, savedListOffset;


    /**
     * Reset the saved scroll position of the event list.
     */
    public static void resetScrollState() {
        savedListPosition = 0;
        savedListOffset = 0;
    }

    @Override
    public void onSwipeStarted() {
        // The current page loses its highlight while the swipe runs; LoadEventsTask.onPostExecute
        // turns it back on once the swiper is no longer animating.
        datePages[swiper.getCurrentIndex()].setActive(false);
    }

    @Override
    protected void updatePage(int direction) {
        // Any direction is reduced to -1, 0 or 1, so one call moves at most one week; 0 (from
        // selectDate) keeps the week and the chosen weekday.
        int week = Integer.signum(direction);

        calendar.add(Calendar.WEEK_OF_YEAR, week);
        if (Math.abs(week) == 1) {
            // When transitioning forward or backward, set the date to Monday. Otherwise it stays at the current weekday.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }

        // The flags come out as (false, true) for a forward step, (true, false) for a backward
        // step and (true, true) for 0.
        refreshAdjacentPages(week != 1, week != -1, Calendar.WEEK_OF_YEAR);

        // Same key that onCreateView reads, so a recreated view starts on the date last shown.
        getArguments().putLong("com.bosch.myspin.calendar.DATE", calendar.getTimeInMillis());
        // The task's constructor runs here on the calling thread, cancelling a running task and
        // pointing the adapter at the new date before the background work starts; the argument is
        // the index of the page now shown.
        loadTask = (CalendarFragment.LoadEventsTask) new CalendarFragment.LoadEventsTask()
                .execute(Integer.valueOf(swiper.getCurrentIndex()));

        // Use the "today" text if the selected date is today, otherwise name the selected weekday.
        if (CalendarDateUtils.isSameDay(calendar, Calendar.getInstance())) {
            // headerText is the list's empty view, so these texts appear only when the day has no
            // events.
            headerText.setText(getResources().getString(StringRes.no_events_today));
        } else {
            headerText.setText(String.format(getResources()
                            .getString(StringRes.no_events_on_day),
                    calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        }

        // Notify the callback about the new date
        if (actionCallback != null) {
            actionCallback.onTimeChanged(calendar.getTimeInMillis());
            actionCallback.onProgress(0);
        }
    }

    /**
     * Select a date and show its week.
     * @param newDate the new date
     */
    public void selectDate(long newDate) {
        Calendar newCal = Calendar.getInstance();
        newCal.setTimeInMillis(newDate);
        // Compares whole days only, so tapping the already selected day, or passing another time
        // on that day, triggers no reload.
        if (!CalendarDateUtils.isSameDay(newCal, calendar)) {
            calendar.setTimeInMillis(newDate);
            updatePage(0);
        }
    }


    @Override
    public void onClick(View view) {
        // Both arrow buttons clear the current page's highlight before paging, the same as
        // onSwipeStarted does for a finger swipe.
        if (view.getId() == ViewIds.previous_button) {
            // The back button was clicked
            datePages[swiper.getCurrentIndex()].setActive(false);
            swiper.showPrevious();
            swiper.completeSwipe();
        } else if (view.getId() == ViewIds.next_button) {
            // The forward button was clicked
            datePages[swiper.getCurrentIndex()].setActive(false);
            swiper.showNext();
            swiper.completeSwipe();
        } else {
            // Day cell containers carry their day's time in millis as a Long tag, set in
            // DayCell.bindDate; other views without such a tag are ignored.
            Object tag = view.getTag();
            if (tag instanceof Long) {
                selectDate(((Long) tag).longValue());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_week, container, false);

        // The assignment inside the argument also sets the inherited swiper field used throughout
        // the fragment.
        CalendarDateUtils.prepareView(swiper = (ViewSwiper) view
                .findViewById(ViewIds.week_swiper));
        CalendarDateUtils.prepareView(view.findViewById(ViewIds.week_header));

        eventList = (MySpinScrollableListView) view.findViewById(ViewIds.event_list);
        headerText = (TextView) view.findViewById(ViewIds.empty_text);

        // generate list
        eventList.setEmptyView(headerText);
        eventAdapter = new EventListAdapter(getActivity());
        eventList.setAdapter(eventAdapter);

        eventList.setOnItemClickListener(this);

        // Enable smooth scrollbar for better scroll in lists
        eventList.setSmoothScrollbarEnabled(true);

        ScrollBar scrollBar = (ScrollBar)view.findViewById(ViewIds.scroll_bar);
        scrollBar.setMySpinScrollable(eventList);

        // One WeekPage per swiper slot; datePages is indexed the same way as
        // swiper.getCurrentIndex().
        for (int i = 0; i < 3; i++) {
            datePages[i] = new WeekPage(view, TAB_VIEW_IDS[i]);
        }

        view.findViewById(ViewIds.previous_button).setOnClickListener(this);
        view.findViewById(ViewIds.next_button).setOnClickListener(this);

        // Falls back to the calendar's current time when the arguments hold no stored date.
        calendar.setTimeInMillis(getArguments().getLong("com.bosch.myspin.calendar.DATE",
                calendar.getTimeInMillis()));

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        if (actionCallback != null) {
            // Items of the event list are CalendarEvent objects, handed to the callback as is.
            actionCallback.onEventSelected((CalendarEvent) (a.getItemAtPosition(position)));
        }
    }

    @Override
    public void onPause() {
        // save the scroll position
        savedListPosition = eventList.getFirstVisiblePosition();
        // Stores the first visible row and its top offset so onResume can restore the exact pixel
        // position; an empty list stores offset 0.
        savedListOffset = (eventList.getChildCount() > 0) ? eventList.getChildAt(0).getTop() : 0;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load the scroll position
        eventList.setSelectionFromTop(savedListPosition, savedListOffset);
   }

    private class DayCell {

        private TextView dayName;
        private TextView dayNumber;
        private LinearLayout container;
        /**
         * Colour state list resource for both texts; bindDate sets it for today or on a new week,
         * LoadEventsTask may overwrite it.
         */
        private int textColorRes = ColorRes.day_text;

        /**
         * Reapplies the colour as well as the activated state, which is how colours written by
         * LoadEventsTask become visible.
         */
        private void applySelection(boolean active) {
            container.setActivated(active);
            dayName.setTextColor(getResources().getColorStateList(textColorRes));
            dayNumber.setTextColor(getResources().getColorStateList(textColorRes));
        }

        private void bindDate(Calendar cal, boolean differentWeek) {
            NumberFormat nf = NumberFormat.getInstance();

            dayNumber.setText(nf.format(cal.get(Calendar.DAY_OF_MONTH)));

            // Read back by onClick to select this day.
            container.setTag(Long.valueOf(cal.getTimeInMillis()));

            Calendar today = Calendar.getInstance();
            // Today always gets its own colour; other days reset only on a week change, so
            // rebinding within the same week keeps colours stored by the task.
            if (CalendarDateUtils.isSameDay(cal, today)) {
                textColorRes = ColorRes.today_text;
            } else if (differentWeek) {
                // in a new week, reset the color of days other than today
                textColorRes = ColorRes.day_text;
            }

            dayName.setTextColor(getResources().getColorStateList(textColorRes));
            dayNumber.setTextColor(getResources().getColorStateList(textColorRes));
        }

        private DayCell(View root, int cellId, final String dayName) {
            container = (LinearLayout) root.findViewById(cellId);
            container.setOnClickListener(CalendarFragment.this);

            this.dayName = (TextView) container.findViewById(ViewIds.day_name);
            this.dayName.setText(dayName);
            this.dayNumber = (TextView) container.findViewById(ViewIds.day_number);
        }
    }

    private class WeekPage extends DatePage {

        private CalendarFragment.DayCell[] cells = new CalendarFragment.DayCell[7];
        /**
         * Copy of the last date bound, used to skip rebinding when the same day comes in again.
         */
        private Calendar weekStart;
        private LinearLayout weekContainer;

        @Override
        protected void setActive(boolean active) {
            if (isAdded()) {
                for (int i = 0; i < cells.length; i++) {
                    // Only the cell at selectedIndex is activated, and only when the page itself
                    // is active.
                    boolean weekActive = active && i == selectedIndex;
                    cells[i].applySelection(weekActive);
                }
            }
        }

        @Override
        protected void bindDate(Calendar cal) {
            if (isAdded()) {
                if (cal == null) {
                    return;
                }

                // iterate the layouts for weekdays and set the date; highlight if the item matches calendar
                if (weekStart == null || !CalendarDateUtils.isSameDay(weekStart, cal)) {
                    // The date has changed since the last binding
                    boolean differentWeek = weekStart == null || !CalendarDateUtils.isSameWeek(weekStart, cal);
                    // Cloned so later changes to the caller's Calendar cannot alter this stored
                    // copy.
                    weekStart = (Calendar) cal.clone();
                    Calendar itemCal = Calendar.getInstance();
                    // Midnight of the given day, so stepping by whole days keeps dates aligned.
                    itemCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    itemCal.set(Calendar.MILLISECOND, 0);

                    // Go back to the last day of the previous week
                    while (cal.get(Calendar.WEEK_OF_YEAR) == itemCal.get(Calendar.WEEK_OF_YEAR)) {
                        itemCal.add(Calendar.DAY_OF_MONTH, -1);
                    }

                    for (int i = 0; i < cells.length; i++) {
                        // Iterate through all weekdays starting from the first day of the week
                        itemCal.add(Calendar.DAY_OF_MONTH, 1);

                        cells[i].bindDate(itemCal, differentWeek);

                        // selectedIndex is shared by all pages, so binding any page that contains
                        // the selected date updates it.
                        if (calendar.get(Calendar.WEEK_OF_YEAR) == itemCal.get(Calendar.WEEK_OF_YEAR)
                                && CalendarDateUtils.isSameDay(calendar, itemCal)) {
                            selectedIndex = i;
                        }
                    }
                }
            }
        }

        private WeekPage(View root, int layoutId) {
            weekContainer = (LinearLayout) root.findViewById(layoutId);

            if (dayNames == null) {
                dayNames = getResources().getStringArray(ArrayIds.week_days);
                int firstDayOfWeek = calendar.getFirstDayOfWeek();
                String[] names = new String[7];
                for (int i = 0; i < names.length; i++) {
                    // Rotates the array so it starts at the first day of the week: with
                    // firstDayOfWeek MONDAY (2), cell 0 takes array entry 1 and the last cell
                    // takes entry 0.
                    names[i] = dayNames[(i + firstDayOfWeek - 1) % 7].toUpperCase(Locale.getDefault());
                }

                dayNames = names;
            }

            for (int i = 0; i < 7; i++) {
                cells[i] = new DayCell(weekContainer, ITEM_VIEW_IDS[i], dayNames[i]);
            }

            // Sizes depend on measured widths, which exist only after layout, so the fitting runs
            // on the first global layout.
            weekContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
                            TextView dayView = cells[0].dayName;
                            String longestString = "";
                            float longestWidth = 0;
                            // Finds the widest day name measured with the first cell's paint,
                            // standing in for every cell.
                            for (String d : dayNames) {
                                float textWidth = dayView.getPaint().measureText(d);
                                if (longestWidth < textWidth) {
                                    longestWidth = textWidth;
                                    longestString = d;
                                }
                            }
                            float size = dayView.getTextSize();

                            // Shrinks by one dp, in pixels, at most three times; with density 2
                            // and 28px text, the smallest result is 22px.
                            for (int i = 0; i < 3; i++) {
                                float textWidth = dayView.getPaint().measureText(longestString);
                                float boxWidth = cells[0].container.getMeasuredWidth();
                                if (textWidth > boxWidth) {
                                    size -= dm.density;
                                    dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                                } else {
                                    break;
                                }
                            }

                            // All names and numbers take the same size so the cells stay uniform.
                            for (DayCell dc : cells) {
                                dc.dayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                                dc.dayNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                            }
                            // Removed after the first pass so the fitting runs only once per page.
                            weekContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * Loads the colour resources of one page's seven days off the main thread, then refreshes the
     * current page's highlight.
     */
    private class LoadEventsTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            Calendar startDay = Calendar.getInstance();
            // Midnight of the selected date.
            startDay.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            startDay.set(Calendar.MILLISECOND, 0);

            // Steps back to the date of the page's first cell: with selectedIndex 2 on a Wednesday
            // and Monday first, this gives Monday.
            startDay.add(Calendar.DAY_OF_WEEK, -selectedIndex);

            int[] textColors = new int[7];
            for (int i = 0; i < textColors.length; i++) {
                // params[0] is the page index captured when the task was started.
                textColors[i] = ((CalendarFragment.WeekPage) datePages[params[0]]).cells[i].textColorRes;
            }
            // The array is filled with the cells' current colour resources first, then handed to
            // WeekStateStore together with the week's first day.
            WeekStateStore.loadDayColors(textColors, startDay, getActivity());
            // A task cancelled by a newer one keeps its colours: its page may show another week now.
            if (isCancelled()) {
                return null;
            }

            for (int i = 0; i < textColors.length; i++) {
                ((CalendarFragment.WeekPage) datePages[params[0]]).cells[i].textColorRes = textColors[i];
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isAdded()) {
                // Highlights the current page only when no swipe animation is running; otherwise
                // it stays off, as set when the swipe began.
                datePages[swiper.getCurrentIndex()].setActive(!swiper.isAnimating());
            }
            super.onPostExecute(result);
        }

        private LoadEventsTask() {
            // Only a running task is cancelled; a finished or pending one is left as is.
            if (loadTask != null && loadTask.getStatus() == Status.RUNNING) {
                loadTask.cancel(true);
            }

            eventAdapter.setDate(calendar);
            // A new date starts the event list at its top.
            eventList.scrollTo(0, 0);
        }
    }
}
