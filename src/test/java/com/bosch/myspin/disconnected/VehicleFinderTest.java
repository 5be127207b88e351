package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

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
 * disconnects and shows the vehicle finder notification; the menu's vehicle finder page shows the parked place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class VehicleFinderTest {

    @Test
    public void theCarsDisconnectStoresTheParkedPlaceThatThePageShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.setInitialSetupFinished(true);
        store.setOnboardingOverlayShown(true);
        store.setVehicleNotificationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Activity main = AppStart.launch();
        // among the services that the start starts (the connection detector too)
        Intent started = shadowOf(app).getNextStartedService();
        while (!VehicleFinderLocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ServiceController<VehicleFinderLocationService> service =
                Robolectric.buildService(VehicleFinderLocationService.class, started).create().startCommand(0, 1);

        // the car disconnects, as the server SDK reports it, and the phone knows where it is
        ((ServerSdk.ConnectionStateListener) MySpinLauncher.getInstance().requireLauncher()).onConnectionStateChanged(false);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.7784);
        here.setLongitude(9.1800);
        shadowOf(locations).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(48.7784f, store.getVehicleFinderLastLatitude(), 1e-4f);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(main.getString(ResourceIds.vehicleFinderNotificationTitle), shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        ListView menu = main.findViewById(ViewIds.menuList);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) instanceof VehicleFinderFragment) {
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric's geocoder knows no address for the place
        assertTrue(AppStart.texts(main).contains(main.getString(ResourceIds.vehicleFinderUnknownLocation)));

        // dismissed, the notification is forgotten; the service has stopped itself
        shown.get(0).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }
}
