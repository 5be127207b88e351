package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.service;

import android.location.Location;

import com.bosch.myspin.disconnected.PreferenceStore;

import java.util.Calendar;
import java.util.Date;

/**
 * This class is used to store a vehicle's location and resolves its address to be saved if possible.
 */
class VehicleLocationStore {

    interface AddressResolver {
        String resolve(Location location);
    }

    private final PreferenceStore settings;
    private final AddressResolver resolver;
    private final String fallbackAddress;

    VehicleLocationStore(PreferenceStore settings, AddressResolver resolver, String fallbackAddress) {
        this.settings = settings;
        this.resolver = resolver;
        this.fallbackAddress = fallbackAddress;
    }

    private String resolveAddress(Location location) {
        String address = resolver.resolve(location);
        // A null from the resolver stores the fallback text, so a saved address is never null.
        if(address == null) {
            address = fallbackAddress;
        }
        return address;
    }

    /**
     * Save the data of the provided {@link Location} object to a persistent storage.
     *
     * @param location the location object to save
     */
    void saveLocation(Location location) {
        // The stored time is when saving happens, not the fix time of the location.
        Date currentTime = Calendar.getInstance().getTime();
        long mCurrentTimeMillis = currentTime.getTime();
        String address = resolveAddress(location);

        // Coordinates are narrowed to float, keeping roughly seven significant digits.
        this.settings.setVehicleFinderLastLatitude((float) location.getLatitude());
        this.settings.setVehicleFinderLastLongitude((float) location.getLongitude());
        this.settings.setVehicleFinderLastLocationAddress(address);
        this.settings.setVehicleFinderLastRegisteredTime(mCurrentTimeMillis);
        // A new location invalidates the previous picture flag and note, since they described the
        // old parking spot.
        this.settings.setVehicleFinderPositionHasPicture(false);
        this.settings.setVehicleFinderNotes(null);
    }
}
