package com.bosch.myspin.launcherlib;

import android.graphics.drawable.Drawable;

/**
 * Gives access to an application's icon as a Drawable.
 */
public interface AppIcon {

    /**
     * Returns an icon which represents an application.
     */
    Drawable getIcon();

}
