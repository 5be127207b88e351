/*
 * Immutable place record holding an address, a name and a LatLng2 location. It rejects null
 * arguments at construction and logs every instance it creates under the Maps log category.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;
import kotlin.jvm.internal.Intrinsics;
/**
 * <p>
 *     Internal representation of a place
 * </p>
 */
public final class Place {

    public static final Companion Companion = new Companion();
    public static final Logger2.LogCategory logCategory = Logger2.LogCategory.Maps;

    public final String address;
    public final String placeName;
    public final LatLng2 location;

    public Place(String address, String name, LatLng2 location) {
        // Kotlin null checks throw before any field is assigned, and the name argument is reported
        // under the label placeName.
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(name, "placeName");
        Intrinsics.checkNotNullParameter(location, "location");
        this.address = address;
        this.placeName = name;
        this.location = location;
        Logger2.logInfo(logCategory, "MySpinPlaceResult/create(" + address + ", "+ name + ", " + location + ")");
    }

    public final String getAddress() {
        return address;
    }

    public final LatLng2 getLocation() {
        return location;
    }

    public final String getPlaceName() {
        return placeName;
    }

    @Override
    public String toString() {
        // Only the name and the address appear in the text, so the location is left out: name
        // "Cafe" and address "Main St 1" give "Cafe: Main St 1".
        return placeName + ": " + address;
    }

    public static final class Companion {
    }

}
