/*
 * Drives the main screen of an app whose setup counts as done, starting it through AppStart's real
 * launch path and checking its pages by the texts they show. Tests open a side menu entry by its
 * fragment type with openMenuPage and click list rows by their visible text with clickRow; after
 * each step, settle lets the main looper run two seconds of posted work. Preferences persist
 * across tests, so the cloud services are reset before each test, and the region, the preferred
 * keyboards and the FeatureFlags instance are cleared after it. One test sends the unsupported
 * protocol broadcast and checks the reminder it raises.
 */
package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.disconnected.launcher.settings.SettingsFragment;
import com.bosch.myspin.keyboardlib.CloudServices;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.keyboardlib.InfoFragment;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.RegionInfo;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;
import com.bosch.myspin.wlan.BluetoothConnectionStateReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

/**
 * The main screen after the setup: its menu opens the settings page, whose rows open their pages, and the info
 * page, whose rows open theirs; a cloud that no longer supports the app brings up the update reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class MainScreenTest {

    /** The setup chose a region. */
    private static void chooseARegion() throws Exception {
        LauncherController controller = MySpinLauncher.getInstance().requireLauncher();
        // The first region the launcher offers is taken; no test here depends on which one it is.
        controller.setRegion(controller.getAvailableRegions().get(0));
    }

    /** The cloud services of an earlier test's application, which a new region stops, go. */
    @Before
    public void stopTheCloudServices() {
        CloudServices.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetTheRegion() {
        // Clearing the region, the keyboards and the flags keeps one test's choices, including the
        // check-mark test's injected flags, out of the next test.
        LauncherPreferences.getInstance(RuntimeEnvironment.getApplication()).setPreferredRegion(null);
        LauncherPreferences.getInstance(RuntimeEnvironment.getApplication()).setPreferredKeyboards(new HashSet<String>());
        // Nulling the static instance drops any FeatureFlags that a test injected.
        ReflectionHelpers.setStaticField(FeatureFlags.class, "instance", null);
    }

    private static void settle() {
        // Lets posted or delayed work of up to two seconds run after a click or a page switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks the row of the list that shows the text. */
    static void clickRow(ListView list, String text) {
        // Only laid-out rows are searched, so the row must be on screen; its adapter position is
        // the first visible position plus the child index, for example child 2 with first visible
        // 3 is position 5.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                settle();
                return;
            }
        }
        // The failure message lists the texts the list did show.
        throw new AssertionError("no row " + text + " in " + AppStart.texts(list));
    }

    @Test
    public void settingsPageListsItsRowsAndOpensTheAppSettings() throws Exception {
        Activity main = startAfterTheSetup();
        assertTrue(main instanceof DisconnectedMySpinServiceControlActivity);

        openMenuPage(main, SettingsFragment.class);
        List<String> texts = AppStart.texts(main);
        assertTrue(texts.contains(main.getString(ResourceIds.stringKeyboards)));
        assertTrue(texts.contains(main.getString(ResourceIds.stringPermissions)));
        // The app settings row must appear exactly once.
        assertEquals(1, texts.stream().filter(main.getString(ResourceIds.stringAppSettings)::equals).count());

        clickRow(main.findViewById(ViewIds.viewIdSettingsList), main.getString(ResourceIds.stringAppSettings));

        // The title string is formatted with the app name; the message argument prints the
        // screen's texts on failure.
        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains(main.getString(ResourceIds.appSettingsTitle, main.getString(ResourceIds.appName))));
    }

    @Test
    public void settingsRowsWithACheckMarkTickAndStoreTheirChoice() throws Exception {
        // a build with Wi-Fi P2P shows the Bluetooth start row
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // FeatureFlags is built by reflection around a copy of the app's Resources whose
        // getBoolean reports featureWlanP2p as true and leaves every other id to the real values,
        // and the result replaces the singleton.
        ReflectionHelpers.setStaticField(FeatureFlags.class, "instance", ReflectionHelpers.callConstructor(FeatureFlags.class,
                ClassParameter.from(Resources.class, new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return id == R.bool.featureWlanP2p || super.getBoolean(id);
                    }
                })));
        // The receiver setting starts off, so a single click has to turn it on.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setEnabled(false);
        Activity main = startAfterTheSetup();
        openMenuPage(main, SettingsFragment.class);

        // The row's text is the receiver toggle string formatted with its format argument.
        clickRow(main.findViewById(ViewIds.viewIdSettingsList), main.getString(ResourceIds.stringReceiverToggle, main.getString(ResourceIds.stringFormatArgument)));
        assertTrue(PreferenceStore.getInstance(main).isEnabled());
        // with it, the Bluetooth receiver that starts the launcher is on
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, BluetoothConnectionStateReceiver.class)));

        // the keyboards page ticks the stored keyboard (English by default); a tap ticks another and stores both
        clickRow(main.findViewById(ViewIds.viewIdSettingsList), main.getString(ResourceIds.stringKeyboards));
        ListView keyboards = main.findViewById(ViewIds.list);
        // -1 marks a keyboard that was not found among the laid-out rows.
        int english = -1;
        int german = -1;
        // Child index and adapter position are used as the same number, which holds while the
        // list's first visible position is 0.
        for (int i = 0; i < keyboards.getChildCount(); i++) {
            Object keyboard = keyboards.getItemAtPosition(i);
            // Keyboards are told apart by the ending of their RegionInfo code, and items of other
            // types are skipped.
            if (keyboard instanceof RegionInfo && ((RegionInfo) keyboard).getCode().endsWith(".en")) {
                english = i;
            } else if (keyboard instanceof RegionInfo && ((RegionInfo) keyboard).getCode().endsWith(".de")) {
                german = i;
            }
        }
        assertTrue(keyboards.getChildAt(english).isActivated());
        assertFalse(keyboards.getChildAt(german).isActivated());
        // The tap adds the German keyboard rather than replacing English, so two preferred
        // keyboards are stored.
        keyboards.performItemClick(keyboards.getChildAt(german), german, 0);
        settle();
        assertTrue(keyboards.getChildAt(german).isActivated());
        assertEquals(2, MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getPreferredKeyboards().size());
    }

    /**
     * Native graphics mode lets the screenshot taken below draw the real rendering.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aKeyboardThatTheCarDoesNotSupportShowsTheBannerOverTheList() throws Exception {
        Activity main = startAfterTheSetup();
        openMenuPage(main, SettingsFragment.class);
        clickRow(main.findViewById(ViewIds.viewIdSettingsList), main.getString(ResourceIds.stringKeyboards));

        // the Dutch keyboard is listed, but the car supports only English and German
        ListView keyboards = main.findViewById(ViewIds.list);
        int dutch = -1;
        for (int i = 0; i < keyboards.getChildCount(); i++) {
            Object keyboard = keyboards.getItemAtPosition(i);
            if (keyboard instanceof RegionInfo && ((RegionInfo) keyboard).getCode().endsWith(".nl")) {
                dutch = i;
            }
        }
        // Ticking the unsupported keyboard should raise the banner, and one second of looper time
        // lets it appear.
        keyboards.performItemClick(keyboards.getChildAt(dutch), dutch, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> texts = AppStart.texts(main);
        // The PNG is written before the assertion, so it exists for inspection even when the test
        // fails.
        AppStart.screenshot(main, "keyboards-banner.png");
        assertTrue(texts.toString(), texts.contains(main.getString(ResourceIds.keyboardNotSupported)));
    }

    /** Starts the app after the setup, which chose a region; the app list is fresh, so no update (and no answer
     * about the region) comes in while the test clicks. */
    private static Activity startAfterTheSetup() throws Exception {
        // These flags skip the setup and the onboarding, and a current timestamp makes the app
        // list count as fresh.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setInitialSetupFinished(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setOnboardingOverlayShown(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setLastAppListUpdateTimestamp(System.currentTimeMillis());
        // The region is chosen before launch, so the main screen starts with it.
        chooseARegion();
        return AppStart.launch();
    }

    /** Opens the page of the side menu's entry of the type. */
    static void openMenuPage(Activity main, Class<?> type) {
        ListView menu = main.findViewById(ViewIds.menuList);
        // Every entry whose adapter item is of the type is clicked, with a null view and its index
        // as both position and id; settle then runs the page switch.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (type.isInstance(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        settle();
    }

    @Test
    public void aCloudThatNoLongerSupportsTheAppAsksForAnUpdate() throws Exception {
        // The last-shown time starts at 0; the check at the end expects the later button to set it
        // above 0.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setInitialSetupFinished(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setOnboardingOverlayShown(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setUnsupportedCloudDialogLastShown(0);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setLastAppListUpdateTimestamp(System.currentTimeMillis());
        Activity main = AppStart.launch();
        // the news of the region are on
        chooseARegion();
        MySpinLauncher.getInstance().requireLauncher().completeInitialSetup();

        // The unsupported protocol broadcast is sent directly, so no cloud has to answer.
        main.sendBroadcast(new Intent("com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION"));
        settle();

        // The latest dialog Robolectric recorded is taken as the reminder.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertTrue(AppStart.texts(reminder.getWindow().getDecorView()).contains(main.getString(ResourceIds.unsupportedCloudTitle)));

        // "later" closes it until the next day
        ((AlertDialog) reminder).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(reminder.isShowing());
        // Pressing the button raised the stored last-shown time above its starting 0.
        assertTrue(PreferenceStore.getInstance(main).getUnsupportedCloudDialogLastShown() > 0);
    }

    @Test
    public void theInfoPageOpensTheAboutPage() throws Exception {
        Activity main = startAfterTheSetup();
        openMenuPage(main, InfoFragment.class);

        clickRow(main.findViewById(ViewIds.contentController), main.getString(ResourceIds.RESOURCE_ABOUT));

        List<String> texts = AppStart.texts(main);
        assertTrue(texts.toString(), texts.contains(main.getString(ResourceIds.appVersionLabel)));
    }

    @Test
    public void theInfoPagesShowTheirContent() throws Exception {
        Activity main = startAfterTheSetup();
        openMenuPage(main, InfoFragment.class);
        ListView info = main.findViewById(ViewIds.contentController);

        // the open source and legal pages show the content that the app ships, under their title
        ViewGroup pages = main.findViewById(ViewIds.contentContainer);
        // For both pages, the WebView of the page on top must hold HTML data that contains the
        // page's own title.
        for (int title : new int[] {ResourceIds.RESOURCE_OPEN_SOURCE_SOFTWARE, ResourceIds.RESOURCE_LEGAL_INFORMATION}) {
            clickRow(info, main.getString(title));
            WebView page = pages.getChildAt(pages.getChildCount() - 1).findViewById(ViewIds.webView);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(main.getString(title)));
        }
        // the FAQ lists its topics
        clickRow(info, main.getString(ResourceIds.RESOURCE_HELP));
        // Connecting is one of the topics the FAQ page is expected to list.
        assertTrue(AppStart.texts(main).contains("Connecting"));
    }

    @Test
    public void theHotlineAndTheInfoPdfOpenInOtherApps() throws Exception {
        // a dialer and a PDF reader are installed
        IntentFilter call = new IntentFilter(Intent.ACTION_VIEW);
        call.addCategory(Intent.CATEGORY_DEFAULT);
        call.addDataScheme("tel");
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "application/pdf");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        for (IntentFilter filter : new IntentFilter[] {call, share}) {
            // Each added app gets a package named after its filter's action, so the dialer and the
            // PDF reader do not collide.
            ComponentName app = new ComponentName("com.example." + filter.getAction(0), "com.example.Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        Activity main = startAfterTheSetup();
        openMenuPage(main, InfoFragment.class);

        clickRow(main.findViewById(ViewIds.contentController), main.getString(ResourceIds.RESOURCE_HOTLINE));
        // The hotline row starts a view intent with a tel URI, which the dialer added above can
        // take.
        assertEquals("tel", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());

        // the info page's header exports the information PDF
        main.findViewById(ViewIds.mainHeaderIcon).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and the send intent carries
        // the PDF's stream URI.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream pdf = main.getContentResolver().openInputStream((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // Every PDF file begins with the %PDF signature, so reading the first four bytes
            // checks that the export is a PDF.
            assertEquals("%PDF", new String(pdf.readNBytes(4), "US-ASCII"));
        }
    }
}
