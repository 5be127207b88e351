/*
 * Shows a month grid in a swipeable view: three MonthPage objects hold six WeekRows of seven day
 * cells each. updatePage moves the displayed month (the inherited calendar field) by one step and
 * refreshes the neighbouring pages. It then starts a LoadDaysTask for the swiper's current page;
 * that task passes the page's colours to WeekStateStore.markEventDays in the background and
 * reapplies the selection highlight when it finishes. A click on a day cell sends that day's
 * millisecond tag to the action callback, while the previous and next buttons drive the swiper.
 * selectedDate is the chosen day and is compared with the displayed month wherever highlighting is
 * decided.
 */
package com.bosch.myspin.keyboardlib;

public class CalendarFragment2 extends com.bosch.myspin.keyboardlib.DateSwipeFragment implements android.view.View.OnClickListener {
    /**
     * Containers of the six week rows in each page, top to bottom; the order sets which seven
     * dates each row receives in bindDate.
     */
    private static final int[] weekRowIds = {com.bosch.myspin.keyboardlib.ViewIds.week_row_1, com.bosch.myspin.keyboardlib.ViewIds.week_row_2, com.bosch.myspin.keyboardlib.ViewIds.week_row_3, com.bosch.myspin.keyboardlib.ViewIds.week_row_4, com.bosch.myspin.keyboardlib.ViewIds.week_row_5, com.bosch.myspin.keyboardlib.ViewIds.week_row_6};
    /**
     * The seven weekday header labels, filled in onCreateView in an order that starts at the
     * locale's first weekday.
     */
    private static final int[] weekdayLabelIds = {com.bosch.myspin.keyboardlib.ViewIds.weekday_label_1, com.bosch.myspin.keyboardlib.ViewIds.weekday_label_2, com.bosch.myspin.keyboardlib.ViewIds.weekday_label_3, com.bosch.myspin.keyboardlib.ViewIds.weekday_label_4, com.bosch.myspin.keyboardlib.ViewIds.weekday_label_5, com.bosch.myspin.keyboardlib.ViewIds.weekday_label_6, com.bosch.myspin.keyboardlib.ViewIds.weekday_label_7};
    /**
     * Starts at the current time and is replaced from the fragment arguments in onCreateView and
     * by setDate.
     */
    private java.util.Calendar selectedDate = java.util.Calendar.getInstance();
    /**
     * The most recently started colour load; the next LoadDaysTask cancels it if it is still
     * running.
     */
    private LoadDaysTask loadTask;

    /**
     * Takes one argument, the index of the page in datePages, and returns that same index to
     * onPostExecute.
     */
    private class LoadDaysTask extends android.os.AsyncTask<java.lang.Integer, java.lang.Void, java.lang.Integer> {
        private LoadDaysTask() {
            // The constructor runs before execute returns and the new task is stored, so this
            // still reads the previous task; cancel(true) may also interrupt its background
            // thread.
            LoadDaysTask checkState = com.bosch.myspin.keyboardlib.CalendarFragment2.this.loadTask;
            if (checkState != null && checkState.getStatus() == android.os.AsyncTask.Status.RUNNING) {
                com.bosch.myspin.keyboardlib.CalendarFragment2.this.loadTask.cancel(true);
            }
        }

        @Override
        protected java.lang.Integer doInBackground(java.lang.Integer... numArr) {
            // Cloned so markEventDays gets the date of the grid's first cell without being able to
            // move the page's anchorDate.
            java.util.Calendar calendar = (java.util.Calendar) ((com.bosch.myspin.keyboardlib.CalendarFragment2.MonthPage) com.bosch.myspin.keyboardlib.CalendarFragment2.this.datePages[numArr[0].intValue()]).anchorDate.clone();
            // 42 cells are 6 rows of 7; row i, column j sits at index i * 7 + j, so the whole grid
            // is marked in one call.
            int[] colors = new int[42];
            for (int i = 0; i < 6; i++) {
                java.lang.System.arraycopy(((com.bosch.myspin.keyboardlib.CalendarFragment2.MonthPage) com.bosch.myspin.keyboardlib.CalendarFragment2.this.datePages[numArr[0].intValue()]).rows[i].dayColors, 0, colors, i * 7, 7);
            }
            com.bosch.myspin.virtualapps.calendar.data.WeekStateStore.markEventDays(colors, calendar, com.bosch.myspin.keyboardlib.CalendarFragment2.this.getActivity());
            // A task cancelled by a newer one keeps its colours: its page may show another month now.
            if (isCancelled()) {
                return numArr[0];
            }
            // Splits the flat array back into rows: for example, row 2 takes colors[14] to
            // colors[20].
            for (int row = 0; row < 6; row++) {
                int start = row * 7;
                ((com.bosch.myspin.keyboardlib.CalendarFragment2.MonthPage) com.bosch.myspin.keyboardlib.CalendarFragment2.this.datePages[numArr[0].intValue()]).rows[row].dayColors = java.util.Arrays.copyOfRange(colors, start, start + 7);
            }
            return numArr[0];
        }

        @Override
        protected void onPostExecute(java.lang.Integer num) {
            // Skipped once the fragment is detached, because setActive needs the fragment's
            // resources.
            if (com.bosch.myspin.keyboardlib.CalendarFragment2.this.isAdded()) {
                com.bosch.myspin.keyboardlib.CalendarFragment2 calendarFragment2 = com.bosch.myspin.keyboardlib.CalendarFragment2.this;
                // The highlight is shown only when the displayed month is the selected month.
                // setActive calls highlightSelected, which resolves dayColors again, so this is
                // also where the colours set in the background first reach the views.
                calendarFragment2.datePages[num.intValue()].setActive(com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils.isSameMonth(calendarFragment2.calendar, calendarFragment2.selectedDate));
            }
            super.onPostExecute(num);
        }
    }

    /**
     * dayColors holds colour resource ids, not resolved colours; each id is resolved through
     * ResourcesCompat.getColor whenever a cell is painted.
     */
    private class WeekRow {
        private int[] dayColors;
        private android.widget.TextView[] dayViews;

        /**
         * Fills seven cells from a clone of calendar, so the caller's date does not move. For each
         * cell it picks today_text (today, in the shown month), month_day_text (another day in the
         * shown month) or other_month_day_text (a day outside it).
         */
        private void bindDays(java.util.Calendar calendar, java.util.Calendar shownMonth) {
            java.util.Calendar day = (java.util.Calendar) calendar.clone();
            java.util.Calendar today = java.util.Calendar.getInstance();
            java.text.NumberFormat numberFormat = java.text.NumberFormat.getInstance();
            for (int i = 0; i < 7; i++) {
                this.dayViews[i].setText(numberFormat.format((long) day.get(java.util.Calendar.DAY_OF_MONTH)));
                // The tag is read back in onClick. It carries the time of day of calendar, which
                // is midnight for rows bound through bindDate.
                this.dayViews[i].setTag(java.lang.Long.valueOf(day.getTimeInMillis()));
                if (com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils.isSameMonth(day, shownMonth)) {
                    if (com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils.isSameDay(day, today)) {
                        this.dayColors[i] = com.bosch.myspin.keyboardlib.ColorRes.today_text;
                    } else {
                        this.dayColors[i] = com.bosch.myspin.keyboardlib.ColorRes.month_day_text;
                    }
                } else {
                    this.dayColors[i] = com.bosch.myspin.keyboardlib.ColorRes.other_month_day_text;
                }
                this.dayViews[i].setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(com.bosch.myspin.keyboardlib.CalendarFragment2.this.getResources(), this.dayColors[i], null));
                // Adding 1 to the day of the year moves to the next day, rolling over the year end
                // too.
                day.add(java.util.Calendar.DAY_OF_YEAR, 1);
            }
        }

        /**
         * Only the column equal to selectedColumn is activated; values outside 0..6 leave the whole
         * row inactive.
         */
        private void highlightSelected(int selectedColumn) {
            for (int column = 0; column < 7; column++) {
                this.dayViews[column].setActivated(column == selectedColumn);
                // The colour is reapplied as well, so colours changed by LoadDaysTask appear even
                // when the activation state has not changed.
                this.dayViews[column].setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(com.bosch.myspin.keyboardlib.CalendarFragment2.this.getResources(), this.dayColors[column], null));
            }
        }

        /**
         * Looks up the row container by rowId inside view, then each cell by the inherited
         * ITEM_VIEW_IDS. Every cell sends its clicks to the fragment's onClick.
         */
        private WeekRow(android.view.View view, int rowId) {
            this.dayColors = new int[7];
            this.dayViews = new android.widget.TextView[7];
            android.view.View rowView = view.findViewById(rowId);
            for (int column = 0; column < 7; column++) {
                this.dayViews[column] = (android.widget.TextView) rowView.findViewById(ITEM_VIEW_IDS[column]);
                this.dayViews[column].setOnClickListener(com.bosch.myspin.keyboardlib.CalendarFragment2.this);
            }
        }
    }

    /**
     * One page of the month grid. anchorDate is the date of the first cell; setActive and
     * LoadDaysTask read it, and bindDate uses it to skip rebinding.
     */
    private class MonthPage extends com.bosch.myspin.keyboardlib.DateSwipeFragment.DatePage {
        private java.util.Calendar anchorDate;
        private android.widget.LinearLayout rowLayout;
        private com.bosch.myspin.keyboardlib.CalendarFragment2.WeekRow[] rows;

        /**
         * Example: if the 1st falls on a Wednesday and weeks start on Monday, the grid starts on
         * the Monday two days earlier, in the previous month, and the loop does not run.
         */
        @Override
        protected void bindDate(java.util.Calendar calendar) {
            if (com.bosch.myspin.keyboardlib.CalendarFragment2.this.isAdded()) {
                java.util.Calendar rowStart = java.util.Calendar.getInstance();
                // Midnight on the 1st of the shown month.
                rowStart.set(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), 1, 0, 0, 0);
                rowStart.set(java.util.Calendar.MILLISECOND, 0);
                // Forces the calendar to compute its fields, so the DAY_OF_WEEK set below moves
                // this resolved date and is not merged with the values set just before.
                rowStart.getTimeInMillis();
                // Moves to the week's first day, which may fall in the previous month.
                rowStart.set(java.util.Calendar.DAY_OF_WEEK, rowStart.getFirstDayOfWeek());
                // step back until the first row starts on or before the 1st of the month
                while (calendar.get(java.util.Calendar.MONTH) == rowStart.get(java.util.Calendar.MONTH) && rowStart.get(java.util.Calendar.DAY_OF_MONTH) != 1) {
                    // Each step moves back a week.
                    rowStart.add(java.util.Calendar.WEEK_OF_YEAR, -1);
                }
                // When the first cell's day is unchanged the rows are left alone, because bindDays
                // would reset colours that LoadDaysTask has already marked.
                java.util.Calendar previousAnchor = this.anchorDate;
                if (previousAnchor == null || !com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils.isSameDay(previousAnchor, rowStart)) {
                    this.anchorDate = (java.util.Calendar) rowStart.clone();
                    // Always six rows of seven, 42 days, even when the month fits in five weeks.
                    for (int i = 0; i < 6; i++) {
                        this.rows[i].bindDays(rowStart, calendar);
                        rowStart.add(java.util.Calendar.WEEK_OF_YEAR, 1);
                    }
                }
            }
        }

        /**
         * The start of the second row always falls in the shown month: if the 1st is k cells into
         * the grid (k from 0 to 6), that row starts on day 8 - k. The selected cell is then k - 1
         * + selectedDay. For example, with k = 2 and the 10th selected: 7 - 6 + 10 = 11, which is
         * row 1, column 4.
         */
        @Override
        protected void setActive(boolean isActive) {
            if (com.bosch.myspin.keyboardlib.CalendarFragment2.this.isAdded()) {
                java.util.Calendar calendar = (java.util.Calendar) this.anchorDate.clone();
                calendar.add(java.util.Calendar.WEEK_OF_YEAR, 1);
                int selectedCell = -1;
                // With -1 kept, every row gets a negative column and nothing is activated.
                if (isActive && com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils.isSameYear(com.bosch.myspin.keyboardlib.CalendarFragment2.this.calendar, com.bosch.myspin.keyboardlib.CalendarFragment2.this.selectedDate)) {
                    selectedCell = (7 - calendar.get(java.util.Calendar.DAY_OF_MONTH)) + com.bosch.myspin.keyboardlib.CalendarFragment2.this.selectedDate.get(java.util.Calendar.DAY_OF_MONTH);
                }
                for (int row = 0; row < 6; row++) {
                    // Subtracting row * 7 leaves a value from 0 to 6 only for the row that holds
                    // the selected cell.
                    this.rows[row].highlightSelected(selectedCell - (row * 7));
                }
            }
        }

        /**
         * pageId locates this page's own LinearLayout inside the fragment view, and the rows are
         * looked up within it.
         */
        private MonthPage(android.view.View view, int pageId) {
            super();
            this.rows = new WeekRow[6];
            this.rowLayout = (android.widget.LinearLayout) view.findViewById(pageId);
            for (int row = 0; row < 6; row++) {
                this.rows[row] = new WeekRow(this.rowLayout, com.bosch.myspin.keyboardlib.CalendarFragment2.weekRowIds[row]);
            }
        }
    }

    /**
     * Nothing happens when a swipe begins; all updates run in updatePage.
     */
    @Override
    public void onSwipeStarted() {
    }

    @Override
    protected void updatePage(int swipeDirection) {
        // signum limits a move to one month either way. onCreateView and setDate pass 0, which
        // redraws the current month in place.
        int signum = java.lang.Integer.signum(swipeDirection);
        this.calendar.add(java.util.Calendar.MONTH, signum);
        // Both flags are true for 0; for 1 only the second flag is true, and for -1 only the
        // first.
        refreshAdjacentPages(signum != 1, signum != -1, 2);
        // Storing the task after execute lets the next LoadDaysTask find and cancel it.
        this.loadTask = (LoadDaysTask) new LoadDaysTask().execute(new java.lang.Integer[]{java.lang.Integer.valueOf(this.swiper.getCurrentIndex())});
        com.bosch.myspin.keyboardlib.CalendarActionListener callback = this.actionCallback;
        if (callback != null) {
            callback.onProgress(1);
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes it also changes the displayed
     * month.
     */
    public java.util.Calendar getDisplayedCalendar() {
        return this.calendar;
    }

    /**
     * Redraws only when the new day differs from selectedDate, or when the displayed month is not
     * the new date's month (for example after the user swiped away from it). Nothing happens while
     * either calendar is null.
     */
    public void setDate(long newDate) {
        if (this.selectedDate != null && this.calendar != null) {
            java.util.Calendar date = java.util.Calendar.getInstance();
            date.setTimeInMillis(newDate);
            if (!com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils.isSameDay(date, this.selectedDate) || !com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils.isSameMonth(this.calendar, date)) {
                this.selectedDate = date;
                // Saved under the key that onCreateView reads, so a recreated view shows this date
                // again.
                getArguments().putLong("com.bosch.myspin.calendar.DATE", date.getTimeInMillis());
                this.calendar.setTimeInMillis(newDate);
                updatePage(0);
            }
        }
    }

    /**
     * Buttons move the swiper one page and finish the swipe. Any other view counts as a day cell
     * only if its tag is a Long; other tags are ignored.
     */
    @Override
    public void onClick(android.view.View view) {
        if (view.getId() == com.bosch.myspin.keyboardlib.ViewIds.previous_button) {
            this.swiper.showPrevious();
            this.swiper.completeSwipe();
        } else if (view.getId() == com.bosch.myspin.keyboardlib.ViewIds.next_button) {
            this.swiper.showNext();
            this.swiper.completeSwipe();
        } else {
            java.lang.Object tag = view.getTag();
            com.bosch.myspin.keyboardlib.CalendarActionListener callback = this.actionCallback;
            if (callback != null && (tag instanceof java.lang.Long)) {
                callback.onTimeChanged((java.lang.Long) tag);
                this.actionCallback.onRefresh();
            }
        }
    }

    /**
     * Reads the date from the arguments, falling back to the current selectedDate, and starts the
     * displayed month on that date before the pages and labels are built.
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        android.view.View view = layoutInflater.inflate(com.bosch.myspin.keyboardlib.LayoutRes.calendar_month, viewGroup, false);
        this.swiper = (com.bosch.myspin.virtualapps.common.ui.ViewSwiper) view.findViewById(com.bosch.myspin.keyboardlib.ViewIds.view_swiper);
        this.selectedDate.setTimeInMillis(getArguments().getLong("com.bosch.myspin.calendar.DATE", this.selectedDate.getTimeInMillis()));
        this.calendar.setTimeInMillis(this.selectedDate.getTimeInMillis());
        // Builds one page for each of the three ids in TAB_VIEW_IDS, stored in the inherited
        // datePages.
        for (int i = 0; i < 3; i++) {
            this.datePages[i] = new MonthPage(view, TAB_VIEW_IDS[i]);
        }
        java.util.Locale locale = java.util.Locale.getDefault();
        int firstDayOfWeek = this.selectedDate.getFirstDayOfWeek();
        java.lang.String[] stringArray = getResources().getStringArray(com.bosch.myspin.keyboardlib.ArrayIds.week_days);
        for (int column = 0; column < 7; column++) {
            android.widget.TextView textView = (android.widget.TextView) view.findViewById(weekdayLabelIds[column]);
            // Calendar weekday constants start at SUNDAY = 1, so array index 0 pairs with Sunday.
            // For example, with MONDAY (2) first, column 0 reads index 1 and column 6 reads (1 +
            // 6) % 7 = 0.
            textView.setText(stringArray[(((firstDayOfWeek - 1) + column) % 7)].toUpperCase(locale));
        }
        view.findViewById(com.bosch.myspin.keyboardlib.ViewIds.previous_button).setOnClickListener(this);
        view.findViewById(com.bosch.myspin.keyboardlib.ViewIds.next_button).setOnClickListener(this);
        // The first draw runs only after the pages, labels and buttons are set up, because
        // updatePage starts a task that reads the pages.
        updatePage(0);
        return view;
    }
}
