/*
 * A process-wide store of the recent calls, kept as one string set in private shared preferences;
 * both reads and writes go through copies of the set.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the recent calls of the phone app in shared preferences, each call as the JSON key that
 * {@link RecentCall} reads.
 */
public final class RecentCallsStore {

    private static final String PREFERENCES = "com.bosch.myspin.myspinui.RECENT_CALLS_SHARED_PREFERENCE";
    private static final String KEY_RECENT_CALLS = "recent_calls";

    private static RecentCallsStore instance;

    private final SharedPreferences preferences;

    private RecentCallsStore(Context context) {
        // Using the application context keeps the singleton from holding on to a caller's
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context of any
     * later call is ignored.
     */
    public static synchronized RecentCallsStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecentCallsStore(context);
        }
        return instance;
    }

    public Set<String> getKeys() {
        // Copied because the set that shared preferences return must not be modified; callers may
        // change the copy freely.
        return new HashSet<>(preferences.getStringSet(KEY_RECENT_CALLS, new HashSet<String>()));
    }

    /**
     * @param recentCalls the calls as JSON keys; {@code null} removes all
     */
    public void setRecentCalls(Set<String> recentCalls) {
        if (recentCalls == null) {
            preferences.edit().remove(KEY_RECENT_CALLS).apply();
        } else {
            // apply writes asynchronously; the copy detaches the stored set from the caller's set.
            preferences.edit().putStringSet(KEY_RECENT_CALLS, new HashSet<>(recentCalls)).apply();
        }
    }
}
