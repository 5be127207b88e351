/*
 * Runs the dialer's screen stack on the support FragmentManager. Each pushed screen replaces the
 * container and is recorded on the back stack under one tag, so getCurrentFragment can find the
 * top screen from the newest entry's name. pushFragment and popFragment tell the outgoing and
 * incoming screens through onHidden and onShown. The presenter is built in onConnected and then
 * gets start, stop and notice calls, so onConnected must run before onStartConnection,
 * onStopActivity and showNotice. Key presses go to the top screen first, and unconsumed keys 1 or
 * 1011 either pop a screen or launch home.
 */
package com.bosch.myspin.virtualapps.dialer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.keyboardlib.DialerPresenter;
import com.bosch.myspin.keyboardlib.DialerTwoWheelerFragment;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.RecentsFragment;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.keyboardlib.ThemeRes;
import com.bosch.myspin.keyboardlib.ViewIds;

/**
 * Hosts the screens of the dialer app.
 */
public class DialerActivity extends BaseActivity implements DialerNavigator, DialerPresenter.Callback {

    /**
     * Null until onConnected creates it; every method that forwards to it relies on that order.
     */
    private DialerPresenter presenter;

    /**
     * Resets to the first screen of the dialer
     */
    private void resetToDialer() {
        // Queues a pop of every back stack entry, so the recents screen pushed next becomes the
        // bottom entry; pushFragment's executePendingTransactions runs the queued work.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        pushFragment(new RecentsFragment());
    }

    @Override
    protected void onTwoWheelUiChanged(boolean isTwoWheelUi) {

        if (getTwoWheelUi()) {
            // Any open dialog is closed before the screen swap, so it does not stay over the wrong
            // screen.
            dismissDialogIfShowing();

            if (isTwoWheelUi) {
                // Entering two-wheel UI puts a dedicated screen on top and routes events to it;
                // leaving pops that screen and clears the handler.
                DialerTwoWheelerFragment dialerTwoWheelerFragment = new DialerTwoWheelerFragment();
                pushFragment(dialerTwoWheelerFragment);
                setEventHandler(dialerTwoWheelerFragment);
            } else {
                popFragment();
                setEventHandler(null);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // While visible, focus is kept off the screen's views; onPriorityFocusChanged opens it
        // again.
        if (isVisible) {
            ((ViewGroup) findViewById(ViewIds.fragmentContainer)).setDescendantFocusability(
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    protected View getFocusView() {
        return findViewById(ViewIds.fragmentContainer);
    }

    @Override protected void onPriorityFocusChanged(boolean hasPriority) {
        ((ViewGroup)findViewById(ViewIds.fragmentContainer)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onFocusRestore(hasPriority);
        }
    }

    @Override
    public void onConnected() {
        presenter = new DialerPresenter(this, this);
        setContentView(LayoutRes.dialerActivity);
    }

    @Override
    protected boolean handleKeyFocus(int keyCode) {
            // With both two-wheel UI and the vehicle flag set, every key goes straight home and no
            // screen sees it.
            if (getTwoWheelUi() && getVehicleFlag()) {
                launchHome();
                return true;
            } else {
                BaseFragment currentFragment = getCurrentFragment();
                // The top screen gets the key first; a false return means it did not consume it.
                if (currentFragment != null && !currentFragment.onKeyFocusChanged(
                        keyCode, false)) {
                    if (keyCode == 1 || keyCode == 1011) {
                        // One entry means only the root screen is left, so the app goes home
                        // instead of popping to an empty container.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                            launchHome();
                        } else {
                            popFragment();
                        }
                        return true;
                    }
                }
            }
        return false;
    }

    @Override
    public void onResumeConnection() {
        // Builds the first screen only on an empty stack, so resuming keeps the screens already
        // open.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            resetToDialer();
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
    public AppDialog showInfoDialog(String text, DialogFactory.ButtonClickListener confirm) {
        // Single OK button; the dialog is returned so the caller can close it later through
        // dismissDialog.
        DialogFactory.MessageDialogBuilder builder = DialogFactory.createMessageDialog(DialerActivity.this,
                ThemeRes.dialog);
        builder.setText(text);
        builder.setButton(0, getResources().getString(StringRes.dialogOk), confirm, true);
        AppDialog temporaryDialog = builder.create();
        showDialog(temporaryDialog);
        return temporaryDialog;
    }

    @Override
    protected void onFirstLaunch() {
        // Queues removal of the whole back stack; unlike the maps activity, it does not execute
        // pending transactions here.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * @return current fragment
     */
    public BaseFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            // Reads the name of the newest entry, which pushFragment set to the same tag it gave
            // the fragment.
            String tag =
                    fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName();
            return (BaseFragment) fragmentManager.findFragmentByTag(tag);
        } else {
            return null;
        }
    }

    @Override
    public void popFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();
        // Runs the pop now, so getCurrentFragment below already sees the new top screen.
        fragmentManager.executePendingTransactions();
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onShown();
        }
    }

    @Override
    public void pushFragment(BaseFragment fragment) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // The old top screen is told it is hidden before the replace takes it out of the
            // container.
            currentFragment.onHidden();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The stack depth makes tags unique per position; for example, a screen named "Recents"
        // pushed onto an empty stack gets the tag "Recents0".
        String tag = fragment.getScreenName() + getSupportFragmentManager().getBackStackEntryCount();
        fragmentTransaction.replace(ViewIds.fragmentContainer, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
        // Running the transaction now makes the back stack count and getCurrentFragment reflect
        // the new screen straight away.
        getSupportFragmentManager().executePendingTransactions(); //execute pending transactions
    }

    @Override
    public void showNotice(String title, String content) {
        presenter.showNotice(title, content);
    }

    @Override
    public AppDialog showConfirmationDialog(String text, DialogFactory.ButtonClickListener cancelListener, DialogFactory.ButtonClickListener confirmListener) {
        DialogFactory.MessageDialogBuilder builder = DialogFactory.createTitledMessageDialog(DialerActivity.this,
                ThemeRes.dialog);
        builder.setText(text);
        // Cancel is button 0 and confirm is button 1.
        builder.setButton(0, getResources().getString(StringRes.dialogCancel), cancelListener, false);
        builder.setButton(1,getResources().getString(StringRes.dialogConfirm), confirmListener, true);
        AppDialog temporaryDialog = builder.create();
        showDialog(temporaryDialog);
        return temporaryDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismissDialog(AppDialog dialog) {
        hideDialog(dialog);
    }


    @Override
    public void onFocusChanged(boolean hasFoucs) {
        // Focus changes reach the same handling as priority focus changes.
        onPriorityFocusChanged(hasFoucs);
    }
}
