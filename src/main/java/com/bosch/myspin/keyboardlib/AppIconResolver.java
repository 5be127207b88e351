/*
 * Resolves a launcher app's icon in three steps: the AppIcon's drawable if there is one, then the
 * package manager's icon for the app's package, then the default activity icon when that package
 * isn't installed.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bosch.myspin.launcherlib.AppIcon;
import com.bosch.myspin.launcherlib.LauncherApplication;

/**
 * Finds the icon to show for a launcher app: the icon that the launcher library gives for it, else the icon of
 * the installed package, else the system's default app icon.
 */
public final class AppIconResolver {

    private AppIconResolver() {
    }

    public static Drawable resolve(final LauncherApplication app, final Context context) {
        final AppIcon icon = app.getIcon();
        // An AppIcon without a drawable counts as no icon and falls through to the package lookup.
        if (icon != null && icon.getIcon() != null) {
            return icon.getIcon();
        }
        try {
            return context.getPackageManager().getApplicationIcon(app.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageManager().getDefaultActivityIcon();
        }
    }
}
