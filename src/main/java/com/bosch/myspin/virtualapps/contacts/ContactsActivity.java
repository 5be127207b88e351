package com.bosch.myspin.virtualapps.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.keyboardlib.ContactItem;
import com.bosch.myspin.keyboardlib.ContactsFavoritesFragment;
import com.bosch.myspin.keyboardlib.ContactsListFragment;
import com.bosch.myspin.keyboardlib.DialerPresenter;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.keyboardlib.ThemeRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.ServerSdk;

/**
 * Hosts the screens of the contacts app: the contact list, started from the launcher, or the
 * favourites, started by the home screen's contacts widget (action ACTION_CONTACTS_FAVORITE).
 */
public class ContactsActivity extends BaseActivity implements ContactsHost, DialerPresenter.Callback {

    static final String ACTION_CONTACTS_FAVORITE = "com.bosch.myspin.ACTION_CONTACTS_FAVORITE";

    private DialerPresenter presenter;

    @Override
    public void onConnected() {
        presenter = new DialerPresenter(this, this);
        setContentView(LayoutRes.contactsActivity);
    }

    @Override
    public void onResumeConnection() {
        // Builds the first screen only on an empty back stack, so resuming keeps the current one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            pushFragment(new ContactsListFragment());
            if (ACTION_CONTACTS_FAVORITE.equals(getIntent().getAction())) {
                pushFragment(new ContactsFavoritesFragment());
            }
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
    protected void onFirstLaunch() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onTwoWheelUiChanged(boolean isTwoWheel) {
        // the contacts screens are the same in both modes
    }

    @Override
    protected void onPriorityFocusChanged(boolean hasPriority) {
        ((ViewGroup) findViewById(ViewIds.fragmentContainer)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onFocusRestore(hasPriority);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            ((ViewGroup) findViewById(ViewIds.fragmentContainer)).setDescendantFocusability(
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        onPriorityFocusChanged(hasFocus);
    }

    @Override
    protected View getFocusView() {
        return findViewById(ViewIds.fragmentContainer);
    }

    @Override
    protected boolean handleKeyFocus(int keyCode) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && !currentFragment.onKeyFocusChanged(keyCode, false)) {
            // Back keys that the screen does not take: the first screen goes home, others close.
            if (keyCode == 1 || keyCode == 1011) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    launchHome();
                } else {
                    popFragment();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @return the screen on top of the back stack, or null
     */
    public BaseFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            return (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
        }
        return null;
    }

    @Override
    public void pushFragment(BaseFragment fragment) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onHidden();
        }
        String tag = fragment.getFragmentTag() + getSupportFragmentManager().getBackStackEntryCount();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.fragmentContainer, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void popFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();
        fragmentManager.executePendingTransactions();
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onShown();
        }
    }

    @Override
    public void navigateTo(String screenName) {
        // Pops down to the named screen; the first screen stays when the name is not found.
        while (getSupportFragmentManager().getBackStackEntryCount() > 1
                && !screenName.equals(getCurrentFragment().getScreenName())) {
            popFragment();
        }
    }

    @Override
    public void filterContacts(String name, String number) {
        presenter.showNotice(name, number);
    }

    @Override
    public void navigateToAddress(ContactItem address) {
        Bundle extras = new Bundle();
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", address.getStreet());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE", address.getPostcode());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", address.getCity());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION", address.getRegion());
        putIfSet(extras, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", address.getCountry());
        boolean started = false;
        try {
            started = ServerSdk.getInstance().initiateNavigationByAddress(extras);
        } catch (SdkException e) {
            Log.e("MySpin:Contacts", "Could not initiate navigation by address on MySpinSdk!", e);
        }
        if (!started) {
            showInfoDialog(getString(StringRes.contactsNavigationFailed), new DialogFactory.ButtonClickListener() {
                @Override
                public void onClick2(AppDialog dialog, int button) {
                    hideDialog(dialog);
                }
            });
        }
    }

    private static void putIfSet(Bundle extras, String key, String value) {
        if (value != null) {
            extras.putString(key, value);
        }
    }

    @Override
    public AppDialog showInfoDialog(String text, DialogFactory.ButtonClickListener confirm) {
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
}
