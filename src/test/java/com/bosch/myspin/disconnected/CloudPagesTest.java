/*
 * Runs the app against a CloudStandIn server that is started once for the class, with the app's
 * cloud settings pointed at its gateway port before each test. setUp resets the cloud services,
 * picks the DE region and marks the setup as done with news on, so every launch lands on the main
 * screen and asks the cloud. runTheScheduledJob takes the job scheduler's role and polls for
 * notifications. The tests check the apps page, the news notification and where it leads, the
 * channel it is posted on, the settings toggle and the web app logins page. tearDown clears the
 * region and the cloud service's callbacks so the next test starts without this one's account.
 */
package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bosch.myspin.cloudstub.CloudStandIn;
import com.bosch.myspin.disconnected.launcher.notification.ScheduledCloudUpdateService;
import com.bosch.myspin.disconnected.launcher.settings.SettingsFragment;
import com.bosch.myspin.keyboardlib.CloudService;
import com.bosch.myspin.keyboardlib.CloudServices;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The main screen's pages fed by the cloud stand-in: the apps page lists the region's apps; the news job (the main
 * screen schedules the hourly cloud update) asks for the region's news and shows the new ones in a notification,
 * which opens the news page, on a channel that exists once the setup or the settings row switches the news on; the
 * settings row that turns the news notifications off stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class CloudPagesTest {

    /**
     * The server is started with this key store and the app's cloud settings name the same path,
     * so both use the same keys.
     */
    private static final File KEY_STORE = new File("target/cloudstub/cloudstub.p12");
    private static CloudStandIn cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startCloud() throws Exception {
        // The gateway port is not fixed here; setUp reads it back from the running server.
        cloud = CloudStandIn.start(0, 0, KEY_STORE);
        cloud.addAccount("launcher", "launcher");
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        cloud.close();
    }

    @Before
    public void setUp() throws Exception {
        // the cloud settings point at the stand-in
        app.getSharedPreferences("cloud_settings", 0).edit().putString("hosts", "127.0.0.1:" + cloud.getGatewayPort())
                .putString("key_store", KEY_STORE.getPath()).commit();
        // commit() above writes the settings synchronously, so they are stored before the cloud
        // services are reset and the app starts.
        CloudServices.reset(app);
        LauncherController controller = MySpinLauncher.getInstance().requireLauncher();
        // Only the region with ISO code DE is chosen; if none matched, whatever region was set
        // before would stay.
        for (Region region : controller.getAvailableRegions()) {
            if (region.getIsoCode().equals("DE")) {
                controller.setRegion(region);
            }
        }
        // the setup was done at an earlier start of this version and switched the news and the cloud's app list on
        controller.completeInitialSetup();
        controller.refreshAppList();
        PreferenceStore.getInstance(app).setLastVersionCode(1);
        PreferenceStore.getInstance(app).setInitialSetupFinished(true);
        PreferenceStore.getInstance(app).setOnboardingOverlayShown(true);
        PreferenceStore.getInstance(app).setNewsNotificationEnabled(true);
        // the app list has not been updated since (the store is kept across tests)
        PreferenceStore.getInstance(app).setLastAppListUpdateTimestamp(0);
    }

    @After
    public void tearDown() throws Exception {
        CloudServices.reset(app);
        // Clearing the preferred region keeps DE from carrying over into later tests.
        LauncherPreferences.getInstance(app).setPreferredRegion(null);
        // the cloud service forgets the account of this test's stand-in
        ((CloudService) CloudService.getInstance()).setCallbacks(null);
    }

    /** Runs the scheduled job as the job scheduler does and waits until its update has had time to answer. */
    private List<Notification> runTheScheduledJob() throws Exception {
        // Exactly one pending job must exist, so the main screen has to have scheduled the hourly
        // update before this is called.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(JobScheduler.class);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        // No real scheduler runs jobs in the test, so the service is built by Robolectric and
        // onStartJob is called directly with null parameters.
        Robolectric.buildService(ScheduledCloudUpdateService.class).create().get().onStartJob(null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so
        // that work posted back by the update runs; it stops at the first notification.
        for (int i = 0; i < 200 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Empty if no notification came within the wait.
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void theAppsPageListsTheRegionsApps() throws Exception {
        Activity main = AppStart.launch();
        ListView apps = main.findViewById(ViewIds.appList);
        // The list fills asynchronously from the cloud, so the test waits for the Navigation row
        // in the same polling way and then gives the looper one more second.
        for (int i = 0; i < 200 && !AppStart.texts(apps).contains("Navigation"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Germany's list from the cloud holds the navigation app (the shipped list only the music app); the radio app is
        // another region's
        assertTrue(AppStart.texts(apps).contains("Navigation"));
        assertFalse(AppStart.texts(apps).contains("Radio"));
        // the side menu's apps row shows its arrow, as the list holds apps
        ListView menu = main.findViewById(ViewIds.menuList);
        // Row 0 is built through the adapter's getView, so its arrow is checked without the menu
        // having to be on screen.
        assertEquals(View.VISIBLE, menu.getAdapter().getView(0, null, menu).findViewById(ViewIds.menuItemArrow).getVisibility());
    }

    @Test
    public void theHourlyUpdateShowsTheNewNews() throws Exception {
        AppStart.launch();

        List<Notification> shown = runTheScheduledJob();

        assertEquals(1, shown.size());
        CharSequence[] lines = shown.get(0).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Two text lines mean two new news items; the expected headline is accepted in either
        // line.
        assertEquals(2, lines.length);
        assertTrue(String.valueOf(lines[0]).equals("Three apps for the car.") || String.valueOf(lines[1]).equals("Three apps for the car."));

        // tapped, it opens the main screen's news page with the news
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(open, 0);
        // The saved intent is resolved through the package manager and made explicit before follow
        // builds the activity it leads to.
        Activity main = AppStart.follow(new Intent(open).setClassName(app, targets.get(0).activityInfo.name));
        assertTrue(AppStart.texts(main).contains("Three apps for the car."));
    }

    @Test
    public void afterTheSetupTheNewsNotificationIsPostedToAChannelThatExists() throws Exception {
        // a first start: the setup switches the news on
        LauncherPreferences.getInstance(app).setCloudNewsEnabled(false);
        // With the cloud news off and the setup unfinished, launch lands on the setup;
        // SetupWizardTest.walkThrough takes that activity, and follow starts the intent it
        // returns.
        PreferenceStore.getInstance(app).setInitialSetupFinished(false);
        AppStart.follow(SetupWizardTest.walkThrough(AppStart.launch()));

        List<Notification> shown = runTheScheduledJob();

        assertEquals(1, shown.size());
        // getNotificationChannel finds the channel id only if that channel was actually created.
        assertNotNull(((NotificationManager) app.getSystemService(NotificationManager.class)).getNotificationChannel(shown.get(0).getChannelId()));
    }

    @Test
    public void theSettingsRowTurnsTheNewsNotificationsOffAndOn() throws Exception {
        Activity main = AppStart.launch();
        MainScreenTest.openMenuPage(main, SettingsFragment.class);
        // The toggle options row opens a list page whose option two switches the news
        // notifications off.
        MainScreenTest.clickRow(main.findViewById(ViewIds.viewIdSettingsList), main.getString(ResourceIds.stringToggleOptions));
        MainScreenTest.clickRow(main.findViewById(ViewIds.list), main.getString(ResourceIds.optionTwoTitle));

        // With the news off, the job still runs, but the poll gives up after its five seconds with
        // no notification.
        assertTrue(runTheScheduledJob().isEmpty());

        // on again, the news come on a channel that exists
        MainScreenTest.clickRow(main.findViewById(ViewIds.list), main.getString(ResourceIds.optionTwoTitle));
        List<Notification> shown = runTheScheduledJob();
        assertNotNull(((NotificationManager) app.getSystemService(NotificationManager.class)).getNotificationChannel(shown.get(0).getChannelId()));
    }

    @Test
    public void theWebAppLoginsPageListsTheAppsWithALogin() throws Exception {
        // Before the app starts, the server's data gets a web app for region DE and a login
        // provider, both under the same first argument 10, which links them.
        cloud.getData().addWebApp(10, "com.example.mail", "Mail", "https://mail.example/", "DE");
        cloud.getData().addLoginProvider(10, "provider1", "https://signin.example/");
        Activity main = AppStart.launch();
        ListView apps = main.findViewById(ViewIds.appList);
        // The logins page is filled only after the app list has loaded, so the test first waits
        // for Mail to show in the apps list.
        for (int i = 0; i < 200 && !AppStart.texts(apps).contains("Mail"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        MainScreenTest.openMenuPage(main, SettingsFragment.class);
        MainScreenTest.clickRow(main.findViewById(ViewIds.viewIdSettingsList), main.getString(ResourceIds.stringAppSettings));
        MainScreenTest.clickRow(main.findViewById(ViewIds.settingsList), main.getString(ResourceIds.webAppLoginSetting));

        // the page on top lists the web app (the list is empty only until the app list has loaded)
        ViewGroup pages = main.findViewById(ViewIds.contentContainer);
        // The last child of the content container is the page on top.
        assertTrue(AppStart.texts(pages.getChildAt(pages.getChildCount() - 1)).contains("Mail"));
    }
}
