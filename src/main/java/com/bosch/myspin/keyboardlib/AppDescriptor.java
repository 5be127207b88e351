/*
 * Holds the pair of app identifier and screen id that subclasses pass up through the protected
 * constructor; both are final and their getters can't be overridden.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A request of the head unit to show an app (or the launcher) on one of its screens.
 */
public abstract class AppDescriptor {
    private final String appIdentifier;
    private final int screenId;

    protected AppDescriptor(String appIdentifier, int screenId) {
        this.appIdentifier = appIdentifier;
        this.screenId = screenId;
    }

    public final String getAppIdentifier() {
        return appIdentifier;
    }

    public final int getScreenId() {
        return screenId;
    }

    @Override
    public String toString() {
        // Uses the runtime subclass name, so each kind of descriptor logs under its own name.
        return getClass().getSimpleName() + "{appIdentifier=" + appIdentifier + ", screenId=" + screenId + "}";
    }
}
