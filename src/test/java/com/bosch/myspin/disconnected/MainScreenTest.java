package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.disconnected.launcher.settings.SettingsFragment;
import com.bosch.myspin.keyboardlib.InfoFragment;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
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
        controller.setRegion(controller.getAvailableRegions().get(0));
    }

    @After
    public void forgetTheRegion() {
        LauncherPreferences.getInstance(RuntimeEnvironment.getApplication()).setPreferredRegion(null);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks the row of the list that shows the text. */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppStart.texts(list));
    }

    @Test
    public void settingsPageListsItsRowsAndOpensTheAppSettings() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setInitialSetupFinished(true);
        // the app list is fresh: no update (and no answer about the region) comes in while the test clicks
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setLastAppListUpdateTimestamp(System.currentTimeMillis());
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setOnboardingOverlayShown(true);
        chooseARegion();
        Activity main = AppStart.launch();
        assertTrue(main instanceof DisconnectedMySpinServiceControlActivity);

        ListView menu = main.findViewById(ViewIds.menuList);
        int settings = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) instanceof SettingsFragment) {
                settings = i;
            }
        }
        menu.performItemClick(null, settings, settings);
        settle();
        List<String> texts = AppStart.texts(main);
        assertTrue(texts.contains(main.getString(ResourceIds.stringKeyboards)));
        assertTrue(texts.contains(main.getString(ResourceIds.stringPermissions)));
        assertEquals(1, texts.stream().filter(main.getString(ResourceIds.stringAppSettings)::equals).count());

        clickRow(main.findViewById(ViewIds.viewIdSettingsList), main.getString(ResourceIds.stringAppSettings));

        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains(main.getString(ResourceIds.appSettingsTitle, main.getString(ResourceIds.appName))));
    }

    @Test
    public void aCloudThatNoLongerSupportsTheAppAsksForAnUpdate() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setInitialSetupFinished(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setOnboardingOverlayShown(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setUnsupportedCloudDialogLastShown(0);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setLastAppListUpdateTimestamp(System.currentTimeMillis());
        Activity main = AppStart.launch();
        // the news of the region are on
        chooseARegion();
        MySpinLauncher.getInstance().requireLauncher().completeInitialSetup();

        main.sendBroadcast(new Intent("com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION"));
        settle();

        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertTrue(AppStart.texts(reminder.getWindow().getDecorView()).contains(main.getString(ResourceIds.unsupportedCloudTitle)));

        // "later" closes it until the next day
        ((AlertDialog) reminder).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(reminder.isShowing());
        assertTrue(PreferenceStore.getInstance(main).getUnsupportedCloudDialogLastShown() > 0);
    }

    @Test
    public void theInfoPageOpensTheAboutPage() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setInitialSetupFinished(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setOnboardingOverlayShown(true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setLastAppListUpdateTimestamp(System.currentTimeMillis());
        chooseARegion();
        Activity main = AppStart.launch();
        ListView menu = main.findViewById(ViewIds.menuList);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) instanceof InfoFragment) {
                menu.performItemClick(null, i, i);
            }
        }
        settle();

        clickRow(main.findViewById(ViewIds.contentController), main.getString(ResourceIds.RESOURCE_ABOUT));

        List<String> texts = AppStart.texts(main);
        assertTrue(texts.toString(), texts.contains(main.getString(ResourceIds.appVersionLabel)));
    }
}
