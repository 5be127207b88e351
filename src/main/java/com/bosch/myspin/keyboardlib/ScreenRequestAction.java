/*
 * Value object for one screen-region request: the screen id, the region and the callback to
 * notify. The id is also passed to NumberedItem and returned by getValue. Equality and the hash
 * code cover all three fields.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;

/**
 * Request of a screen region.
 */
public final class ScreenRequestAction extends NumberedItem {
    public ScreenRequestAction(int screenId, Rect region, LauncherCallback screenRequestCallback) {
        super(screenId);

        // Kept here as well as in NumberedItem; getValue reads this copy.
        this.screenId = screenId;
        this.region = region;
        this.screenRequestCallback = screenRequestCallback;
    }

    /**
     * Id of the screen.
     */
    private final int screenId;

    /**
     * Requested screen region.
     */
    private final Rect region;

    /**
     * Callback for the screen request.
     */
    private final LauncherCallback screenRequestCallback;

    @Override
    public int getValue() {
        return this.screenId;
    }

    public final Rect getRegion() {
        return this.region;
    }

    public final LauncherCallback getScreenRequestCallback() {
        return this.screenRequestCallback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScreenRequestAction)) {
            return false;
        }

        ScreenRequestAction other =
                (ScreenRequestAction) o;

        // Intrinsics.areEqual is null-safe, so two requests whose region or callback are both null
        // still compare equal.
        return this.getValue() == other.getValue()
                && Intrinsics.areEqual(this.region, other.region)
                && Intrinsics.areEqual(this.screenRequestCallback, other.screenRequestCallback);
    }

    @Override
    public int hashCode() {
        // For example, screen id 2 with a null region and a null callback gives ((2*31)+0)*31+0 =
        // 1922. Equal requests hash alike because the same three fields are used.
        int hash = getValue();
        hash *= 31;
        hash += region == null ? 0 : region.hashCode();
        hash *= 31;
        hash += screenRequestCallback == null ? 0 : screenRequestCallback.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "ScreenRequestAction(screenId=" + this.getValue() + ", region=" + this.region + ", screenRequestCallback=" + this.screenRequestCallback + ")";
    }
}
