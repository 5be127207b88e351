package com.bosch.myspin.launcherlib;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Read-only view of an application known to the launcher, including its launch details, icon,
 * features and login providers.
 */
public interface LauncherApplication {

    /**
     * The internal unique name of the application.
     */
    String getPackageName();

    /**
     * The name of the activity to start the application.
     */
    String getActivityName();

    /**
     * The version of the application.
     */
    String getVersion();

    /**
     * The description where to start the application.
     */
    ApplicationInfo getApplicationInfo();

    /**
     * The localized name of the application.
     */
    String getLocalizedName(Locale locale);

    /**
     * The localized description of the application.
     */
    String getDescription();

    /**
     * The category of the application.
     */
    String getCategory();

    /**
     * The installation time of the application.
     */
    long getInstallTime();

    /**
     * The icon to display the application.
     */
    AppIcon getIcon();

    /**
     * The app-type.
     */
    AppType getAvailability();

    /**
     * Defines if the application is installed on the system.
     */
    boolean isInstalled();

    /**
     * List of apps, if present app needs user login
     */
    List<AccountManager> getAuthProviders();

    /**
     * Creates a system intent to start the application.
     */
    Intent createLaunchIntent(Context context, boolean useDisplayManager);

    /**
     * Key and value pairs of extra data attached to the application.
     */
    Map<String, String> getExtras();

    /**
     * List of features
     */
    Set<AppMetadata> getFeatures();
}
