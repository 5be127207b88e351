/*
 * Persists launcher state in one private shared-preferences file. It holds a set of started apps,
 * a line-break-joined recent list with the newest name first, favourites, registered activity
 * class names, and the name-order and UI-mode values, plus an in-memory list of web apps fetched
 * from the launcher's application repository. One process-wide instance is created lazily from the
 * application context. Every write goes through apply(), so reads through the same
 * SharedPreferences object see the new value at once while the file is written in the background.
 * Sets read from the preferences are copied into a new HashSet before they are changed or stored.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps what the car screen remembers about the apps: the apps started from the home screen (the
 * newest first, for the recent apps of the sidebar), the apps of the home grid and the name order
 * setting. The strings are stored in shared preferences; the app list is loaded from the launcher.
 */
public final class ActivityRegistry {

    private static final String TAG = "MySpin:ActivityRegistry";
    private static final String PREFERENCES = "com.bosch.myspin.activity_registry";
    private static final String KEY_REGISTERED_APPS = "registered_apps";
    private static final String KEY_RECENT_APPS = "recent_apps";
    private static final String KEY_FIRST_NAME_FIRST = "first_name_first";
    private static final String KEY_HOME_OVERLAY_DISMISSED = "home_overlay_dismissed";
    private static final String KEY_REGISTERED_ACTIVITIES = "registered_activities";
    private static final String KEY_UI_MODE = "ui_mode";
    private static final String KEY_FAVORITES = "favorites";

    /** Which car-screen layout the built-in apps use: the head unit's choice or a forced one. */
    public enum UiMode {
        DEFAULT,
        FORCE_2W_UI,
        FORCE_4W_UI
    }
    /**
     * Joins and splits the recent list, so a name that contains a line break comes back as two
     * entries.
     */
    private static final String SEPARATOR = "\n";

    /**
     * Created only inside the synchronized getInstance, so concurrent first calls still yield one
     * registry.
     */
    private static ActivityRegistry instance;

    private final SharedPreferences preferences;
    private List<LauncherApplication> webApps = new ArrayList<>();

    private ActivityRegistry(Context context) {
        // Takes the application context, so the long-lived singleton keeps no reference to the
        // caller's context.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized ActivityRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityRegistry(context);
        }
        return instance;
    }

    /**
     * Registers an app started from the home screen and makes it the most recent one.
     *
     * @param name package name, activity class name or web app id of the app
     */
    public void registerApp(String name) {
        if (name == null) {
            return;
        }
        // Adds to a copy rather than to the set read from the preferences, then stores the copy.
        Set<String> registered = new HashSet<>(preferences.getStringSet(KEY_REGISTERED_APPS, new HashSet<String>()));
        registered.add(name);
        // Removing and then inserting at index 0 keeps each name once, with the newest first; for
        // example, "a\nb\nc" with name "c" becomes "c\na\nb", and with name "d" becomes
        // "d\na\nb\nc".
        List<String> recent = getRecentPackageNames();
        recent.remove(name);
        recent.add(0, name);
        preferences.edit()
                .putStringSet(KEY_REGISTERED_APPS, registered)
                .putString(KEY_RECENT_APPS, TextUtils.join(SEPARATOR, recent))
                .apply();
    }

    public void setRegisteredApps(Set<String> apps) {
        preferences.edit().putStringSet(KEY_REGISTERED_APPS, new HashSet<>(apps)).apply();
    }

    /**
     * @return the names of the started apps, the most recent first
     */
    public List<String> getRecentPackageNames() {
        String recent = preferences.getString(KEY_RECENT_APPS, "");
        List<String> names = new ArrayList<>();
        // The empty check matters because "".split yields one empty element, which would otherwise
        // become a recent app named "".
        if (!recent.isEmpty()) {
            names.addAll(Arrays.asList(recent.split(SEPARATOR)));
        }
        // Always a new ArrayList, so callers may edit it without touching the stored string.
        return names;
    }

    /**
     * @param recentApps the names of the started apps, the most recent first, separated by line breaks
     */
    public void setRecentlyStartedApps(String recentApps) {
        // Null is stored as "", which getRecentPackageNames reads back as an empty list.
        preferences.edit().putString(KEY_RECENT_APPS, recentApps != null ? recentApps : "").apply();
    }

    public void removePackageName(String name) {
        List<String> recent = getRecentPackageNames();
        // List.remove(Object) drops only the first match, so a name stored twice through
        // setRecentlyStartedApps keeps one entry.
        recent.remove(name);
        preferences.edit().putString(KEY_RECENT_APPS, TextUtils.join(SEPARATOR, recent)).apply();
    }

    /**
     * Loads the apps of the home grid from the launcher.
     */
    public void refresh() {
        try {
            // On NoRegionException the current web apps stay unchanged and only a log line is
            // written.
            setWebApps(MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getWebApps());
        } catch (NoRegionException e) {
            Log.e(TAG, "Apps could not be get: " + e.getMessage());
        }
    }

    /**
     * @return the apps of the home grid; loaded from the launcher when none are known yet
     */
    public List<LauncherApplication> getWebApps() {
        // An empty list triggers a reload, so while the launcher returns no apps every call asks
        // it again.
        if (webApps.isEmpty()) {
            refresh();
        }
        // Returns the held list itself, so callers see and share later changes made through it.
        return webApps;
    }

    public void setWebApps(List<LauncherApplication> apps) {
        // Stores a copy, so later changes to the caller's list do not reach the registry; null
        // becomes an empty list.
        webApps = apps != null ? new ArrayList<>(apps) : new ArrayList<LauncherApplication>();
    }

    public boolean isFirstNameFirst() {
        // Defaults to true when the value was never set.
        return preferences.getBoolean(KEY_FIRST_NAME_FIRST, true);
    }

    public void setFirstNameFirst(boolean firstNameFirst) {
        preferences.edit().putBoolean(KEY_FIRST_NAME_FIRST, firstNameFirst).apply();
    }

    public Set<String> getFavorites() {
        return new HashSet<>(preferences.getStringSet(KEY_FAVORITES, new HashSet<String>()));
    }

    public void setFavorites(Set<String> favorites) {
        preferences.edit().putStringSet(KEY_FAVORITES, new HashSet<>(favorites)).apply();
    }

    public void setHomeOverlayDismissed(boolean dismissed) {
        preferences.edit().putBoolean(KEY_HOME_OVERLAY_DISMISSED, dismissed).apply();
    }

    /**
     * @return the class names of the built-in app activities started since the registry was reset
     */
    public Set<String> getRegisteredActivities() {
        return new HashSet<>(preferences.getStringSet(KEY_REGISTERED_ACTIVITIES, new HashSet<String>()));
    }

    public void setRegisteredActivities(Set<String> activities) {
        preferences.edit().putStringSet(KEY_REGISTERED_ACTIVITIES, new HashSet<>(activities)).apply();
    }

    public void removeActivity(String className) {
        Set<String> activities = getRegisteredActivities();
        activities.remove(className);
        setRegisteredActivities(activities);
    }

    public UiMode getUiMode() {
        // When nothing is stored, the DEFAULT name is read and valueOf turns it back into
        // UiMode.DEFAULT.
        return UiMode.valueOf(preferences.getString(KEY_UI_MODE, UiMode.DEFAULT.name()));
    }

    public Set<String> getStringSet(String key) {
        return preferences.getStringSet(key, new HashSet<String>());
    }

    public void putStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, new HashSet<>(values)).apply();
    }
}
