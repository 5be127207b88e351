/*
 * Runs as a started foreground service that waits for the mySPIN launcher to report a disconnect,
 * then takes one GPS fix, saves it with its resolved address, posts the vehicle finder
 * notification and stops itself. onCreate builds the requester and store and registers
 * connectionListener, and onStartCommand moves the service into the foreground. Each DISCONNECTED
 * event starts a location request, and its callback either saves and notifies or simply shuts
 * down. shutdown leads to onDestroy, which unregisters the listener.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.common.NotificationFactory;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.VehicleUtil;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.notification.VehicleNotification;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.ConnectionStateListener;
import com.bosch.myspin.launcherlib.MySpinLauncher;

/**
 * This foreground service requests a single location once the mySPIN connection is lost,
 * saves it to a persistent storage and shows the vehicle finder notification.
 */

public class VehicleFinderLocationService extends Service {

    private static final String TAG = "MySpin:VehicleFinderSrv";

    /** Stores the acquired vehicle location. */
    VehicleLocationStore locationStore;

    /** A reference to the current MySPIN connection state listener. */
    final ConnectionStateListener connectionListener = new ConnectionStateListener() {
        @Override
        public void onConnectionStateChanged(ConnectionState connectState) {
            // All connection states other than DISCONNECTED are ignored.
            if (connectState == ConnectionState.DISCONNECTED) {
                Log.d(TAG, "onMySpinConnectionStateChange() called with: DISCONNECTED");
                startLocationRequest();
            }
        }
    };

    private final VehicleLocationStore.AddressResolver addressResolver = new VehicleLocationStore.AddressResolver() {
        @Override
        public String resolve(Location location) {
            // Geocodes using the service as the context. A null result makes the store save the
            // unknown-location text instead.
            return VehicleUtil.getAddressFromLocation(location, VehicleFinderLocationService.this);
        }
    };

    private final LocationRequester.LocationCallback locationCallback = new LocationRequester.LocationCallback() {
        @Override
        public void onLocationUnavailable() {
            Log.d(TAG, "onLocationRequestNotPossible() called");
            // When permission or GPS is missing, this runs synchronously inside requestLocation,
            // before startLocationRequest cancels the base notification.
            shutdown();
        }

        @Override
        public void onLocationReceived(Location location) {
            Log.d(TAG, "onNewLocationAvailable() called with: location = [" + location + "]");
            // Resolves the address synchronously and also clears the saved picture flag and notes
            // before the notification is built.
            locationStore.saveLocation(location);
            // false adds the picture notification ID to the active list if it is missing and posts
            // the notification at low priority.
            VehicleNotification.showVehicleFinderNotification(VehicleFinderLocationService.this, false);
            shutdown();
        }
    };

    LocationRequester locationRequester;

    /**
     * Start a location request to check for new locations.
     */
    private void startLocationRequest() {
        // requestSingleUpdate returns without waiting for a fix, so the base notification is
        // cancelled right after the request is issued, not when the location arrives.
        VehicleNotification.showBaseNotification(this);
        locationRequester.requestLocation(this, locationCallback);
        VehicleNotification.cancelNotification(this);
    }

    /**
     * Stop this service.
     */
    private void shutdown() {
        Log.d(TAG, "stop() called");
        // true also removes the foreground notification, and stopSelf then leads to onDestroy.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate() called");
        PreferenceStore prefs = PreferenceStore.getInstance(this);
        locationRequester = new LocationRequester();
        String unknownLocationText = getString(ResourceIds.vehicleFinderUnknownLocation);
        locationStore = new VehicleLocationStore(prefs, addressResolver, unknownLocationText);
        // Register for mySPIN connection state changes.
        MySpinLauncher.getInstance().requireLauncher().addConnectionStateListener(connectionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() called");
        // Matches the registration in onCreate, so a destroyed service no longer receives
        // connection events.
        MySpinLauncher.getInstance().requireLauncher().removeConnectionStateListener(connectionListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = ["
                + flags + "], startId = [" + startId + "]");
        // Moves the service into the foreground with NotificationFactory's notification.
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service until it is started again.
        startForeground(116633, NotificationFactory.createNotificationWithActions(this));
        return Service.START_NOT_STICKY;
    }
}
