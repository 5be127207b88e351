/*
 * Drives the app's first-start flow in Robolectric: each test starts at the wizard because the
 * setup flag is cleared before it, reaches screens through AppStart, and moves the wizard with
 * real clicks followed by a second of main-looper time. The helpers share one shape: act on the
 * activity, settle, then read the pager's current item or the intents that the shadow application
 * recorded. walkThrough is package-visible and asserts each page it passes, so a change to the
 * page order or to the accept rule breaks every caller.
 */
package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.launcher.AoapForwardActivity;
import com.bosch.myspin.disconnected.launcher.SplashScreenActivity;
import com.bosch.myspin.disconnected.launcher.guide.setup.InitialSetupActivity;
import com.bosch.myspin.launcherlib.internal.AoapProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The start of the app: the first start shows the setup wizard, the wizard walked through by its own buttons opens
 * the main screen and stores that setup is done, and a later start goes straight to the main screen; a head unit
 * attached on USB reaches the launcher through the same check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class SetupWizardTest {

    /**
     * Compared with the class name of a started intent's component, and used in the update test to
     * build the intent handed to startAppAfterSetup.
     */
    private static final String MAIN_ACTIVITY = "com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity";

    /** A first start: the setup flag, kept by the store across the tests of this class, is not set. */
    @Before
    public void freshInstall() {
        // The walk-through test stores the flag as set; without this reset the tests after it
        // would start at the main screen instead of the wizard.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setInitialSetupFinished(false);
    }

    private static void settle() {
        // Runs every main-thread task due within the next second of Robolectric's clock, so work
        // that a click posts or briefly delays has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void next(Activity setup) {
        // Settling right after the click lets page() read the page that the click turned to.
        setup.findViewById(ViewIds.navigationNext).performClick();
        settle();
    }

    private static int page(Activity setup) {
        // Page indexes as walkThrough asserts them: 0 welcome, 1 region, 2 licence terms, 3
        // privacy, 4 permissions.
        return ((ViewPager) setup.findViewById(ViewIds.setupPager)).getCurrentItem();
    }

    /** The accept box of the pager's current page. */
    private static CheckBox acceptBox(Activity setup) {
        ViewPager pager = setup.findViewById(ViewIds.setupPager);
        // The licence and privacy pages each hold a box under the same id, so the lookup goes
        // through the fragment of the current position rather than the whole activity, which would
        // return whichever box it finds first.
        Fragment current = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return current.getView().findViewById(ViewIds.acceptCheckBox);
    }

    @Test
    public void firstStartShowsTheWelcomePageOfTheWizard() throws Exception {
        Activity screen = AppStart.launch();

        assertTrue(screen instanceof InitialSetupActivity);
        assertEquals(0, page(screen));
        // The welcome text is the formatted welcome message with the app name filled in, looked up
        // among the texts that AppStart reads from the screen.
        assertTrue(AppStart.texts(screen).contains(screen.getString(ResourceIds.welcomeMessage, screen.getString(ResourceIds.appName))));
        // the next arrow shows at full opacity
        assertEquals(255, ((ImageView) screen.findViewById(ViewIds.navigationNext)).getImageAlpha());
    }

    /** Walks the wizard through by its own buttons and returns the intent that its finish starts. */
    static Intent walkThrough(Activity setup) {
        next(setup);                                  // welcome -> region (a region is preselected)
        assertEquals(1, page(setup));
        next(setup);                                  // region -> licence terms
        assertEquals(2, page(setup));
        // The accept box must be ticked, and its click settled, before the next arrow leaves the
        // licence page, as the licence test below proves.
        acceptBox(setup).performClick();
        settle();
        next(setup);                                  // licence terms -> privacy
        assertEquals(3, page(setup));
        acceptBox(setup).performClick();
        settle();
        next(setup);                                  // privacy -> permissions
        assertEquals(4, page(setup));

        // The last page finishes through the navigation label, not the next arrow; the started
        // activity is read at once, without settling.
        setup.findViewById(ViewIds.navigationLabel).performClick();    // finish
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void wizardWalkedThroughReachesTheMainScreenAndALaterStartGoesThere() throws Exception {
        Activity setup = AppStart.launch();
        Intent started = walkThrough(setup);

        assertEquals(MAIN_ACTIVITY, started.getComponent().getClassName());
        assertTrue(setup.isFinishing());
        // Finishing the wizard both closes it and stores the flag that the later start reads.
        assertTrue(PreferenceStore.getInstance(setup).isInitialSetupFinished());

        // A second start through the splash screen, now with the flag set, must skip the wizard.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        settle();
        // Two seconds of main-looper time pass in all before the splash screen's started intent is
        // read.
        settle();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAIN_ACTIVITY, started.getComponent().getClassName());
    }

    @Test
    public void licenceTermsMustBeAcceptedBeforeTheWizardGoesOn() throws Exception {
        Activity setup = AppStart.launch();
        next(setup);
        next(setup);
        assertEquals(2, page(setup));

        // Without the licence accepted, the arrow click leaves the pager on page 2.
        next(setup);
        assertEquals(2, page(setup));

        acceptBox(setup).performClick();
        settle();
        next(setup);
        assertEquals(3, page(setup));
    }

    @Test
    public void aLinkInTheLicenceTermsThatNoInstalledAppOpensIsIgnored() throws Exception {
        Activity setup = AppStart.launch();
        next(setup);
        next(setup);
        assertEquals(2, page(setup));
        ViewPager pager = setup.findViewById(ViewIds.setupPager);
        WebView terms = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(ViewIds.webView);
        // no installed app handles mail links
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric's startActivity throws for an intent that no
        // activity resolves; the client returning true with no exception, and the pager still on
        // page 2, shows the failed open is absorbed and the WebView does not load the link itself.
        assertTrue(shadowOf(terms).getWebViewClient().shouldOverrideUrlLoading(terms, "mailto:legal@example.com"));
        assertEquals(2, page(setup));
    }

    @Test
    public void startAfterAnUpdateTellsTheMainScreen() throws Exception {
        Activity splash = AppStart.launch();
        PreferenceStore.getInstance(splash).setInitialSetupFinished(true);
        // A stored last version of 0 differs from the running version, so the first call adds the
        // upgrade extra; the second call sees no upgrade, so the first must have recorded the
        // current version.
        PreferenceStore.getInstance(splash).setLastVersionCode(0);

        GlobalFunctions.startAppAfterSetup(splash, new Intent().setClassName(splash, MAIN_ACTIVITY));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("com.bosch.myspin.INTENT_EXTRA_APP_UPGRADE_HAS_BEEN_PERFORMED", false));

        GlobalFunctions.startAppAfterSetup(splash, new Intent().setClassName(splash, MAIN_ACTIVITY));
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(started.hasExtra("com.bosch.myspin.INTENT_EXTRA_APP_UPGRADE_HAS_BEEN_PERFORMED"));
    }

    @Test
    public void aHeadUnitAttachedOnUsbOpensTheLauncherThroughTheSetupCheck() throws Exception {
        // Created only, not set up: the test needs just the launcher class that the proxy reports.
        AoapProxyActivity proxy = Robolectric.buildActivity(AoapProxyActivity.class).create().get();
        Class<?> launcher = proxy.getLauncherActivityClass();
        // The proxy forwards to AoapForwardActivity, and AppStart.follow runs the intent built for
        // it through to the screen it reaches.
        assertEquals(AoapForwardActivity.class, launcher);

        // the intent that the proxy starts for an attached accessory
        Activity screen = AppStart.follow(new Intent(proxy, launcher).setAction("com.bosch.myspin.ACTION_ACCESSORY_ATTACHED")
                .putExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", true));

        // not set up yet: the wizard comes first
        assertTrue(screen instanceof InitialSetupActivity);
    }
}
