package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * This class is used to request a single GPS location from a users' smartphone.
 */

class LocationRequester {

    /**
     * Exactly one method is called per request: unavailable when it cannot start, received when
     * the single update arrives.
     */
    interface LocationCallback {
        void onLocationUnavailable();
        void onLocationReceived(Location location);
    }

    private boolean isGpsEnabled(LocationManager locationManager) {
        // A null manager counts as GPS disabled.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Check whether the fine location permission is granted to this application.
     *
     * @param context a context to perform the check in
     * @return true if granted, false otherwise
     */
    private boolean hasFineLocationPermission(Context context) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts a single request for location information.
     * If this method can't request location updates, the onLocationUnavailable method will be
     * called on the specified callback, e.g. if the location permission is missing or GPS is disabled.
     *
     * @param context a context to perform the request on
     * @param callback the callback which will be notified of incoming location information
     */
    @SuppressLint("MissingPermission")
    void requestLocation(Context context, final LocationCallback callback) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The check is done here, so the lint warning about missing permission is suppressed for
        // the request below.
        if (hasFineLocationPermission(context) && isGpsEnabled(locationManager)) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            // requestSingleUpdate removes the listener after the first fix; a null looper delivers
            // on the calling thread's looper.
            locationManager.requestSingleUpdate(criteria, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationReceived(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    // This method is needed to implement the LocationListener interface
                }

                @Override
                public void onProviderEnabled(String provider) {
                    // This method is needed to implement the LocationListener interface
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // This method is needed to implement the LocationListener interface
                }
            }, null);
        } else {
            callback.onLocationUnavailable();
        }
    }
}
