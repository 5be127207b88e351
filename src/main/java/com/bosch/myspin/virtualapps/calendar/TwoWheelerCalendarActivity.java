/*
 * Runs the calendar on the two-wheel UI as a stack of fragments. The permission is checked once in
 * onCreate, onConnected picks the layout and creates the dialer presenter, and onResumeConnection
 * pushes the events list and any event handed over in the intent. showFragment and closeDetail
 * push and pop screens and give each back-stack entry the same name as its fragment's tag, which
 * lets getCurrentFragment find the top screen. onConnected must run before onStartConnection and
 * onStopActivity, because both use the presenter it creates.
 */
package com.bosch.myspin.virtualapps.calendar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.keyboardlib.CalendarEventsFragment;
import com.bosch.myspin.keyboardlib.ContactItem;
import com.bosch.myspin.keyboardlib.DialerPresenter;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.EventDetailsFragment;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.keyboardlib.ThemeRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.calendar.data.WeekStateStore;

/**
 * The calendar of the two-wheel UI: the upcoming events, an event's details, its attendees and
 * description, one screen at a time. An event handed over by {@link CalendarProxyActivity} opens
 * its details.
 */
public class TwoWheelerCalendarActivity extends BaseActivity implements CalendarAppActionCallback,
        CalendarNavigator, DialerPresenter.Callback {

    /**
     * Read only in onCreate, so a permission granted later is seen only after the activity is
     * created again.
     */
    private boolean hasCalendarPermission;
    private DialerPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCalendarPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_CALENDAR")
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnected() {
        presenter = new DialerPresenter(this, this);
        // Without the permission only the missing-permission layout appears, and
        // onResumeConnection pushes nothing.
        setContentView(hasCalendarPermission ? LayoutRes.calendarTwoWheelerActivity : LayoutRes.missingPermission);
    }

    @Override
    public void onResumeConnection() {
        if (!hasCalendarPermission) {
            return;
        }
        // The events list is pushed only onto an empty back stack, so resuming keeps the screen
        // the user left.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showFragment(new CalendarEventsFragment());
        }
        // The extra is removed after use so that a later resume doesn't open the same event again;
        // onNewIntent swaps in the newer intent so its event is seen here.
        if (getIntent().hasExtra("com.bosch.myspin.CALENDAR_EVENT")) {
            CalendarEvent event = getIntent().getParcelableExtra("com.bosch.myspin.CALENDAR_EVENT");
            getIntent().removeExtra("com.bosch.myspin.CALENDAR_EVENT");
            // Loads the event's organizer and attendees from the device calendar before its
            // details screen is built.
            WeekStateStore.setSelectedEvent(this, event);
            showFragment(EventDetailsFragment.newInstance(event));
        }
    }

    @Override
    public void onStartConnection() {
        presenter.onStart();
    }

    @Override
    public void onStopActivity() {
        presenter.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent in onResumeConnection see the extra of the newest intent.
        setIntent(intent);
    }

    /**
     * Looks up the top screen by the name of the last back-stack entry, which showFragment makes
     * equal to the fragment's tag. Returns null on an empty stack.
     */
    private BaseFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return null;
        }
        return (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onHidden();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The stack depth is appended so that repeated screens get distinct tags. For example, a
        // screen pushed onto two entries gets its screen name followed by 2.
        String tag = fragment.getScreenName() + fragmentManager.getBackStackEntryCount();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewIds.fragmentContainer, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        // Runs the transaction at once, so the stack count and getCurrentFragment already reflect
        // the new screen when this returns.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void closeDetail() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With one screen or none left, popping would empty the container, so the activity goes
        // home instead.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            launchHome();
            return;
        }
        fragmentManager.popBackStack();
        // The pop must run before getCurrentFragment is asked, so that the screen now revealed is
        // the one told it is shown.
        fragmentManager.executePendingTransactions();
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onShown();
        }
    }

    @Override
    public void onHeaderActionClicked() {
        closeDetail();
    }

    @Override
    public void openLocation(String location) {
        // The place's free text goes in the street position, and every other address part is null.
        CalendarActivity.navigateToAddress(null, null, location, null, null, null, null);
    }

    @Override
    public void navigateTo(ContactItem address) {
        CalendarActivity.navigateToAddress(address.getPostcode(), address.getCity(), address.getStreet(), null, null,
                address.getCountry(), address.getRegion());
    }

    @Override
    public void openContact(int contactId, String number) {
        presenter.showNotice(number, number);
    }

    @Override
    public AppDialog showInfoDialog(String text, DialogFactory.ButtonClickListener confirm) {
        // The info dialog has no title and one OK button; the confirmation dialog below is titled,
        // with cancel at index 0 and confirm at index 1.
        DialogFactory.MessageDialogBuilder builder = DialogFactory.createMessageDialog(this, ThemeRes.dialog);
        builder.setText(text);
        builder.setButton(0, getResources().getString(StringRes.dialogOk), confirm, true);
        AppDialog dialog = builder.create();
        showDialog(dialog);
        return dialog;
    }

    @Override
    public AppDialog showConfirmationDialog(String text, DialogFactory.ButtonClickListener cancelListener,
                                            DialogFactory.ButtonClickListener confirmListener) {
        DialogFactory.MessageDialogBuilder builder = DialogFactory.createTitledMessageDialog(this, ThemeRes.dialog);
        builder.setText(text);
        builder.setButton(0, getResources().getString(StringRes.dialogCancel), cancelListener, false);
        builder.setButton(1, getResources().getString(StringRes.dialogConfirm), confirmListener, true);
        AppDialog dialog = builder.create();
        showDialog(dialog);
        return dialog;
    }

    @Override
    public void dismissDialog(AppDialog dialog) {
        hideDialog(dialog);
    }

    @Override
    protected boolean handleKeyFocus(int keyCode) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && !currentFragment.onKeyFocusChanged(keyCode, false)
                && (keyCode == 1 || keyCode == 1011)) {
            closeDetail();
            return true;
        }
        return false;
    }

    @Override
    protected View getFocusView() {
        return findViewById(ViewIds.fragmentContainer);
    }

    @Override
    protected void onFirstLaunch() {
        // Empties the whole back stack, so the next onResumeConnection pushes a fresh events list.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onTwoWheelUiChanged(boolean isTwoWheel) {
    }

    @Override
    protected void onPriorityFocusChanged(boolean hasPriority) {
        // The container takes focus before its children; the top fragment then restores its own
        // focus according to the flag.
        View container = findViewById(ViewIds.fragmentContainer);
        if (container != null) {
            ((ViewGroup) container).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onFocusRestore(hasPriority);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // A focus change is handled the same way as a change of priority focus.
        onPriorityFocusChanged(hasFocus);
    }
}
