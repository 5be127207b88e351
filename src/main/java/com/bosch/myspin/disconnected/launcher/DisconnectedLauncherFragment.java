/*
 * Builds the launcher's main screen: a drawer holding the side menu, and a content container whose
 * pages are child fragments. A menu click goes through onItemClick to showContentFragment, which
 * clears the back stack and replaces the content. Sub-pages requested by PageFragments through
 * this MenuHost go through showFragment and pushFragment onto the back stack, and the drawer stays
 * locked closed while such a page or the welcome tip is shown. Back handling closes the drawer
 * first, then pops a page, then returns to the first menu entry's fragment. Each onResume
 * refreshes the menu, replays a pending intent action and may show the new feature dialog.
 */
package com.bosch.myspin.disconnected.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.BidiFormatter;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.AnimResources;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.launcher.common.HeaderListener;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.PageListener;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.VehicleFinderFragment;
import com.bosch.myspin.disconnected.launcher.notification.NotificationHelper;
import com.bosch.myspin.disconnected.launcher.settings.AppSettingsFragment;
import com.bosch.myspin.disconnected.launcher.settings.RegionSelectionFragment;
import com.bosch.myspin.disconnected.launcher.settings.SettingsFragment;
import com.bosch.myspin.disconnected.launcher.settings.webapplogin.AbstractWebAppLoginFragment;
import com.bosch.myspin.disconnected.launcher.settings.webapplogin.WebAppLoginRootFragment;
import com.bosch.myspin.keyboardlib.ContentUtil;
import com.bosch.myspin.keyboardlib.MenuHost;
import com.bosch.myspin.keyboardlib.InfoFragment;
import com.bosch.myspin.keyboardlib.MainMenuAdapter;
import com.bosch.myspin.keyboardlib.MenuEntry;
import com.bosch.myspin.keyboardlib.ViewBlurrer;
import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.AuthError;
import com.bosch.myspin.launcherlib.AuthorizationListener;
import com.bosch.myspin.myspinui.LoginProvider;

import java.util.List;
import java.util.Objects;

/**
 * Fragment that contains the main launcher screen.
 * It handles all actions and UI changes on that screen.
 */
public final class DisconnectedLauncherFragment extends Fragment implements MenuHost,
        AdapterView.OnItemClickListener, HeaderListener, DrawerLayout.DrawerListener, View.OnClickListener {
    /**
     * Built in setupMenu from the activity; onItemClick, handleIntentAction and the refresh
     * methods all read entries and positions from it.
     */
    private MainMenuAdapter menuAdapter;

    private DrawerLayout drawerLayout;
    private ListView menuList;

    /**
     * Set in onAttach only when the hosting context implements PageListener; the cancel button's
     * click reports to it.
     */
    private PageListener callbacks;
    /**
     * Last known value of {@link GlobalFunctions#isNewsChannelEnabled()}.
     */
    private boolean nightMode;

    /**
     * If RTL layout is set, animations need to be reverted
     */
    private boolean rtlLayout;
    /**
     * Elapsed-realtime stamp of the last pushFragment call, which showFragment uses to drop
     * requests that come within 350 ms of it.
     */
    private long lastFragmentSwitchTime;
    /**
     * Selected menu item.
     */
    private int selectedPosition;
    /**
     * Fragment of the first menu entry, shown by default.
     */
    private Fragment currentFragment;
    /**
     * The fragment last placed by showContentFragment. It receives forwarded activity results, and
     * handleBackPress compares it with currentFragment to decide whether to go back to the default
     * page.
     */
    private Fragment activeFragment;
    /**
     * Logo view.
     */
    private ImageView logoView;
    /**
     * Blurs the content container behind the logo; it is refreshed when the drawer state changes
     * and after each fade.
     */
    private ViewBlurrer overlayHelper;
    private Dialog dialog;

    /**
     * View of tip overlay
     */
    private View tipView;
    /**
     * Container the tip overlay is added to.
     */
    private ViewGroup tipContainer;

    /**
     * Main-looper handler used to post and delay hideTipTask.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            // A delayed run can come after the fragment is detached; without a context the tip
            // views are left alone.
            if (getContext() != null) {
                fadeView(tipView, false);
                tipContainer.removeView(tipView);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    };

    /**
     * Adds the specified fragment on top of the content and puts it on the back stack.
     *
     * @param fragment the fragment to be shown
     * @param animateEnter true if animation is wanted
     */
    private void pushFragment(Fragment fragment, final boolean animateEnter) {
        // Transactions on the child fragment manager are only made while the fragment is added;
        // otherwise the call does nothing.
        if (isAdded()) {
            // Recording the time here makes a showFragment call within the next 350 ms a no-op.
            lastFragmentSwitchTime = SystemClock.elapsedRealtime();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (animateEnter) {
                if (rtlLayout) {
                    fragmentTransaction.setCustomAnimations(AnimResources.animEnterRtl, AnimResources.animExitRtl,
                            AnimResources.animEnterRtl, AnimResources.animExitRtl);
                } else {
                    fragmentTransaction.setCustomAnimations(AnimResources.animEnterLtr, AnimResources.animExitLtr,
                            AnimResources.animEnterLtr, AnimResources.animExitLtr);
                }
            }
            fragmentTransaction.add(ViewIds.contentContainer, fragment);
            // Every pushed page shares this one back stack name, so showContentFragment can pop
            // all of them at once.
            fragmentTransaction.addToBackStack("BACKSTACK"); //name can be null
            fragmentTransaction.commit();
            // Locked closed so the menu cannot be swiped open over a sub-page; popBackStack
            // unlocks it once the stack is empty.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void handleIntentAction() {
        // Runs on each resume; the action of the activity's intent names a menu key, for example
        // from a shortcut.
        if(getActivity()!=null && getActivity().getIntent()!=null){
            String action = getActivity().getIntent().getAction();
            // The action is cleared after reading so that a later onResume does not open the same
            // entry again.
            getActivity().getIntent().setAction(null);
            int position = menuAdapter.indexOfKey(action);
            if (position != -1) {
                // Simulates a tap on the matching entry; the null views are not read by
                // onItemClick. The check mark is then moved from the default first entry to the
                // selected position.
                onItemClick(null, null, position, 0);
                menuList.setItemChecked(0, false);
                menuList.setItemChecked(position, true);
            }
        }
    }

    /**
     * Shows the new feature dialog once per app update, when the stored version code is older than
     * the installed one and the XML marks an entry to be shown.
     */
    private void showNewFeatureDialogIfUpdated() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Example: stored 0 and installed 120 gives 0 < 120, so the dialog is built; after its
            // confirm button stores 120, the check fails until the version code grows again.
            if (PreferenceStore.getInstance(getActivity()).getNewFeatDialogVersionCode() < packageInfo.versionCode) {
                NewFeatureDialog newFeaturesDialog = NewFeatureDialog.newInstance(getActivity());
                // Not cancelable, so back and outside taps do not close it; only its confirm
                // button dismisses it and stores the version code.
                newFeaturesDialog.setCancelable(false);
                if (newFeaturesDialog.isShowRequired()) {
                    newFeaturesDialog.show(getFragmentManager().beginTransaction(), "NewFeatureDialog");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MySpin:DisconnectedFrag", "Error on loading the saved version code from the SharedPreferences.  \"New Feature\"-dialog is not shown.", e);
        }
    }

    /**
     * @param creatingFromConnectionSetup shows if Connection Setup view will be shown afterwards
     *
     * @return Fragment
     */
    public static DisconnectedLauncherFragment newInstance(Boolean creatingFromConnectionSetup) {
        // The flag is read in showWelcomeTip: when true, the tip is not hidden automatically after
        // 10 seconds.
        DisconnectedLauncherFragment fragment = new DisconnectedLauncherFragment();
        Bundle args = new Bundle();
        args.putBoolean("WillEnterConnectionSetup", creatingFromConnectionSetup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set up the side menu
     */
    private void setupMenu() {
        if (menuList != null) {
            // The adapter is given this fragment twice, as menu host and as a second callback role
            // that the adapter defines.
            menuAdapter = MainMenuAdapter.create(getActivity(), this, this);

            menuList.setAdapter(menuAdapter);
            MenuEntry menuEntry = menuAdapter.getItem(0);
            if (menuEntry != null) {
                // The first entry's fragment instance is kept as currentFragment; handleBackPress
                // returns to it, and it is compared by identity with activeFragment.
                currentFragment = menuEntry.getFragment(getActivity());
                showDefaultFragment();
            }

        }
    }

    /**
     * Restore the default mode's fragment
     */
    private void showDefaultFragment() {
        showContentFragment(currentFragment);
        menuList.setItemChecked(0, true);
        selectedPosition = 0;
    }

    /**
     * Shows Settings as content, then App Settings and the web app login on top of it,
     * so that back navigation returns through them.
     */
    private void showSettingsSequence() {
        PageFragment fragment = new SettingsFragment();
        fragment.setListener(this);
        showContentFragment(fragment);
        fragment = new AppSettingsFragment();
        fragment.setListener(this);
        // The second push usually lands inside the 350 ms guard, but pushFragment does not check
        // it, so both pages appear.
        pushFragment(fragment, true);
        fragment = new WebAppLoginRootFragment();
        fragment.setListener(this);
        pushFragment(fragment, true);
    }

    private void handleCloudLaunch(AccountManager account) {
        // Looks at the fragment now in the content container, which may be a pushed login page
        // rather than the menu page.
        Fragment currentFragment = getChildFragmentManager().findFragmentById(ViewIds.contentContainer);
        if (currentFragment instanceof AbstractWebAppLoginFragment) {
            ((AbstractWebAppLoginFragment) currentFragment).launchLogin(account);
        } else {
            // Without a login page on screen, the login runs directly; failures are only logged
            // and nothing is shown to the user.
            account.login(Objects.requireNonNull(getContext()), new AuthorizationListener() {
                @Override
                public void onAuthorizationDone(AccountManager accountManager, AuthError error) {
                    if (error != null) {
                        Log.w("MySpin:DisconnectedFrag",
                                "Request for " + accountManager.getUserName() + " was unsuccessful: " + error.toString());
                    }
                }
            });
        }
    }

    private boolean popBackStack() {
        // Pops one page synchronously and returns false when the stack was already empty, which
        // lets handleBackPress fall through to its next step.
        boolean success = getChildFragmentManager().popBackStackImmediate();
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        return success;
    }

    private void updateHintText(View view) {
        ImageButton cancelButton = (ImageButton) view.findViewById(ViewIds.cancelButton);
        TextView hintText = (TextView) view.findViewById(ViewIds.hintText);
        // The hint and the cancel button are shown only while the cloud preference is enabled, and
        // are hidden otherwise.
        if (PreferenceStore.getInstance(getActivity()).isCloudEnabled()) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this);

            Resources resources = getResources();
            hintText.setVisibility(View.VISIBLE);
            // The hint title is bold, followed by the hint message in the same text view.
            hintText.setText(Html.fromHtml("<b>" + resources.getString(ResourceIds.hintTitle) + "</b> " + resources.getString(ResourceIds.hintMessage)));
        } else {
            cancelButton.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the content with the specified {@link Fragment} and clears the back stack.
     *
     * @param content the {@link Fragment} to be added to the fragment manager
     */
    private void showContentFragment(Fragment content) {
        if (isAdded()) {
            activeFragment = content;
            // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so every page pushed
            // under "BACKSTACK" is removed before the content is replaced.
            getChildFragmentManager().popBackStack("BACKSTACK", 1);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            Bundle args = getActivity().getIntent().getExtras();
            if (!((content instanceof VehicleFinderFragment) && (args != null) && (args.getBoolean("com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER_TAKE_PICTURE") || args.getBoolean("com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER_TAKE_NOTES")))) {
                // skip animation when opening VehicleFinder with take picture or notes from intent
                fragmentTransaction.setCustomAnimations(AnimResources.animEnterFragment, AnimResources.animExitFragment,
                        AnimResources.animEnterFragment, AnimResources.animExitFragment);
            }
            // Replace puts the new fragment in the container in place of the previous one; no back
            // stack entry is added, so back cannot return to the previous menu page.
            fragmentTransaction.replace(ViewIds.contentContainer, content);
            fragmentTransaction.commit();
        }
    }

    private void showWelcomeTip(LayoutInflater inflater) {
        //set tip not to show again
        PreferenceStore.getInstance(getContext()).setOnboardingOverlayShown(true);
        // The drawer stays locked closed while the tip covers the screen; each way of closing the
        // tip unlocks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tipView = inflater.inflate(LayoutIds.layoutWelcomeTip, tipContainer, false);
        tipContainer.addView(tipView);
        fadeView(tipView, true);
        tipView.setOnClickListener(this);
        tipView.findViewById(ViewIds.tipShowMenuButton).setOnClickListener(this);
        tipView.findViewById(ViewIds.tipCloseButton).setOnClickListener(this);

        TextView tipText = (TextView) tipView.findViewById(ViewIds.tipText);
        String tipWithAknowledgment = String.format(getString(ResourceIds.welcomeTipText), getString(ResourceIds.welcomeTipAcknowledgment));
        tipText.setText(BidiFormatter.getInstance().unicodeWrap(tipWithAknowledgment));

        Bundle extras = getArguments();
        // Auto-hide after 10 seconds only when arguments exist and do not say that connection
        // setup follows; otherwise the tip stays until tapped or until refreshAndResumeTip
        // schedules the hide.
        if (extras != null && !extras.getBoolean("WillEnterConnectionSetup", false)) {
            handler.postDelayed(hideTipTask, 10_000);
        }
    }

    private void fadeView(final View view, final boolean show) {
        // Uses the platform fade animations stretched to one second.
        Animation fade = AnimationUtils.loadAnimation(getContext(), show ? android.R.anim.fade_in : android.R.anim.fade_out);
        fade.setDuration(1000);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The blur is refreshed after each fade, as the covered content has changed.
                onReset();
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fade);
    }

    @Override
    public void onModeSelected(HeaderMode header) {
        switch (header) {
            case INFORMATION:
                PageFragment infoFragment = new InfoFragment();
                infoFragment.setListener(this);
                pushFragment(infoFragment, true);
                break;
            case EXPORT:
               // The share intent is built for this app's package and may be null, in which case
               // nothing happens.
               final Context context = Objects.requireNonNull(getContext());
               Intent shareIntent = ContentUtil.createShareIntent(context, context.getApplicationContext().getPackageName());
               if (shareIntent != null) {
                   // Checking for a handling activity first avoids the exception that starting an
                   // unresolvable intent would throw; the missing app is only logged.
                   if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                       startActivity(Intent.createChooser(shareIntent, ""));
                   } else {
                       Log.w("MySpin:DisconnectedFrag", "Could not export pdf. No compatible app installed.");
                   }
               }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReset() {
        overlayHelper.refreshBlur();
    }

    @Override
    public void onBack() {
        popBackStack();
    }

    @Override
    public void onMenuClicked() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Continue after receiving a list of login providers
     * @param loginProviders list of providers
     */
    public void handleDeviceList(List<LoginProvider> loginProviders) {
        // Exactly one provider logs in directly; zero or several providers open the settings pages
        // so that one can be chosen.
        if (loginProviders.size() == 1) {
            handleCloudLaunch(loginProviders.get(0).getLogin());
        } else {
            showSettingsSequence();
        }
    }

    /**
     * Handles backPress events and return true, if they got handled.
     * @return boolean
     */
    public boolean handleBackPress() {
        // Back presses are consumed in order: open drawer, then a pushed page, then a non-default
        // menu page. False is returned only when none of them applied, so the caller can handle
        // the press itself.
        boolean handled = false;

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            handled = true;
        }

        if (!handled) {
            handled = popBackStack();
        }

        // Example: after opening Settings from the menu with nothing pushed, the first back
        // returns to the first menu entry's page, and a second back returns false.
        if (!handled && activeFragment != currentFragment) {
            showDefaultFragment();
            handled = true;
        }

        return handled;
    }

    @Override
    public void showFragment(Fragment fragment, boolean useAnimation) {
        // Example: a push at elapsed time 1000 ms gives 1350 < 1200 as false for a request at 1200
        // ms, which is dropped; a request at 1400 ms is pushed.
        if (lastFragmentSwitchTime + 350 < SystemClock.elapsedRealtime()) {
            pushFragment(fragment, useAnimation);
        }
    }

    @Override
    public void showEmpty() {
        PageFragment emptyPage = new EmptyPage();
        emptyPage.setListener(this);
        // Through the switch guard: the empty value that a list publishes while its page opens, before its data has
        // loaded, shows no page.
        showFragment(emptyPage, true);
    }

    /**
     * The page shown for a list without entries: the header with its back button and the text that there are none.
     */
    public static final class EmptyPage extends PageFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(LayoutIds.emptyPage, container, false);
            ((SubPageHeaderView) view.findViewById(ViewIds.subPageHeader)).setListener(listener);
            return view;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the current content page, which is a child fragment that this
        // fragment's own onActivityResult call handles.
        if (activeFragment != null) {
            activeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Contexts that do not implement PageListener leave callbacks null.
        if (context instanceof PageListener) {
            callbacks = ((PageListener) context);
        }
    }


    @Override
    public void onClick(View v) {
        // One listener serves the hint's cancel button, the main view and the welcome tip's root
        // and buttons; the view id decides the action.
        if (v.getId() == ViewIds.cancelButton) {
            // cancel button
            callbacks.onFinish();
        } else if (v.getId() == ViewIds.mainView) {
            // close drawer when main view is tapped
            drawerLayout.closeDrawers();
        } else if (v.getId() == ViewIds.tipShowMenuButton) {
            // welcome tip button that closes the tip and opens the menu
            fadeView(tipView, false);
            tipContainer.removeView(tipView);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // The drawer is unlocked just before, since openDrawer is called right after the lock
            // is removed.
            onMenuClicked();
        } else if (v.getId() == ViewIds.tipRoot || v.getId() == ViewIds.tipCloseButton) {
            // close welcome tip
            fadeView(tipView, false);
            tipContainer.removeView(tipView);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.layoutLauncherMain, container, false);
        // The hint is set up from the freshly inflated view, before any field that points into the
        // view hierarchy is assigned.
        updateHintText(view);

        menuList = (ListView) view.findViewById(ViewIds.menuList);
        menuList.setOnItemClickListener(this);

        drawerLayout = (DrawerLayout) view.findViewById(ViewIds.drawerLayout);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setScrimColor(android.support.v4.content.ContextCompat.getColor(getContext(), ColorIds.colorScrim));

        tipContainer = (ViewGroup) view.findViewById(ViewIds.tipContainer);

        logoView = (ImageView) view.findViewById(ViewIds.logoView);
        overlayHelper = new ViewBlurrer(view.findViewById(ViewIds.contentContainer), logoView);

        view.findViewById(ViewIds.mainView).setOnClickListener(this);

        // setupMenu needs menuList and drawerLayout assigned, as it shows the default fragment
        // right away.
        setupMenu();

        nightMode = GlobalFunctions.isNewsChannelEnabled();
        // Recorded once per view creation; pushFragment picks the RTL enter and exit animations
        // from it.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rtlLayout = true;
        }

        // The tip is shown only on the first creation after install, as showWelcomeTip stores the
        // flag.
        if (!PreferenceStore.getInstance(getContext()).isOnboardingOverlayShown()) {
            showWelcomeTip(inflater);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed so that a destroyed view does not call back into this fragment's
        // blur and logo fields.
        drawerLayout.removeDrawerListener(this);
    }

    @Override
    public void onDrawerClosed(View view) {
        // NO-OP
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // NO-OP
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        // The logo fades in at twice the drawer's speed: an offset of 0.25 gives alpha 0.5, and it
        // reaches 1 when the drawer is half open.
        logoView.setAlpha(slideOffset * 2);
    }

    @Override
    public void onDrawerStateChanged(int state) {
        // Each drawer state change (idle, dragging, settling) redraws the blur.
        overlayHelper.refreshBlur();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MenuEntry menuEntry = menuAdapter.getItem(position);

        if (menuEntry != null) {
            // entry types: 47806 shows a fragment, 48877 starts an activity
            if (menuEntry.getType() == 47806) {
                showContentFragment(menuEntry.getFragment(getActivity()));
                selectedPosition = position;
                drawerLayout.closeDrawers();

            } else if (menuEntry.getType() == 48877) {
                startActivity(menuEntry.getIntent(getActivity()));
                // Starting an activity does not change the shown page, so the check mark goes back
                // to the page's entry.
                menuList.setItemChecked(position, false);
                menuList.setItemChecked(selectedPosition, true);
            }
        }
    }

    @Override
    public void onPause() {
        // The dialog is dismissed before pausing and the reference is cleared.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean newsChannelEnabled = GlobalFunctions.isNewsChannelEnabled();
        // refresh the menu if the flag changed since the last check
        if (newsChannelEnabled != nightMode) {
            // A changed flag is only noticed on resume; the adapter rebuilds its rows from it.
            menuAdapter.notifyDataSetChanged();
            nightMode = newsChannelEnabled;
        }

        // Runs after the menu refresh, so the action is matched against the current entries.
        handleIntentAction();

        showNewFeatureDialogIfUpdated();
        // Requests an app list region update on each resume; the false flag and null third
        // argument are passed as they are.
        AppListRegionManager.getInstance().requestUpdate(false, getContext(), null);
        new NotificationHelper(getActivity()).cancelAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the state so that onViewStateRestored can tell a restore from a first creation.
        outState.putBoolean("ACTIVITY_INSTANCE_STATE_RESTORED_KEY", true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // On restore the default page is shown again and the check mark and selected position are
        // reset to the first entry.
        if (savedInstanceState != null && savedInstanceState.getBoolean("ACTIVITY_INSTANCE_STATE_RESTORED_KEY")) {
            showDefaultFragment();
        }
    }

    /**
     * Opens Settings as the content and pushes region selection on top, so back returns to
     * Settings.
     */
    public void showSettingsMenu() {
        PageFragment fragment = new SettingsFragment();
        fragment.setListener(this);
        showContentFragment(fragment);

        PageFragment regionFragment = new RegionSelectionFragment();
        regionFragment.setListener(this);
        pushFragment(regionFragment, true);
    }

    @Override
    public void onClose() {
        // Closing a page acts exactly like a back press.
        handleBackPress();
    }

    @Override
    public void onDataChanged() {
        // Posted to the main looper so the adapter is refreshed on the UI thread whatever thread
        // reports the change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    public void refreshAndResumeTip() {
        menuAdapter.notifyDataSetChanged();
        // The hide is scheduled again only while the tip is still on screen, e.g. when it was left
        // open because connection setup followed.
        if (tipView != null && tipView.isShown()) {
            handler.postDelayed(hideTipTask, 10_000);
        }
    }
}
