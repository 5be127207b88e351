/*
 * Hosts the calendar screens (month grid, month list, event details, attendees, notes and contact
 * details) in one content container and moves between them as a small mode state machine. The
 * mode, the selected event and the selected date are static, so they outlive a single activity
 * instance and are reset only in onFirstLaunch. switchMode and the fragment callbacks
 * (onEventSelected, onBack, onClose, onPageChanged) replace the content fragment and set
 * currentMode, then call onProgress. onProgress writes the title and calls updateViews to refresh
 * the app bar buttons, today state, title padding and event colour bar. Views are bound in
 * onConnected only when calendar read permission was granted in onCreate; otherwise the
 * missing-permission layout is shown.
 */
package com.bosch.myspin.virtualapps.calendar;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.AnimRes;
import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.CalendarAttendeesFragment;
import com.bosch.myspin.keyboardlib.CalendarEventFragment;
import com.bosch.myspin.keyboardlib.CalendarActionListener;
import com.bosch.myspin.keyboardlib.CalendarFragment;
import com.bosch.myspin.keyboardlib.CalendarFragment2;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.CalendarContactDetailsFragment;
import com.bosch.myspin.keyboardlib.DialerPresenter;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.NotesFragment;
import com.bosch.myspin.keyboardlib.StatusCallback;
import com.bosch.myspin.keyboardlib.StringRes;
import android.support.v4.text.BidiFormatter;
import com.bosch.myspin.keyboardlib.ThemeRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.calendar.data.CalendarDateUtils;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;

import java.util.Calendar;
import java.util.Date;

/**
 * Main activity.
 * Hosts all calendar views and contacts views. Manages switching between views and focus communication with SDK.
 * 
 */
public final class CalendarActivity extends BaseActivity implements
        CalendarActionListener,
        StatusCallback,
        View.OnClickListener,
        View.OnLayoutChangeListener, DialerPresenter.Callback {

    /**
     * Modes.
     * To switch the mode of the activity UI
     */
    private static final int MODE_MONTH = 0;
    private static final int MODE_LIST = 1;
    private static final int MODE_EVENT = 2;
    private static final int MODE_ATTENDEES = 3;
    private static final int MODE_NOTES = 4;
    private static final int MODE_PRIMARY_CONTACT = 5;
    private static final int MODE_FAVORITE_CONTACT = 6;
    private static final int DEFAULT_MODE = MODE_MONTH;
    /**
     * Computed once in onCreate; it gates the loader lifecycle in onStart/onStop and the view
     * setup in onConnected and onResumeConnection.
     */
    private boolean hasCalendarPermission;
    /**
     * Null means no event is open; switchMode then falls back to month for every requested mode
     * except list.
     */
    private static CalendarEvent selectedEvent;
    /**
     * Starts at the time the class was loaded and is replaced by onFirstLaunch, the today button,
     * onTimeChanged and launch extras; month and list fragments receive it as their DATE argument.
     */
    private static volatile long selectedDate = Calendar.getInstance().getTimeInMillis();
    /**
     * Kept static so that a new activity instance resumes the same screen through
     * switchMode(currentMode) in onResumeConnection.
     */
    private static int currentMode = DEFAULT_MODE;
    /**
     * Both fragments are created once per instance and reused on every switch to month or list, so
     * their argument bundles are updated in place rather than rebuilt.
     */
    private CalendarFragment dayFragment = new CalendarFragment();
    private CalendarFragment2 listFragment = new CalendarFragment2();
    private TextView titleView;
    private TextView listTab;
    private TextView todayButton;
    private ImageView backButton;
    private View eventColorBar;
    /**
     * Exists only between onStart and onStop, and only with calendar permission.
     */
    private DialerPresenter calendarLoader;

    /**
     * Centres the title by padding both sides with the wider occupied side; if text plus twice
     * that width does not fit, each side gets only its own width. Example LTR: parent 600, back
     * button right edge 80, today button left edge 500, so left 80, right 600-500=100, wider 100.
     * A 300 px title fits (300+200<600) and gets 100/100; a 450 px title (650>600) gets 80/100.
     */
    private void updateTitlePadding() {
        float textSize = titleView.getPaint().measureText(titleView.getText().toString());
        int parentWidth = ((View) titleView.getParent()).getWidth();
        int paddingFromLeft = 0;
        int paddingFromRight = 0;

        // In RTL the back button or list tab bound the right-hand side by their left edge, and the
        // today button's right edge is the width occupied on the left.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            paddingFromRight = backButton.getLeft();
            if (listTab.getVisibility() == View.VISIBLE) {
                paddingFromRight = listTab.getLeft();
            }
            if (todayButton.getVisibility() == View.VISIBLE) {
                paddingFromLeft = todayButton.getRight();
            }
        } else {
            // A visible list tab overrides the back button as the left boundary; both are offsets
            // from the parent's left edge.
            paddingFromLeft = backButton.getRight();
            if (listTab.getVisibility() == View.VISIBLE) {
                paddingFromLeft = listTab.getRight();
            }
            // Defaulting to the full width makes the right-hand occupied width 0 when the today
            // button is hidden.
            paddingFromRight = parentWidth;
            if (todayButton.getVisibility() == View.VISIBLE) {
                paddingFromRight = todayButton.getLeft();
            }
        }

        // Turns the right boundary edge into a width measured from the parent's right edge, the
        // same unit as paddingFromLeft.
        paddingFromRight = parentWidth - paddingFromRight;
        int sideWithMoreSpace  = Math.max(paddingFromLeft, paddingFromRight);

        // Before the first layout the parent width is 0 and padding is left as is; onLayoutChange
        // calls this again once the buttons are laid out.
        if (parentWidth > 0) {
            if (parentWidth > (textSize + sideWithMoreSpace * 2)) {
                titleView.setPadding(sideWithMoreSpace,
                        titleView.getPaddingTop(),
                        sideWithMoreSpace,
                        titleView.getPaddingBottom());
            } else {
                titleView.setPadding(paddingFromLeft,
                        titleView.getPaddingTop(),
                        paddingFromRight,
                        titleView.getPaddingBottom());
            }
        }
    }
    

    /**
     * Requests navigation to the given address through the SDK. Logs a message if no navigation app is available.
     * 
     * @param postcode the postcode to navigate to
     * @param city the city to navigate to
     * @param street the street to navigate to
     * @param crossStreet the crossstreet to navigate to
     * @param houseNumber the house number to navigate to
     * @param country the country to navigate to
     * @param region the region to navigate to
     * 
     */
    
    public static void navigateToAddress(String postcode, String city, String street, String crossStreet, String houseNumber,
            String country, String region) {
        // Only non-null parts are added, so the SDK receives just the address fields the caller
        // actually has.
        Bundle extras = new Bundle();
        if (postcode != null) {
            extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE", postcode);
        }
        if (city != null) {
            extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", city);
        }
        if (street != null) {
            extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", street);
        }
        if (crossStreet != null) {
            extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET", crossStreet);
        }
        if (houseNumber != null) {
            extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO", houseNumber);
        }
        if (country != null) {
            extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", country);
        }
        if (region != null) {
            extras.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION", region);
        }
        // Stays false when the SDK throws, so a failure is logged both as an error and as the
        // unavailable-navigation notice.
        boolean result = false;
        try {
            result = ServerSdk.getInstance().initiateNavigationByAddress(extras);
        } catch (SdkException e1) {
            Log.e("MySpin:CalendarFragAct", "Could not initiate navigation by address on MySpinSdk!", e1);
        }
        if (!result) {
            Log.i("MySpin:CalendarFragAct",
                    "Route to location can not be displayed. Navigation app not available");
        }
    }

    /**
     * Handles back button press, either from the app bar or coming from SDK
     */
    private void handleBack() {
        // Back maps list and event to month, attendees, notes and primary contact to event, and
        // favourite contact to attendees; month mode ignores it.
        switch (currentMode) {
            case MODE_LIST:
            case MODE_EVENT:
                // Dropping the event when returning to month means a later switchMode to any mode
                // except list also lands on month.
                selectedEvent = null;
                switchMode(MODE_MONTH);
                eventColorBar.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MODE_ATTENDEES:
            case MODE_NOTES:
                switchMode(MODE_EVENT);
                // The scroll resets are posted to the current thread's queue so they run after
                // this call returns, once switchMode has requested the event screen.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        CalendarAttendeesFragment.resetScrollState();
                        NotesFragment.resetScrollPosition();
                    }
                });
                break;
            case MODE_PRIMARY_CONTACT:
                switchMode(MODE_EVENT);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        CalendarContactDetailsFragment.resetScrollState();
                    }
                });
                break;
            case MODE_FAVORITE_CONTACT:
                // Unlike the primary contact, a favourite contact returns to the attendees list,
                // not the event.
                switchMode(MODE_ATTENDEES);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        CalendarContactDetailsFragment.resetScrollState();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows the contact details for the current contact mode.
     */
    private void showContactsFragment() {
        // Unlike onPageChanged, no page-index argument is set here, so the fragment is created
        // without arguments.
        Fragment contentfragment = new CalendarContactDetailsFragment();
        getFragmentManager().beginTransaction().replace(ViewIds.contentContainer, contentfragment).commit();
        // For the contact modes onProgress sets no text of its own and skips the short-date
        // fallback, so the title becomes empty.
        onProgress(currentMode);
    }

    /**
     * Mode switcher. Handles transactions for monthly/list/event mode and updates all necessary views
     * 
     * @param mode the mode to switch to
     */
    private void switchMode(int mode) {
        // The month↔list animations are chosen from the old currentMode before it is overwritten;
        // for modes other than month and list this transaction is never committed, because the
        // called handler opens its own.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentMode == MODE_LIST && mode == MODE_MONTH) {
            transaction.setCustomAnimations(AnimRes.listToMonthEnter, AnimRes.listToMonthExit);
        } else if (currentMode == MODE_MONTH && mode == MODE_LIST) {
            transaction.setCustomAnimations(AnimRes.monthToListEnter, AnimRes.monthToListExit);
        }
        currentMode = mode;
        // Example: switchMode(MODE_EVENT) with no selected event shows the month view and sets
        // currentMode to MODE_MONTH.
        if (selectedEvent == null && mode != MODE_LIST) {
            // Without a selected event only the list mode is kept; everything else falls back to month
            currentMode = mode = MODE_MONTH;
        }
        switch (currentMode) {
            case MODE_MONTH:
            case MODE_LIST:
                Fragment contentfragment = (currentMode == MODE_MONTH ? dayFragment : listFragment);
                Bundle arguments = contentfragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                    contentfragment.setArguments(arguments);
                }
                // Each switch writes the current selectedDate into the reused fragment's
                // arguments, so month or list opens at the latest selected day.
                arguments.putLong("com.bosch.myspin.calendar.DATE", selectedDate);
                transaction.replace(ViewIds.contentContainer, contentfragment).commit();
                onProgress(currentMode);
                break;
            case MODE_EVENT:
                // Event, attendees and notes are rebuilt through the same handlers the fragments
                // call; onClose opens attendees and onBack opens notes, each setting currentMode
                // itself.
                onEventSelected(selectedEvent);
                break;
            case MODE_ATTENDEES:
                onClose();
                break;
            case MODE_NOTES:
                onBack();
                break;
            case MODE_PRIMARY_CONTACT:
            case MODE_FAVORITE_CONTACT:
                showContactsFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Switches all UI elements, mainly the appbar, to the current state
     */
    private void updateViews() {
        // Month shows the today button and list tab; list shows only today plus back; every other
        // mode shows only back.
        if (currentMode == MODE_MONTH) {
            todayButton.setVisibility(View.VISIBLE);
            listTab.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(currentMode == MODE_LIST ? View.VISIBLE : View.GONE);
            listTab.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

        // Today is enabled when the selected date is not today; in list mode also when the list
        // shows another month. Example: selected date today, list scrolled to next month, so the
        // button is enabled.
        Calendar selectedDateCalendar = Calendar.getInstance();
        selectedDateCalendar.setTimeInMillis(selectedDate);
        boolean todayEnabled = !CalendarDateUtils.isSameDay(Calendar.getInstance(), selectedDateCalendar);
        if (!todayEnabled && currentMode == MODE_LIST && listFragment != null)
            todayEnabled = !CalendarDateUtils.isSameMonth(selectedDateCalendar, listFragment.getDisplayedCalendar());
        todayButton.setEnabled(todayEnabled);

        // Runs after the visibility changes because the title padding depends on which buttons are
        // visible.
        updateTitlePadding();

        if (selectedEvent != null && currentMode == MODE_EVENT) {
            eventColorBar.setBackgroundColor(selectedEvent.getColor());
        } else {
            eventColorBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * When the two-wheel UI is switched on while notes are shown full screen, the event details
     * are shown instead.
     */
    @Override
    protected void onTwoWheelUiChanged(boolean twoWheelUiEnabled) {
        if (twoWheelUiEnabled) {
            if (currentMode == MODE_NOTES) {
                onEventSelected(selectedEvent);
            }
        }
    }

    @Override
    protected View getFocusView() {
        return getWindow().getDecorView().getRootView();
    }

    /**
     * Clears all static state, including the fragments' scroll state, so a fresh launch opens the
     * month view on today.
     */
    @Override
    protected void onFirstLaunch() {
        /* reset the scroll state for all fragments */
        CalendarFragment.resetScrollState();
        CalendarAttendeesFragment.resetScrollState();
        NotesFragment.resetScrollPosition();
        selectedEvent = null;
        selectedDate = Calendar.getInstance().getTimeInMillis();
        currentMode = DEFAULT_MODE;
        CalendarContactDetailsFragment.resetState();
    }

    @Override
    public void onTitleChanged(String newTitle) {
        // Wrapped with BidiFormatter so mixed-direction text keeps its order inside the title.
        titleView.setText(BidiFormatter.getInstance().unicodeWrap(newTitle));
        updateViews();
    }

    /**
     * Will display event notes in full screen mode.
     */
    @Override
    public void onBack() {
        // Notes open only when an event with a non-null description is selected; otherwise mode
        // and content stay unchanged.
        if (selectedEvent != null && selectedEvent.getDescription() != null) {

            // currentMode is set before onProgress, which ignores any mode other than the current
            // one.
            currentMode = MODE_NOTES;
            Fragment fragment = new NotesFragment();
            Bundle extras = new Bundle();
            extras.putString("com.bosch.myspin.calendar.NOTES", selectedEvent.getDescription());
            fragment.setArguments(extras);
            getFragmentManager().beginTransaction().replace(ViewIds.contentContainer, fragment).commit();
            onProgress(currentMode);
        }
    }

    /**
     * Will display the attendees list.
     */
    @Override
    public void onClose() {
        // Requires a selected event, since its attendee list is read directly to build the
        // fragment's arguments.
        currentMode = MODE_ATTENDEES;
        Fragment fragment = new CalendarAttendeesFragment();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("com.bosch.myspin.calendar.ATTENDEES", selectedEvent.getAttendees());
        fragment.setArguments(extras);
        getFragmentManager().beginTransaction().replace(ViewIds.contentContainer, fragment).commit();
        onProgress(currentMode);
    }

    @Override
    public AppDialog showConfirmationDialog(String message, DialogFactory.ButtonClickListener cancelListener,
            DialogFactory.ButtonClickListener confirmListener) {
        // Button 0 is cancel and 1 confirm; the dialog is shown before being returned, so the
        // caller can later close it through dismissDialog.
        DialogFactory.MessageDialogBuilder mb = DialogFactory.createTitledMessageDialog(this, ThemeRes.dialog);
        mb.setText(message);
        mb.setButton(0,
                getResources().getString(StringRes.dialogCancel), cancelListener, false);
        mb.setButton(1,
                getResources().getString(StringRes.dialogConfirm), confirmListener, true);
        AppDialog messageDlg = mb.create();
        showDialog(messageDlg);

        return messageDlg;
    }

    @Override
    public AppDialog showInfoDialog(String message, DialogFactory.ButtonClickListener positiveListener) {
        // Untitled dialog with a single OK button wired to the given listener.
        DialogFactory.MessageDialogBuilder mb = DialogFactory.createMessageDialog(this, ThemeRes.dialog);
        mb.setText(message);
        mb.setButton(0,
                getResources().getString(StringRes.dialogOk),
                positiveListener, true);
        AppDialog messageDlg = mb.create();
        showDialog(messageDlg);
        return messageDlg;
    }

    /**
     * The loader only exists with permission; clearing it here lets onStart create a fresh one
     * each time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (hasCalendarPermission) {
            calendarLoader.onStop();
            calendarLoader = null;
        }
    }

    /**
     * A new loader is created and started on every start, paired with the stop and release in
     * onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (hasCalendarPermission) {
            calendarLoader = new DialerPresenter(this, this);
            calendarLoader.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked once per instance; a permission granted later takes effect only in a newly
        // created activity.
        hasCalendarPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void dismissDialog(AppDialog appDialog) {
        hideDialog(appDialog);
    }

    @Override
    protected boolean handleKeyFocus(int keyCode) {
        return false;
    }

    /**
     * Binds the app bar and registers this activity as click and layout listener on all three
     * buttons, so any change in their layout recomputes the title padding.
     */
    @Override
    public void onConnected() {
        if (hasCalendarPermission) {
            setContentView(LayoutRes.calendarActivity);
            listTab = (TextView) findViewById(ViewIds.listTab);
            todayButton = (TextView) findViewById(ViewIds.todayButton);
            backButton = (ImageView) findViewById(ViewIds.backButton);
            listTab.setOnClickListener(this);
            todayButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            todayButton.addOnLayoutChangeListener(this);
            listTab.addOnLayoutChangeListener(this);
            backButton.addOnLayoutChangeListener(this);
            titleView = (TextView) findViewById(ViewIds.title);
            // One specific host package gets a different title text colour.
            if (getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
                titleView.setTextColor(ContextCompat.getColor(this, ColorRes.launcherTitleText));
            }
            eventColorBar = findViewById(ViewIds.eventColorBar);
            CalendarDateUtils.applyDefaultHeight(findViewById(ViewIds.appBar));
        } else {
            setContentView(LayoutRes.missingPermission);
        }
    }

    @Override
    public void onResumeConnection() {
        super.onResumeConnection();
        if (hasCalendarPermission) {
            // Launch extras take priority: an event opens event mode and a date opens month;
            // otherwise the stored mode is restored. Each extra is removed after use so a later
            // resume restores the saved mode instead of reopening it.
            if (getIntent().hasExtra("com.bosch.myspin.CALENDAR_EVENT")) {
                selectedEvent = (CalendarEvent) getIntent().getParcelableExtra("com.bosch.myspin.CALENDAR_EVENT");
                getIntent().removeExtra("com.bosch.myspin.CALENDAR_EVENT");
                // The date follows the event's start, so going back lands on the month view of
                // that day.
                selectedDate = selectedEvent.getStartTime();
                switchMode(MODE_EVENT);
            } else if (getIntent().hasExtra("com.bosch.myspin.CALENDAR_DATE")) {
                Calendar now = Calendar.getInstance();
                selectedDate = getIntent().getLongExtra("com.bosch.myspin.CALENDAR_DATE", now.getTimeInMillis());
                getIntent().removeExtra("com.bosch.myspin.CALENDAR_DATE");
                switchMode(MODE_MONTH);
            } else {
                switchMode(currentMode);
            }

            // With the vehicle flag set, notes are not kept full screen and the event details are
            // shown instead.
            if (getVehicleFlag() && currentMode == MODE_NOTES) {
                if (selectedEvent != null) {
                    onEventSelected(selectedEvent);
                }
            }
        }
    }

    /**
     * Ignores calls for a mode that is no longer current, so a callback from a fragment already
     * replaced cannot overwrite the title.
     */
    @Override
    public void onProgress(int mode) {
        String status = "";
        if (mode == currentMode) {
            switch (currentMode) {
                case MODE_LIST:
                    // List mode shows the month and year the list displays, or selectedDate's
                    // month when no list fragment exists.
                    status = listFragment != null
                    ? BidiFormatter.getInstance().unicodeWrap(CalendarDateUtils.getMonthYearFormat().format(listFragment.getDisplayedCalendar().getTime()))
                                    : BidiFormatter.getInstance().unicodeWrap(CalendarDateUtils.getMonthYearFormat().format(new Date(selectedDate)));
                    break;
                case MODE_EVENT:
                    if (selectedEvent != null) {
                        status = BidiFormatter.getInstance().unicodeWrap(selectedEvent.getTitle());
                        // An event with an empty title gets the localized no-title text instead.
                        if (status == null || status.isEmpty()) {
                            status = getString(StringRes.noTitle);
                        }
                    }
                    break;
                case MODE_ATTENDEES:
                    status = getString(StringRes.attendees);
                    break;
                case MODE_NOTES:
                    status = getString(StringRes.notes);
                    break;
            }
            // Any blank title outside the contact modes becomes selectedDate's short date; month
            // mode has no case above, so it always gets this.
            if ((status == null || status.trim().equals(""))
                    && (currentMode != MODE_PRIMARY_CONTACT && currentMode != MODE_FAVORITE_CONTACT)) {
                status = BidiFormatter.getInstance().unicodeWrap(CalendarDateUtils.getShortDateFormat().format(new Date(selectedDate)));
            }
            titleView.setText(status);
            updateViews();
        }
    }

    @Override
    public void onRefresh() {
        switchMode(MODE_MONTH);
    }

    @Override
    public void onMessage(String fieldName, String detail) {
        // Forwards to the loader, which exists only between onStart and onStop.
        calendarLoader.showNotice(fieldName, detail);
    }

    /**
     * The primary flag picks the contact mode, which later decides whether back returns to the
     * event or to the attendees.
     */
    @Override
    public void onPageChanged(int currentpageIndex, boolean isPrimary) {
        if (isPrimary) {
            currentMode = MODE_PRIMARY_CONTACT;
        } else {
            currentMode = MODE_FAVORITE_CONTACT;
        }

        Fragment contentfragment = new CalendarContactDetailsFragment();
        Bundle extras = new Bundle();
        extras.putInt("com.bosch.myspin.calendar.KEY_CALENDAR_CONTACT_DETAILS", currentpageIndex);
        contentfragment.setArguments(extras);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(ViewIds.contentContainer, contentfragment).commit();
        onProgress(currentMode);
    }
    
    @Override
    public void onEnabledChanged(boolean enabled) {
        // Null checks because these views are bound only in onConnected, and only with permission.
        if (listTab != null)
            listTab.setEnabled(enabled);
        if (backButton != null)
            backButton.setEnabled(enabled);
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
    }

    @Override
    public void onFocusChanged(boolean enabled) {
    }

    @Override
    protected void onPriorityFocusChanged(boolean hasPriorityFocus) {
    }

    @Override
    public void onClick(View view) {
        // Back button and list tab reuse handleBack and switchMode; the today button moves the
        // selection to now.
        if (view.getId() == ViewIds.backButton) {
            handleBack();
        } else if (view.getId() == ViewIds.listTab) {
            switchMode(MODE_LIST);
        } else if (view.getId() == ViewIds.todayButton) {
            // The new date is pushed only into fragments currently attached; a detached fragment
            // picks it up from its arguments on the next switchMode.
            selectedDate = Calendar.getInstance().getTimeInMillis();
            if (listFragment != null && listFragment.isAdded()) {
                listFragment.setDate(selectedDate);
            }
            if (dayFragment != null && dayFragment.isAdded()) {
                dayFragment.selectDate(selectedDate);
            }
        }
    }

    /**
     * Finishing a screen behaves exactly like pressing the back button.
     */
    @Override
    public void onFinished() {
        handleBack();

    }

    @Override
    public void onTimeChanged(long timeInMillis) {
        // Only stored; it is used the next time month or list opens or the title falls back to the
        // date.
        selectedDate = timeInMillis;

    }

    /**
     * Used both by fragments and by switchMode and back handling; the event is stored first so
     * onProgress can read its title.
     */
    @Override
    public void onEventSelected(CalendarEvent event) {
        selectedEvent = event;
        currentMode = MODE_EVENT;
        CalendarEventFragment fragment = new CalendarEventFragment();
        Bundle extras = new Bundle();
        extras.putParcelable("com.bosch.myspin.calendar.EVENT", selectedEvent);
        fragment.setArguments(extras);
        getFragmentManager().beginTransaction().replace(ViewIds.contentContainer, fragment).commit();
        onProgress(currentMode);
    }

    /**
     * Replacing the intent lets onResumeConnection read the extras of the newest launch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Button size or position changes alter the occupied widths, so the title padding is
     * recomputed.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        updateTitlePadding();
    }

}
