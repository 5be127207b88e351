/*
 * Static helpers over one private SharedPreferences file, reached through the application context
 * so the file does not depend on the caller's lifetime.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage for credentials and tokens, in a preferences file private to the app.
 */
public final class SecureStorage {

    private static final String STORAGE_NAME = "com.bosch.myspin.SECURE_STORAGE";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, null when none is stored.
     */
    public static String read(Context context, String key) throws KeyboardException {
        return preferences(context).getString(key, null);
    }

    public static void write(Context context, String key, String value) throws KeyboardException {
        // commit writes synchronously and returns false on failure, which becomes a
        // KeyboardException.
        if (!preferences(context).edit().putString(key, value).commit()) {
            throw new KeyboardException("Value for " + key + " couldn't be stored.", null);
        }
    }

    public static void remove(Context context, String key) {
        // apply writes in the background and reports nothing, so a failed removal goes unnoticed.
        preferences(context).edit().remove(key).apply();
    }

    private SecureStorage() {
    }
}
