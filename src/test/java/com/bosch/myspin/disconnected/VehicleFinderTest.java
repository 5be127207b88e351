/*
 * Exercises the vehicle finder through the app's own start: startAndPark sets the stored flags and
 * location permission, launches the main screen, picks the vehicle finder service out of the
 * started services and runs it by hand, then reports a disconnect and a GPS fix. Each test reads
 * what that leaves behind: the stored latitude and notification, the menu page, or the intents
 * started from the notification's action. The service controller is kept in a field so a test can
 * destroy the service it started.
 */
package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.VehicleFinderFragment;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.service.VehicleFinderLocationService;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.ServerSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The vehicle finder: the main screen starts its service, which stores the phone's position when the car
 * disconnects and shows the vehicle finder notification; the menu's vehicle finder page shows the parked place and
 * the distance to it; the camera is for premium users only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class VehicleFinderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The system service looked up by class; its shadow both enables the GPS provider and delivers
     * simulated fixes.
     */
    private final LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
    private ServiceController<VehicleFinderLocationService> service;

    /** Starts the app, the car disconnects at the phone's place, and returns the main screen. */
    private Activity startAndPark() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.setInitialSetupFinished(true);
        store.setOnboardingOverlayShown(true);
        store.setVehicleNotificationEnabled(true);
        // Permission and an enabled GPS provider are set before launch so the service can take a
        // fix when the disconnect comes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Activity main = AppStart.launch();
        // among the services that the start starts (the connection detector too; Robolectric lists the server SDK's
        // bind of the connection service, by its action, with them)
        Intent started = shadowOf(app).getNextStartedService();
        // Skips the other started services until the vehicle finder's own component comes up.
        while (!new ComponentName(app, VehicleFinderLocationService.class).equals(started.getComponent())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Robolectric only records service starts, so the service is created and started here from
        // the recorded intent.
        service = Robolectric.buildService(VehicleFinderLocationService.class, started).create().startCommand(0, 1);

        // the car disconnects, as the server SDK reports it, and the phone knows where it is
        ((ServerSdk.ConnectionStateListener) MySpinLauncher.getInstance().requireLauncher()).onConnectionStateChanged(false);
        shadowOf(locations).simulateLocation(at(48.7784, 9.1800));
        // One second of main-looper time lets the fix and whatever the service does with it run
        // before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static Location at(double latitude, double longitude) {
        // A fix from the GPS provider, the one enabled above, with only latitude and longitude
        // set.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        return here;
    }

    @Test
    public void theCarsDisconnectStoresTheParkedPlaceThatThePageShows() throws Exception {
        Activity main = startAndPark();

        // The latitude is read back as a float, so it is compared within 1e-4 degrees.
        assertEquals(48.7784f, PreferenceStore.getInstance(app).getVehicleFinderLastLatitude(), 1e-4f);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(main.getString(ResourceIds.vehicleFinderNotificationTitle), shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        MainScreenTest.openMenuPage(main, VehicleFinderFragment.class);
        // Robolectric's geocoder knows no address for the place
        assertTrue(AppStart.texts(main).contains(main.getString(ResourceIds.vehicleFinderUnknownLocation)));

        // dismissed, the notification is forgotten; the service has stopped itself
        shown.get(0).deleteIntent.send();
        // Idling delivers the delete intent sent above before the service is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }

    @Test
    public void withoutPremiumNoTapReachesTheCamera() throws Exception {
        // a camera app is installed and may be used
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        // The shadow package manager gets a camera activity with an image-capture filter, the
        // default category included since implicit activity intents must match it, so a capture
        // intent would resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity main = startAndPark();
        MainScreenTest.openMenuPage(main, VehicleFinderFragment.class);

        main.findViewById(ViewIds.photoLayout).performClick();
        // Taps on the page's photo area and icon button; without premium neither may start a
        // capture.
        main.findViewById(ViewIds.iconButton).performClick();
        // the notification's take-picture action
        Notification shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's action at index 1 is the take-picture action; its saved intent is
        // what tapping it would send.
        Intent open = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(open, 0);
        // The action's intent is resolved and the activity it reaches is started directly, as
        // Android would on a tap, then given three seconds of main-looper time.
        Robolectric.buildActivity(Class.forName(targets.get(0).activityInfo.name).asSubclass(Activity.class), open).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Drains every activity started so far; any image-capture intent among them fails the
        // test.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        }
    }

    @Test
    public void thePageShowsTheDistanceToTheParkedCar() throws Exception {
        Activity main = startAndPark();
        MainScreenTest.openMenuPage(main, VehicleFinderFragment.class);

        // the phone moves about 1 km north of the car
        shadowOf(locations).simulateLocation(at(48.7874, 9.1800));
        shadowOf(Looper.getMainLooper()).idle();

        // 0.009 degrees of latitude at about 111.2 km per degree is about 1.0 km; characters
        // outside printable ASCII are removed before comparing, so only the plain text counts.
        assertEquals("1.0 km", ((TextView) main.findViewById(ViewIds.distance)).getText().toString().replaceAll("[^ -~]", ""));
    }
}
