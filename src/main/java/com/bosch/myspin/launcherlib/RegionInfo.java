package com.bosch.myspin.launcherlib;

import java.util.Locale;

/**
 * This interface will be shown to the user represents a
 * region.
 */

public interface RegionInfo {

    /**
     * The name depends on the locale passed in.
     */
    String getLocalizedName(Locale locale);

    /**
     * Returns the region code.
     */
    String getCode();

    /**
     * Returns whether this region is supported.
     */
    boolean isSupported();
}
