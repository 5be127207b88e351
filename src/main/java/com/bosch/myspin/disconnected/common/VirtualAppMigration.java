/*
 * Moves settings that older app versions kept in the default SharedPreferences into
 * ActivityRegistry, LauncherPreferences, FavoritePlaylistStore and RecentCallsStore, then deletes
 * the old keys. migrateIfOlder is the entry point and runs migratePreferences only when the saved
 * version code is below a fixed threshold; GlobalFunctions calls it only after it detects an
 * upgrade. While copying, stored activity class names of virtual apps are rewritten to the
 * identifier declared in this package's manifest meta-data. That name-to-identifier map is rebuilt
 * from PackageManager by getVirtualAppIdentifiers on each use.
 */
package com.bosch.myspin.disconnected.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.FavoritePlaylistStore;
import com.bosch.myspin.keyboardlib.RecentCallsStore;
import com.bosch.myspin.launcherlib.LauncherResourceIds;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Migrates preferences of older app versions. Also maps old virtual app activity names to their identifiers. */
class VirtualAppMigration {

    /**
     * Maps each activity class name of this package to its virtual app identifier when the
     * activity's meta-data carries the identifier key. Activities without meta-data, without a
     * name or without that key are left out.
     */
    private static HashMap<String, String> getVirtualAppIdentifiers(final Context context) {
        final HashMap<String, String> virtualApps = new HashMap<>();
        try {
            final PackageInfo selfInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            for (final ActivityInfo a : selfInfo.activities) {
                if (a.metaData != null && a.name != null) {
                    final String identifier = a.metaData.getString("com.bosch.myspin.virtualapp.identifier");
                    if (identifier != null) {
                        virtualApps.put(a.name, identifier);
                        // Besides the current activity name, older class names of the contacts,
                        // music and maps apps are mapped to the same identifier, so entries saved
                        // under those names are also rewritten. Other identifiers only get their
                        // current name.
                        switch (identifier) {
                            case "com.bosch.myspin.contacts":
                                virtualApps.put("com.bosch.myspin.virtualapps.contacts.ContactsMainActivity", identifier);
                                break;
                            case "com.bosch.myspin.music":
                                virtualApps.put("com.bosch.myspin.virtualapps.music.MainActivity", identifier);
                                virtualApps.put("com.bosch.myspin.virtualapps.music.ui.MusicActivity", identifier);
                                break;
                            case "com.bosch.myspin.maps":
                                virtualApps.put("com.bosch.myspin.virtualapps.maps.MapsMainAct", identifier);
                                break;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // On failure the map stays empty, so every caller keeps the old names unchanged.
            Log.e("MySpin:LAUpgrade", "Could not load package info, so no virtual apps can be detected!", ex);
        }
        return virtualApps;
    }

    /**
     * Entries have the form prefix;activityName and are split at the first semicolon only, so any
     * further semicolons stay in the name part. For example,
     * 2;com.bosch.myspin.virtualapps.music.MainActivity becomes 2;com.bosch.myspin.music, while an
     * entry whose name is not in the map is kept as it was.
     */
    private static HashSet<String> migrateSortedApps(final Context context, final Set<String> oldList) {
        final HashSet<String> newList = new HashSet<>();
        final HashMap<String, String> virtualApps = getVirtualAppIdentifiers(context);
        for (final String oldAppEntry : oldList) {
            final String[] spl = oldAppEntry.split(";", 2);
            // Entries without a semicolon, or with an empty part on either side, are dropped
            // rather than copied. Because the result is a set, two old entries that map to the
            // same prefix and identifier end up as one.
            if (spl.length >= 2 && !spl[0].isEmpty() && !spl[1].isEmpty()) {
                final String activityName = spl[1];
                if (virtualApps.containsKey(activityName)) {
                    newList.add(spl[0] + ";" + virtualApps.get(activityName));
                } else {
                    newList.add(spl[0] + ";" + spl[1]);
                }
            }
        }
        return newList;
    }

    /**
     * Returns the identifier when the stored name is a known virtual app activity, and otherwise
     * returns the input as given, including null.
     */
    private static String mapAutoStartPackage(final Context context, final String oldPackageName) {
        final HashMap<String, String> virtualApps = getVirtualAppIdentifiers(context);
        if (oldPackageName != null && virtualApps.containsKey(oldPackageName)) {
            return virtualApps.get(oldPackageName);
        }
        return oldPackageName;
    }

    /**
     * Applies the same mapping as mapAutoStartPackage to the OEM data package, and again rebuilds
     * the identifier map from PackageManager.
     */
    private static String mapOemDataPackage(final Context context, final String oldPackageName) {
        final HashMap<String, String> virtualApps = getVirtualAppIdentifiers(context);
        if (oldPackageName != null && virtualApps.containsKey(oldPackageName)) {
            return virtualApps.get(oldPackageName);
        }
        return oldPackageName;
    }

    /** Migrate all the preferences. */
    private static void migratePreferences(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final PreferenceStore oldStore = PreferenceStore.getInstance(context);
        // The whitelist state in PreferenceStore is cleared only when the old preferences show
        // that a first whitelist update had already happened.
        if (prefs.getBoolean("com.bosch.myspin.PREF_FIRST_WHITELIST_UPDATE_PERFORMED", false)) {
            oldStore.clearWhitelistState();
        }

        final ActivityRegistry activityRegistry = ActivityRegistry.getInstance(context);
        // Each old value is read with a default that applies when its key is missing. Sets default
        // to empty, strings to null and flags to false, except contact sorting, which defaults to
        // given name first (true).
        activityRegistry
                .setRegisteredApps(migrateSortedApps(context, prefs.getStringSet("com.bosch.myspin.PREF_SORTED_APPS_SET",
                        new HashSet<String>())));
        activityRegistry.setRecentlyStartedApps(
                prefs.getString("com.bosch.myspin.PREF_RECENTLY_STARTED_APPS", null));
        activityRegistry.setHomeOverlayDismissed(
                prefs.getBoolean("com.bosch.myspin.PREF_DISCLAIMER_DISMISSED", false));
        activityRegistry.setFavorites(
                prefs.getStringSet("com.bosch.myspin.PREF_SORTED_FAVORITES_OF_CONTACTS", new HashSet<String>()));
        activityRegistry.setFirstNameFirst(
                prefs.getBoolean("com.bosch.myspin.PREF_CONTACTS_SORTING_BY_GIVEN_NAME", true));

        final LauncherPreferences launcherPreferences = LauncherPreferences.getInstance(context);
        launcherPreferences.setPreferredRegion(
                prefs.getString("com.bosch.myspin.PREF_PREFERRED_REGION", null));
        launcherPreferences.setCloudAnalyticsEnabled(
                prefs.getBoolean("com.bosch.myspin.PREF_ENABLE_ANALYTICS", false));
        launcherPreferences.setPreferredKeyboards(
                prefs.getStringSet("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS", new HashSet<String>()));
        launcherPreferences.setAutoStartAppPackageName(
                mapAutoStartPackage(context, prefs.getString(
                        "com.bosch.myspin.PREF_AUTO_START_APP_PACKAGE_NAME", null)));
        launcherPreferences.setOemDataAppPackage(
                mapOemDataPackage(context, prefs.getString("com.bosch.myspin.PREF_OEM_DATA_APP_PACKAGE_NAME", null)));
        launcherPreferences.setFavoriteNavigationPackage(
                prefs.getString("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE", null));
        // The port is stored as a string and falls back to the default resource string. A value
        // that is not an integer throws NumberFormatException here, before the old keys are
        // removed, so those keys stay in place.
        final int udpPort = Integer.parseInt(prefs.getString("com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT",
                context.getResources().getString(LauncherResourceIds.resIdDefaultUdpPort)));
        launcherPreferences.setUdpListenerPort(udpPort);

        FavoritePlaylistStore.getInstance(context).setSerializedSongs(
                prefs.getString("com.bosch.myspin.PREF_FAVORITE_PLAYLIST_SONGS", null));
        // Recent calls default to null rather than to an empty set when the key is missing.
        RecentCallsStore.getInstance(context).setRecentCalls(
                prefs.getStringSet("com.bosch.myspin.myspinui.RECENT_CALLS_SHARED_PREFERENCE", null));

        // remove all the old preferences
        prefs.edit()
                .remove("com.bosch.myspin.PREF_FIRST_WHITELIST_UPDATE_PERFORMED")
                .remove("com.bosch.myspin.PREF_LAST_WHITELIST_UPDATE_TIMESTAMP")

                .remove("com.bosch.myspin.PREF_SORTED_APPS_SET")
                .remove("com.bosch.myspin.PREF_STARTED_APPS_SET")
                .remove("com.bosch.myspin.PREF_RECENTLY_STARTED_APPS")
                .remove("com.bosch.myspin.PREF_DISCLAIMER_DISMISSED")
                .remove("com.bosch.myspin.PREF_SORTED_FAVORITES_OF_CONTACTS")
                .remove("com.bosch.myspin.PREF_CONTACTS_SORTING_BY_GIVEN_NAME")

                .remove("com.bosch.myspin.PREF_PREFERRED_REGION")
                .remove("com.bosch.myspin.PREF_ENABLE_ANALYTICS")
                .remove("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS")
                .remove("com.bosch.myspin.PREF_AUTO_START_APP_PACKAGE_NAME")
                .remove("com.bosch.myspin.PREF_OEM_DATA_APP_PACKAGE_NAME")
                .remove("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE")
                .remove("com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT")

                .remove("com.bosch.myspin.PREF_CLOUD_MAY_BE_ENABLED")
                .remove("com.bosch.myspin.PREF_IVI_PROTOCOL_VERSION")
                .remove("com.bosch.myspin.PREF_IVI_MAINMICRO_VERSION")
                .remove("com.bosch.myspin.PREF_IVI_SUBMICRO_VERSION")
                .remove("com.bosch.myspin.PREF_IVI_CANSIGNAL_VERSION")
                .remove("com.bosch.myspin.PREF_IVI_INFOTAINMENT_NAME")
                .remove("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_E")
                .remove("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_F")
                .remove("com.bosch.myspin.PREF_FAVORITE_PLAYLIST_SONGS")

                .apply();

        // preference migration is done, finally mark whitelist and news as enabled
        if (oldStore.isInitialSetupFinished()) {
            // This runs after the old keys have been queued for removal, and only for users who
            // finished the initial setup. Otherwise the cloud whitelist and news settings are not
            // touched here.
            launcherPreferences.setCloudWhitelistEnabled(true);
            launcherPreferences.setCloudNewsEnabled(true);
        }
    }

    /**
     * Checks if we need to migrate preferences, and does so.
     * @param lastVersionCode The previously saved version code of the app.
     */
    static void migrateIfOlder(final Context context, final int lastVersionCode) {
        // A last version code of 205_999_999 migrates, while 206_000_000 or higher does not. The
        // caller gets here only when the saved code is not -1 and is lower than the installed one.
        if (lastVersionCode < 206_000_000) {
            migratePreferences(context);
        }
    }

}
