/*
 * Checks regions and their app lists against a local CloudStandIn server started once for the
 * class. setUp points the cloud settings at that server, resets CloudServices, re-registers the
 * launcher for this test's application and clears the stored region. tearDown resets the app list
 * singleton and shuts down the live services. Regions come from the app's whitelist, and a
 * selected region is kept by RegionManager and makes the application repository available. The
 * update helper waits on that repository's result listener. An installed app that answers the
 * start action is listed as installed for its region and can be kept as the auto-start app until
 * it is removed.
 */
package com.bosch.myspin.launcherlib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bosch.myspin.cloudstub.CloudStandIn;
import com.bosch.myspin.keyboardlib.CloudServices;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.UnsupportedRegionException;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.UpdateResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Regions and their app lists: listed from the app's whitelist, one selected and kept, its app list updated from the
 * cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionsTest {

    /**
     * Key store file used both to start the server and in the client's cloud settings.
     */
    private static final File KEY_STORE = new File("target/cloudstub/cloudstub.p12");
    private static CloudStandIn cloud;
    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherController controller;

    @BeforeClass
    public static void startCloud() throws Exception {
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
        // the cloud service is one per process: it may run for an earlier test, and it keeps the account that it
        // registered at an earlier stand-in
        CloudServices.reset(app);
        // registered anew: the controller reaches the live services through this test's application
        if (MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().unregisterApplicationAsLauncher();
        }
        MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        controller = MySpinLauncher.getInstance().requireLauncher();
        // Without a stored region, getApplicationRepository throws NoRegionException, as the first
        // test checks.
        LauncherPreferences.getInstance(app).setPreferredRegion(null);
    }

    @After
    public void tearDown() {
        // the app list keeps the live services of this test's application
        AppListManagerImpl.resetInstance();
        LiveServiceFactory.shutdown();
    }

    @Test
    public void aListedRegionIsSelectedKeptAndGivesItsAppsFromTheCloud() throws Exception {
        // the regions come from the whitelist that the app ships with
        List<String> codes = new ArrayList<>();
        Region germany = null;
        // Collects every code and remembers DE; germany stays null if DE is not listed.
        for (Region region : controller.getAvailableRegions()) {
            codes.add(region.getIsoCode());
            if (region.getIsoCode().equals("DE")) {
                germany = region;
            }
        }
        assertTrue(codes.contains("DE") && codes.contains("GB") && codes.contains("US"));
        // No region is selected yet, so there is no repository.
        assertThrows(NoRegionException.class, () -> controller.getApplicationRepository());

        controller.setRegion(germany);
        assertEquals("DE", controller.getCurrentRegion().getIsoCode());
        // A new RegionManager reads the same region back, so the choice is stored and not only
        // held by the controller.
        assertEquals("DE", new RegionManager(app).getCurrentRegion().getIsoCode());

        // the region's app list comes from the cloud once the app list service is on; asked again, nothing has changed
        controller.refreshAppList();
        ApplicationRepository repository = controller.getApplicationRepository();
        // The first update brings the region's list from the cloud and reports CHANGES.
        assertEquals(UpdateResult.CHANGES, update(repository));
        List<String> apps = new ArrayList<>();
        for (LauncherApplication launcherApp : repository.getAllApps()) {
            apps.add(launcherApp.getPackageName());
        }
        assertEquals(7, apps.size()); // and the five built-in apps
        assertTrue(apps.contains("com.example.music") && apps.contains("com.example.navigation"));
        // A second update against the same cloud data reports NO_CHANGES.
        assertEquals(UpdateResult.NO_CHANGES, update(repository));
    }

    @Test
    public void anInstalledAppOfTheRegionIsKeptAsAutoStartApp() throws Exception {
        // an installed car app: it answers the mySPIN start action
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.music";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Installs the package in Robolectric's package manager, so the app counts as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo start = new ResolveInfo();
        start.activityInfo = new ActivityInfo();
        start.activityInfo.packageName = info.packageName;
        start.activityInfo.name = "com.example.music.CarActivity";
        start.activityInfo.exported = true;
        // Registers the app's activity for the start action; resolving that action is what finds
        // it as an installed car app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.bosch.myspin.action.MAIN"), start);
        // Selects GB, the region in whose list the installed app is then found.
        for (Region region : controller.getAvailableRegions()) {
            if (region.getIsoCode().equals("GB")) {
                controller.setRegion(region);
            }
        }

        // The first installed app is the one installed above.
        LauncherApplication installed = controller.getApplicationRepository().getInstalledApps().get(0);
        assertEquals("com.example.music", installed.getPackageName());
        controller.getMySpinSettings().setAutoStartApp(installed);
        // A new MySpinSettingsImpl reads the choice back, so it is stored.
        assertEquals("com.example.music", new MySpinSettingsImpl(app).getAutoStartApp().getPackageName());

        // uninstalled, it is no longer started
        shadowOf(app.getPackageManager()).removePackage("com.example.music");
        // Reading the list again lets the repository see the removal; after that the stored
        // auto-start app is null.
        controller.getApplicationRepository().getAllApps();
        assertNull(controller.getMySpinSettings().getAutoStartApp());
    }

    /**
     * Registers a result listener and polls up to 400 times 25 ms, about 10 seconds, idling the
     * main looper so the result is delivered; null is returned if none came, which fails the
     * caller's comparison.
     */
    private static UpdateResult update(ApplicationRepository repository) throws InterruptedException {
        AtomicReference<UpdateResult> result = new AtomicReference<>();
        repository.registerResultListener(result::set);
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void aRegionThatTheWhitelistLacksIsRefused() {
        // FR is not in the whitelist, so setting it throws UnsupportedRegionException.
        assertThrows(UnsupportedRegionException.class, () -> new RegionManager(app).setCurrentRegion(new RegionImpl("FR")));
    }
}
