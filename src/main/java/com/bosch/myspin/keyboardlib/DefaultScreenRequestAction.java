/*
 * Carries the callback as the payload of a numbered item.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Request to return to the default screen (id 0); the callback is told once the default screen is active again.
 */
public final class DefaultScreenRequestAction extends NumberedItem {

    private final LauncherCallback target;

    public DefaultScreenRequestAction(LauncherCallback target) {
        // The item number is always 0, whatever the target.
        super(0);
        this.target = target;
    }

    public LauncherCallback getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "DefaultScreenRequestAction(target=" + target + ")";
    }
}
