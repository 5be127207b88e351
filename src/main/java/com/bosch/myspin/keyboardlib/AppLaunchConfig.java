package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;

/**
 * An immutable class wrapping a session id, the display options and an app identifier.
 */
public final class AppLaunchConfig extends AppDescriptor {

    private final Rect region;
    private final DisplayOptions options;

    /**
     * Constructor for AppLaunchConfig.
     * @param appIdentifier Identifier must not be null
     * @param region        Region to display must not be null.
     * @param options       DisplayOptions must not be null.
     */
    public AppLaunchConfig(final String appIdentifier, final Rect region, final DisplayOptions options,
                           final int sessionId) {
        // appIdentifier is handed to the superclass before the null checks below.
        super(appIdentifier, sessionId);
        Intrinsics.checkNotNull(appIdentifier, "appIdentifier");
        Intrinsics.checkNotNull(region, "region");
        Intrinsics.checkNotNull(options, "options");

        // Stored by reference; a Rect is mutable, so changes made by the caller after construction
        // show up through getRegion.
        this.region = region;
        this.options = options;
    }

    /**
     * @return display options
     */
    public final DisplayOptions getOptions() {
        return options;
    }

    /**
     * @return desired region
     */
    public final Rect getRegion() {
        return region;
    }
}
