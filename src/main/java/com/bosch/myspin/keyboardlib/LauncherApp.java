package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

/**
 * Descriptor of the launcher app, identified by a launcher app identifier.
 */
public final class LauncherApp extends AppDescriptor {

    /**
     * Constructor
     *
     * @param launcherAppIdentifier identifier of the launcher app.
     */
    public LauncherApp(final String launcherAppIdentifier) {
        // The identifier is checked inside the argument expression because no statement may come
        // before the super call.
        super(checkIdentifier(launcherAppIdentifier), 0);
    }

    // Checks the identifier before it is handed to the super constructor.
    private static String checkIdentifier(final String launcherAppIdentifier) {
        Intrinsics.checkNotNull(launcherAppIdentifier, "launcherAppIdentifier");
        return launcherAppIdentifier;
    }
}
