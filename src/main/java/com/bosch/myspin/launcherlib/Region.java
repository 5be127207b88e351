package com.bosch.myspin.launcherlib;

import android.os.Parcelable;

import java.util.Locale;

/**
 * Defines a region.
 * It is required to be parcelable.
 */

public interface Region extends Parcelable {

    /**
     * The returned text depends on the locale passed in, not on the device default.
     */
    String getLocalizedName(Locale locale);

    /**
     * Returns the region's ISO code.
     */
    String getIsoCode();

}
