/*
 * Static front for reading settings. Numeric and boolean lookups pass the key, default and bounds
 * straight to SettingsParser. The plain string lookup and the default integer come directly from
 * SettingsStore. No state is held here, so every call goes through to those classes.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Static accessors for setting values.
 */
public final class SettingsAccessor {
    /**
     * Get an integer value for the setting.
     * @param key the setting key
     * @param defaultValue the default value
     * @param min the minimum value
     * @param max the maximum value
     * @return the result as integer value
     */
    public static final int getIntSetting(String key, int defaultValue, int min, int max){
        // min and max are passed on unchanged; whether they clamp or reject an out-of-range value
        // is decided by SettingsParser.
        return SettingsParser.getInt(key, defaultValue, min, max);
    }

    /**
     * Get a long value for the setting.
     * @param key the setting key
     * @param defaultValue the default value
     * @param min the minimum value
     * @param max the maximum value
     * @return the result as long value
     */
    public static final long getLongSetting(String key, long defaultValue, long min, long max) {
        // Same pass-through as the int lookup, with long default and bounds.
        return SettingsParser.getLong(key, defaultValue, min, max);
    }

    /**
     * Get a string value for the setting.
     * @param key the setting key
     * @return the result as String value
     */
    public static final String getStringSetting(String key){
        // Read straight from SettingsStore without SettingsParser, so no default or bounds are
        // applied here.
        return SettingsStore.getString(key);
    }


    /**
     * Get a boolean value for the setting.
     * @param key the setting key
     * @param defaultValue the default value
     * @return the result as boolean value
     */
    public static final boolean getBooleanSetting(String key, boolean defaultValue){
        // The default is handed to SettingsParser, which decides when it is used instead of the
        // stored value.
        return SettingsParser.getBoolean(key, defaultValue);
    }

    /**
     * Get an integer setting, with defaults applied for omitted arguments.
     * @param key the setting key
     * @param defaultValue the default value
     * @param min the minimum value
     * @param max the maximum value
     * @return an integer value result
     */
    public static int getIntSettingWithDefaults(String key, int defaultValue, int min, int max, int level, Object resolver) {
        // level and resolver go to SettingsParser untouched; this class neither reads nor checks
        // them.
        return SettingsParser.getIntWithDefaults(key, defaultValue, min, max, level, resolver);
    }

    /**
     * Get a long setting, with defaults applied for omitted arguments.
     * @param key the setting key
     * @param defaultValue the default value
     * @param min the minimum value
     * @param max the maximum value
     * @return a long value result
     */
    public static long getLongSettingWithDefaults(String key, long defaultValue, long min, long max,
                                                  int level, Object resolver) {
        // Same pass-through as the int variant, with long bounds and the same level and resolver
        // handling.
        return SettingsParser.getLongWithDefaults(key, defaultValue, min, max, level, resolver);
    }

    /**
     * @return the default integer setting value.
     */
    public static final int getDefaultInt() {
        // Taken from SettingsStore rather than SettingsParser, so no key or bounds are involved.
        return SettingsStore.getDefaultInt();
    }

}
