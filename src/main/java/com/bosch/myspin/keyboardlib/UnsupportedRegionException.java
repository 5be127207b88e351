package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.Region;

/**
 * Is thrown when a region is specified that is not supported.
 *
 */
public class UnsupportedRegionException extends LauncherException {

    /**
     * @param region The region that was specified and is not supported
     */
    public UnsupportedRegionException(Region region) {
        // Passes null to getLocalizedName, and calls region.toString, so a null region throws a
        // NullPointerException before the message is built.
        super("The region (" + region.toString() + " - " + region.getLocalizedName(null) + ") is not a supported region.");
    }

    /**
     * @param message to display
     * @param cause that is wrapped
     */
    public UnsupportedRegionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
