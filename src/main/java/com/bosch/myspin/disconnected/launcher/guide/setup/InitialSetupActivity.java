/*
 * Runs a five-page setup wizard in a ViewPager: welcome, region, EULA, privacy and permissions, in
 * that order. The field stepLimit caps how far the user may go, and the pager adapter's page count
 * follows it, so each setStepLimit call grows or shrinks the set of pages. Fragment callbacks
 * (region chosen, EULA or privacy box changed) move the limit. Breadcrumbs and the navigation bar
 * turn clicks into pager.setCurrentItem, and onPageSelected then updates currentStep, the crumbs
 * and the bar. onDone stores completion, sets data collection and hands over to the service
 * control activity; only the region survives recreation.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.DimenIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.NotificationChannelManager;
import com.bosch.myspin.disconnected.common.ScreenLogger;
import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.disconnected.launcher.guide.BreadCrumb;
import com.bosch.myspin.disconnected.launcher.guide.NavigationBar;
import com.bosch.myspin.keyboardlib.ConfirmationDialog;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;

/**
 * Initial setup screens of the app.
 *
 */

public final class InitialSetupActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
                                                                             BreadCrumb.BreadCrumbListener,
                                                                             NavigationBar.NavigationBarListener,
                                                                             InitialSetupCallback {

    /**
     * Mirrors the pager's selected page, 0 to 4; it changes only in onPageSelected.
     */
    private int currentStep;

    // highest step that can be reached, -1 if all steps can be reached
    private int stepLimit = 1;
    /**
     * Its page count is derived from stepLimit, so it must be notified whenever the limit changes.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Both references are captured in instantiateItem and stay null until the pager creates pages
     * 2 and 3.
     */
    private EulaFragment step2Fragment;
    private PrivacyFragment step3Fragment;
    /**
     * Set once the privacy box has changed or the exit dialog was shown; after that, re-accepting
     * the EULA opens all steps instead of stopping at step 3.
     */
    private boolean skipped;
    private ViewPager pager;
    private View footer;
    private ViewGroup sidebar;
    /**
     * One crumb per page 1 to 4, so crumb index is page minus one; the welcome page has none.
     */
    private BreadCrumb[] crumbs;
    private NavigationBar navBar;
    private ConfirmationDialog exitDialog;
    private Region region;
    /**
     * Set in RTL layouts, where the pager is mirrored and onPageScrolled moves sidebar and footer
     * the other way.
     */
    private boolean rtl;

    /**
     * Pending fragment transactions are run first, then notifyDataSetChanged makes the pager
     * re-read getCount and getItemPosition, adding or dropping pages to match the new limit.
     */
    private void setStepLimit(int stepLimit) {
        this.stepLimit = stepLimit;
        getSupportFragmentManager().executePendingTransactions();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Both dialog buttons open every step and advance one page; accepting also ticks the privacy
     * box first. The buttons are wired only when isRegionReady holds.
     */
    private void showExitDialog() {
        exitDialog = new ConfirmationDialog(this, false, ResourceIds.privacyDialogTitle,
                ResourceIds.privacyDialogMessage);
        View.OnClickListener discardListener = new View.OnClickListener() {
            @Override public void onClick(final View v) {
                exitDialog.dismiss();
                // The limit must become -1 before moving, because with a limit of 3 the adapter
                // has only four pages and page 4 would not exist yet.
                setStepLimit(-1);
                pager.setCurrentItem(currentStep + 1, true);
            }
        };
        View.OnClickListener acceptListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step3Fragment.checkPrivacyBox();
                exitDialog.dismiss();
                setStepLimit(-1);
                pager.setCurrentItem(currentStep + 1, true);
            }
        };
        if (isRegionReady()) {
            exitDialog.setButtonListeners(acceptListener, discardListener);
        }
    }

    /**
     * With launch extras present, the extra must be an Intent aimed at
     * DisconnectedMySpinServiceControlActivity; anything else ends this activity without starting
     * one. Without extras, a fresh intent for that class is used and no vehicle-mode extra is
     * added. Every path finishes this activity.
     */
    private void launchMainActivity(boolean vehicleMode) {
        Intent intent;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            Parcelable parcelable = extras
                    .getParcelable("com.bosch.myspin.INTENT_EXTRA_INTENT_TO_START_AFTER_SETUP");
            if (!(parcelable instanceof Intent)) {
                finish();
                return;
            }
            String possibleIntentClassName = DisconnectedMySpinServiceControlActivity.class.getName();
            intent = (Intent) parcelable;
            if (!possibleIntentClassName.equals(intent.getComponent().getClassName())) {
                finish();
                return;
            }
            intent.putExtra("com.bosch.myspin.INTENT_EXTRA_LAUNCH_IN_VEHICLE_MODE", vehicleMode);
        } else {
            intent = new Intent(this, DisconnectedMySpinServiceControlActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Left empty together with super.onCreate(null), so no saved view or fragment state is
     * applied; the region is restored by hand in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // do nothing, instance state filled in onCreate
    }

    /**
     * Recolors every crumb from its own active flag, then gives the crumb of currentPage the
     * current color. Crumbs once activated stay active, so earlier pages remain clickable.
     * Example: page 3 recolors all four and activates crumbs[2]; page 0 activates none.
     */
    private void updateCrumbs(final int currentPage, final boolean complete) {
        for (BreadCrumb crumb : crumbs) {
            if (complete && !crumb.isActive()) {
                crumb.deactivate();
            }
            crumb.updateColor();
        }

        if (currentPage >= 1) {
            crumbs[currentPage - 1].activate();
        }
    }

    /**
     * The back button is hidden only on the welcome page. Page 4 shows a text label chosen by the
     * WLAN P2P preference; other pages get an empty label, which makes the bar show the next icon.
     * Dimming happens at the limit except on page 3, whose icon still opens the exit dialog.
     * Example: limit 2 on page 2 dims; limit -1 never matches a page, so nothing dims.
     */
    private void updateNavigationBar() {
        if (currentStep == 0) {
            navBar.hideBackButton();
        } else {
            navBar.showBackButton();
        }
        if (currentStep == 4) {
            if (PreferenceStore.getInstance(this).isWlanP2pConnectivityEnabled()) {
                navBar.setLabel(getResources().getString(ResourceIds.labelStartVehicleMode));
            } else {
                navBar.setLabel(getResources().getString(ResourceIds.labelFinishSetup));
            }
        } else {
            navBar.setLabel("");
        }
        if (currentStep == stepLimit && currentStep != 3) {
            navBar.dimInactive();
        } else {
            navBar.resetAlpha();
        }
    }

    /**
     * Used to decide whether the exit dialog gets its buttons and whether accepting the EULA stops
     * at the privacy step.
     */
    private boolean isRegionReady() {
        // without a region there is nothing to check; with one, the feature has to be enabled
        // and the availability has to be enabled or disabled by the user
        boolean regionReady = true;
        if (region != null) {
            if (FeatureFlags.getInstance().isFeatureEnabled()) {
                LauncherController.Availability voiceAvailability =
                        MySpinLauncher.getInstance().requireLauncher().getVoiceAvailability();
                if (voiceAvailability != LauncherController.Availability.ENABLED
                        && voiceAvailability != LauncherController.Availability.USER_DISABLED) {
                    regionReady = false;
                }
            } else {
                regionReady = false;
            }
        }
        return regionReady;
    }

    /**
     * Only while moving between page 0 and page 1 are sidebar and footer shown and shifted. In LTR
     * with offset 0, the sidebar sits one window width plus the page margin to the right, fully
     * off screen, and slides in as the offset grows while the footer slides out to the left.
     */
    @Override public void onPageScrolled(final int position,
                                         final float positionOffset,
                                         final int positionOffsetPixels) {
        // Animate sidebar and footer into view when scrolling to the second page
        if (position == 0) {
            sidebar.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            if (rtl) {
                sidebar.setTranslationX(-pager.getPageMargin()
                        - getWindow().getDecorView().getWidth()
                        + positionOffsetPixels);
                footer.setTranslationX(positionOffsetPixels);
            } else {
                sidebar.setTranslationX((pager.getPageMargin()
                        + getWindow().getDecorView().getWidth())
                        - positionOffsetPixels);
                footer.setTranslationX(0 - positionOffsetPixels);
            }
        }

        if (positionOffsetPixels == 0) {
            // Reset position when the second page is fully visible
            sidebar.setTranslationX(0);
            footer.setTranslationX(0);

            // Hide when scrolling to the first page
            if (position == 0) {
                sidebar.setVisibility(View.INVISIBLE);
            } else {
                footer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Crumbs are updated from the new position before currentStep changes; the welcome page keeps
     * its own status bar color.
     */
    @Override public void onPageSelected(final int position) {
        updateCrumbs(position, true);
        currentStep = position;
        updateNavigationBar();
        if (position == 0) {
            ScreenLogger.setStatusBarColor(this, ColorIds.welcomeScreen);
        } else {
            ScreenLogger.setStatusBarColor(this, ColorIds.setupScreen);
        }
    }

    @Override public void onPageScrollStateChanged(final int state) { }

    /**
     * Because && binds tighter than ||, the first branch runs when the box is cleared while the
     * limit is at least 3, or whenever the limit is -1; it caps the wizard at the EULA page.
     * Otherwise the limit becomes 3 when the region is ready and nothing was skipped, else -1.
     * Example: cleared with limit 3 gives 2.
     */
    @Override
    public void onEulaCheckedChanged(boolean checked) {
        if (!checked && stepLimit >= 3 || stepLimit == -1) {
            setStepLimit(2);
            updateCrumbs(1, true);
            updateCrumbs(2, true);
        } else {
            // allow swipe to next step if enabled for current region or already skipped
            if (isRegionReady() && !skipped) {
                setStepLimit(3);
            } else {
                setStepLimit(-1);
            }
        }
        updateNavigationBar();
    }

    /**
     * Setup is marked finished on the launcher and in preferences before data collection is
     * decided. Collection is disabled when privacy was not accepted and either the feature flag is
     * on or voice is unavailable (globally or in the current region); in all other cases it is
     * enabled.
     */
    @Override public void onDone(final boolean vehicleMode) {
        PreferenceStore.getInstance(this).setInitialSetupFinished(true);
        MySpinLauncher.getInstance().requireLauncher().completeInitialSetup();
        MySpinLauncher.getInstance().requireLauncher().refreshAppList();

        if (!step3Fragment.isPrivacyAccepted() && (FeatureFlags.getInstance().isFeatureEnabled()
                || MySpinLauncher.getInstance().requireLauncher().getVoiceAvailability()
                        == LauncherController.Availability.UNAVAILABLE
                || MySpinLauncher.getInstance().requireLauncher().getVoiceAvailability()
                        == LauncherController.Availability.UNAVAILABLE_IN_CURRENT_REGION)) {
            MySpinLauncher.getInstance().requireLauncher().disableDataCollection();
        } else {
            MySpinLauncher.getInstance().requireLauncher().enableDataCollection();
        }

        // open launcher after completing setup, in vehicle mode if requested
        AppListRegionManager.getInstance().setRegion(region, this);
        // the news, switched on now, get their notification channel, which the start created only if they were on
        NotificationChannelManager.createChannels(this);
        launchMainActivity(vehicleMode);
    }

    /**
     * A non-null region resets the EULA page if it already exists and caps the limit at 2, so the
     * EULA must be accepted again for the new region. A null region only refreshes the navigation
     * bar. The isAdded checks skip pages not yet created.
     */
    @Override public void onRegionSelected(Region region) {
        this.region = region;
        AppListRegionManager.getInstance().setRegion(this.region, this);
        if (this.region != null) {
            if (step2Fragment != null && step2Fragment.isAdded()) {
                updateCrumbs(1, true);
                step2Fragment.resetEula();
            }
            if (step3Fragment != null && step3Fragment.isAdded()) {
                step3Fragment.updateCheckBoxVisibility();
            }
            setStepLimit(2);
        }
        updateNavigationBar();
    }

    /**
     * On the welcome page, back leaves the wizard; on every other page it moves one page back.
     */
    @Override
    public void onBackClicked() {
        if (currentStep > 0) {
            pager.setCurrentItem(currentStep - 1, true);
        } else {
            finish();
        }
    }

    /**
     * Any change, ticked or cleared, opens all steps and counts as skipped.
     */
    @Override
    public void onPrivacyCheckedChanged(final boolean accepted) {
        skipped = true;
        setStepLimit(-1);
    }

    @Override public void onBackPressed() {
        onBackClicked();
    }

    /**
     * Passing null to super keeps the FragmentManager from restoring old fragments, matching the
     * empty onRestoreInstanceState. With stepLimit 1 the pager starts with two pages, welcome and
     * region. An offscreen limit of 4 keeps all five pages alive, so step2Fragment and
     * step3Fragment stay attached while the user moves around.
     */
    @Override protected void onCreate(final Bundle savedInstanceState) {
        // do not restore state, it is managed by us. onRestoreInstanceState is empty.
        super.onCreate(null);
        setContentView(LayoutIds.initialSetupActivity);

        pager = (ViewPager)findViewById(ViewIds.setupPager);
        pagerAdapter = new SetupPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        pager.setOffscreenPageLimit(4);
        pager.setPageMargin((int)getResources().getDimension(DimenIds.setupPageMargin));

        sidebar = (ViewGroup)findViewById(ViewIds.setupSidebar);
        sidebar.setVisibility(View.INVISIBLE);
        footer = findViewById(ViewIds.setupFooter);
        footer.setVisibility(View.VISIBLE);

        crumbs = new BreadCrumb[4];
        crumbs[0] = (BreadCrumb)findViewById(ViewIds.setupCrumb1);
        crumbs[1] = (BreadCrumb)findViewById(ViewIds.setupCrumb2);
        crumbs[2] = (BreadCrumb)findViewById(ViewIds.setupCrumb3);
        crumbs[3] = (BreadCrumb)findViewById(ViewIds.setupCrumb4);
        for (BreadCrumb crumb : crumbs) {
            crumb.setListener(this);
        }

        navBar = (NavigationBar)findViewById(ViewIds.setupNavigationBar);
        navBar.setListener(this);

        ScreenLogger.setStatusBarColor(this, ColorIds.welcomeScreen);

        // Replaying the saved region goes through onRegionSelected, so the limit returns to 2 and
        // the EULA must be accepted again.
        if (savedInstanceState != null) {
            Region savedRegion = savedInstanceState.getParcelable("REGION");
            if (savedRegion != null) {
                onRegionSelected(savedRegion);
            }
        }

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Rotating the pager 180 degrees around Y mirrors swipe direction for RTL.
            pager.setRotationY(180);
            rtl = true;
        }
    }

    /**
     * Stored so launchMainActivity reads the extras of the latest intent.
     */
    @Override protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Only the region is saved; step and limit start over on recreation.
     */
    @Override protected void onSaveInstanceState(final Bundle outState) {
        outState.putParcelable("REGION", region);
        super.onSaveInstanceState(outState);
    }

    /**
     * Page 4 finishes setup, in vehicle mode when WLAN P2P is enabled. Below the limit it
     * advances. At the limit, only page 3 does anything. Example: limit 2 on page 1 advances; on
     * page 2 nothing happens. On page 3, the dialog opens once when the flag is on and privacy is
     * unaccepted; otherwise the wizard advances.
     */
    @Override public void onIconClicked() {
        if (currentStep == 4) {
            // finish initial setup
            onDone(PreferenceStore.getInstance(this).isWlanP2pConnectivityEnabled());
        } else if (currentStep != stepLimit && currentStep < 4 && currentStep >= 0) {
            // step limit not reached, move to the next step
            pager.setCurrentItem(currentStep + 1, true);
        } else if (currentStep == 3) {
            // privacy not accepted yet, ask the user what to do
            if (FeatureFlags.getInstance().isFeatureEnabled() && !step3Fragment.isPrivacyAccepted() && !skipped) {
                if (exitDialog == null || !exitDialog.isShowing()) {
                    showExitDialog();
                    skipped = true;
                }
            } else {
                setStepLimit(-1);
                pager.setCurrentItem(currentStep + 1, true);
            }
        }
    }

    /**
     * Maps crumb ids to pages 1 to 4; crumbs report only while active. Clicking the current page's
     * crumb does nothing.
     */
    @Override public void onCrumbClicked(BreadCrumb crumb) {
        int overwrittenStep = -1;
        if(crumb.getId() == ViewIds.setupCrumb1) {
            overwrittenStep = 1;
        } else if(crumb.getId() == ViewIds.setupCrumb2) {
            overwrittenStep = 2;
        } else if(crumb.getId() == ViewIds.setupCrumb3) {
            overwrittenStep = 3;
        } else if(crumb.getId() == ViewIds.setupCrumb4) {
            overwrittenStep = 4;
        }

        if(overwrittenStep != -1) {
            // stepping back is always allowed
            if (overwrittenStep < currentStep) {
                pager.setCurrentItem(overwrittenStep, true);
            }
            // stepping forward only up to the step limit
            if (overwrittenStep > currentStep) {
                if (stepLimit == -1 || overwrittenStep <= stepLimit) {
                    pager.setCurrentItem(overwrittenStep, true);
                }
            }
        }
    }

    @Override
    public Region getSelectedRegion() {
        return region;
    }

    /**
     * The count is stepLimit plus one pages, or all five when the limit is -1.
     */
    private final class SetupPagerAdapter extends FragmentStatePagerAdapter {

        SetupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * With a limit of 1 or 2, privacy and permissions pages (and the EULA page at limit 1)
         * report POSITION_NONE, so notifyDataSetChanged removes them. Example: dropping to 2
         * leaves three pages and keeps the EULA page; at other limits every page keeps its place.
         */
        private boolean isKnownFragment(Object object) {
            boolean fragmentKnown = false;
            if (stepLimit == 1 || stepLimit == 2) { // (stepLimit < 3)
                if (stepLimit == 1) {
                    fragmentKnown = fragmentKnown || object instanceof EulaFragment;
                }
                fragmentKnown = fragmentKnown || object instanceof PermissionsFragment;
                fragmentKnown = fragmentKnown || object instanceof PrivacyFragment;
            }
            return fragmentKnown;
        }

        @Override
        public int getCount() {
            if (stepLimit != -1) {
                return stepLimit + 1;
            } else {
                return 4 + 1;
            }
        }

        @Override
        public int getItemPosition(Object item) {
            int position = POSITION_UNCHANGED;
            if (isKnownFragment(item)) {
                position = POSITION_NONE;
            }
            return position;
        }

        /**
         * super returns either a fragment the adapter already holds or a new one from getItem, so
         * capturing here covers both cases; the casts rely on getItem's page order.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object frag = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    // welcome step, nothing to do
                    break;
                case 1:
                    // region step, nothing to do
                    break;
                case 2:
                    step2Fragment = (EulaFragment)frag;
                    break;
                case 3:
                    step3Fragment = (PrivacyFragment)frag;
                    break;
                case 4:
                    // permissions step, nothing to do
                    break;
            }
            return frag;
        }

        /**
         * The order here defines the step numbers used across the activity; positions outside 0 to
         * 4 return null, which getCount never allows.
         */
        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new WelcomeFragment();
                case 1:
                    return new RegionFragment();
                case 2:
                    return new EulaFragment();
                case 3:
                    return new PrivacyFragment();
                case 4:
                    return new PermissionsFragment();
            }
            return null;
        }
    }
}
