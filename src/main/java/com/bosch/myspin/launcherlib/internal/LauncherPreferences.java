/*
 * Lazily created singleton over one private SharedPreferences file. It stores launcher settings:
 * favorite navigation and auto-start packages, preferred keyboards and region, cloud feature
 * switches, news item states, the current whitelist, head-unit version info, a debug UDP port, and
 * extra entries keyed by a start time. As an IviInfoListener it replaces all stored head-unit info
 * whenever a new Bundle arrives in onIviInfo. Getters return "", null, false or an empty set for
 * missing keys, and most writes go through asynchronous apply.
 */
package com.bosch.myspin.launcherlib.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bosch.myspin.launcherlib.R;
import com.bosch.myspin.serversdk.IviInfoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Class to provide some internal static preferences queries
 */

public class LauncherPreferences implements IviInfoListener {


    /**
     * Name of the preferences file that holds every key in this class, including the entries keyed
     * by start time.
     */
    private static final String LAUNCHER_LIB_SHARED_PREFERENCE = "com.bosch.myspin.launcherlib.LAUNCHER_LIB_SHARED_PREFERENCE";

    private static final String PREF_KEY_FAVORITE_NAVIGATION_PACKAGE = "com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE";
    private static final String PREF_KEY_PREFERRED_KEYBOARDS = "com.bosch.myspin.PREF_PREFERRED_KEYBOARDS";
    private static final String PREF_KEY_OEM_DATA_APP_PACKAGE = "com.bosch.myspin.PREF_OEM_DATA_APP_PACKAGE";
    private static final String PREF_KEY_PREFERRED_REGION = "com.bosch.myspin.PREF_PREFERRED_REGION";
    private static final String PREF_KEY_CURRENT_WHITELIST = "com.bosch.myspin.PREF_CURRENT_WHITELIST";

    private static final String PREF_KEY_CLOUD_NEWS_ENABLED = "com.bosch.myspin.PREF_CLOUD_NEWS_ENABLED";
    private static final String PREF_KEY_CLOUD_WHITELIST_ENABLED = "com.bosch.myspin.PREF_CLOUD_WHITELIST_ENABLED";
    private static final String PREF_KEY_CLOUD_ANALYTICS_ENABLED = "com.bosch.myspin.PREF_CLOUD_ANALYTICS_ENABLED";

    private static final String PREF_KEY_NEWS_ITEM_STATES_SET = "com.bosch.myspin.PREF_NEWS_ITEM_STATES_SET";

    private static final String PREF_KEY_AUTO_START_APP_PACKAGE_NAME = "com.bosch.myspin.PREF_AUTO_START_APP_PACKAGE_NAME";

    private static final String PREF_KEY_IVI_PROTOCOL_VERSION = "com.bosch.myspin.PREF_IVI_PROTOCOL_VERSION";
    private static final String PREF_KEY_IVI_MAINMICRO_VERSION = "com.bosch.myspin.PREF_IVI_MAINMICRO_VERSION";
    private static final String PREF_KEY_IVI_SUBMICRO_VERSION = "com.bosch.myspin.PREF_IVI_SUBMICRO_VERSION";
    private static final String PREF_KEY_IVI_CANSIGNAL_VERSION = "com.bosch.myspin.PREF_IVI_CANSIGNAL_VERSION";
    private static final String PREF_KEY_IVI_INFOTAINMENT_NAME = "com.bosch.myspin.PREF_IVI_INFOTAINMENT_NAME";
    private static final String PREF_KEY_IVI_FIRMWARE_VERSION_E = "com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_E";
    private static final String PREF_KEY_IVI_FIRMWARE_VERSION_F = "com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_F";

    /**
     * The port is stored as a String, so getUdpListenerPort parses it back.
     */
    private static final String PREF_DEBUG_KEY_UDP_LISTENER_PORT = "com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT";

    /**
     * Only the application context is kept, because the constructor converts the context it is
     * given, so this static reference does not hold an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static LauncherPreferences instance;

    private Context context;
    private SharedPreferences prefs;

    @SuppressLint("ApplySharedPref")
    void clearIviInfo() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PREF_KEY_IVI_PROTOCOL_VERSION);
        editor.remove(PREF_KEY_IVI_MAINMICRO_VERSION);
        editor.remove(PREF_KEY_IVI_SUBMICRO_VERSION);
        editor.remove(PREF_KEY_IVI_CANSIGNAL_VERSION);
        editor.remove(PREF_KEY_IVI_INFOTAINMENT_NAME);
        editor.remove(PREF_KEY_IVI_FIRMWARE_VERSION_E);
        editor.remove(PREF_KEY_IVI_FIRMWARE_VERSION_F);
        editor.commit();
    }

    public String getIviProtocolVersion() {
        // The "" default lets getIviExtendedVersion treat a missing value as "-".
        return prefs.getString(PREF_KEY_IVI_PROTOCOL_VERSION, "");
    }

    public String getIviMainmicroVersion() {
        return prefs.getString(PREF_KEY_IVI_MAINMICRO_VERSION, "");
    }

    public String getIviSubmicroVersion() {
        return prefs.getString(PREF_KEY_IVI_SUBMICRO_VERSION, "");
    }

    public String getIviCansignalVersion() {
        return prefs.getString(PREF_KEY_IVI_CANSIGNAL_VERSION, "");
    }

    public String getIviInfotainmentName() {
        return prefs.getString(PREF_KEY_IVI_INFOTAINMENT_NAME, "");
    }

    private LauncherPreferences(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(LAUNCHER_LIB_SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }


    public static LauncherPreferences getInstance(Context context) {
        // The first call fixes the context; the context passed on later calls is ignored.
        if (instance == null) {
            instance = new LauncherPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void setFavoriteNavigationPackage(String packageName) {
        // A null package removes the key, so the getter returns its null default again.
        if (packageName == null) {
            prefs.edit().remove(PREF_KEY_FAVORITE_NAVIGATION_PACKAGE).apply();
        } else {
            prefs.edit().putString(PREF_KEY_FAVORITE_NAVIGATION_PACKAGE, packageName).apply();
        }
    }

    public void setAutoStartAppPackageName(String packageName) {
        if (packageName == null) {
            prefs.edit().remove(PREF_KEY_AUTO_START_APP_PACKAGE_NAME).apply();
        } else {
            prefs.edit().putString(PREF_KEY_AUTO_START_APP_PACKAGE_NAME, packageName).apply();
        }
    }

    String getAutoStartAppPackageName() {
        return prefs.getString(PREF_KEY_AUTO_START_APP_PACKAGE_NAME, null);
    }


    public void setOemDataAppPackage(String packageName) {
        if (packageName == null) {
            prefs.edit().remove(PREF_KEY_OEM_DATA_APP_PACKAGE).apply();
        } else {
            prefs.edit().putString(PREF_KEY_OEM_DATA_APP_PACKAGE, packageName).apply();
        }
    }

    public void setNewsItemStates(Set<String> states) {
        prefs.edit().putStringSet(PREF_KEY_NEWS_ITEM_STATES_SET, states).apply();
    }

    public void setCloudNewsEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_KEY_CLOUD_NEWS_ENABLED, enabled).apply();
    }

    public void setCloudWhitelistEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_KEY_CLOUD_WHITELIST_ENABLED, enabled).apply();
    }

    public void setCloudAnalyticsEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_KEY_CLOUD_ANALYTICS_ENABLED, enabled).apply();
    }

    String getOemDataAppPackage() {
        return prefs.getString(PREF_KEY_OEM_DATA_APP_PACKAGE, null);
    }

    /**
     * Stores the ids of the preferred keyboards.
     */
    public void setPreferredKeyboards(Set<String> keyboards) {
        // Replaces the whole set; KeyboardRegistry compares the old and new sets around this call.
        prefs.edit().putStringSet(PREF_KEY_PREFERRED_KEYBOARDS, keyboards).apply();
    }

    public void setPreferredRegion(String region) {
        prefs.edit().putString(PREF_KEY_PREFERRED_REGION, region).apply();
    }

    public void setUdpListenerPort(int port) {
        // Written as a decimal string to match the parse in getUdpListenerPort.
        prefs.edit().putString(PREF_DEBUG_KEY_UDP_LISTENER_PORT, Integer.toString(port)).apply();
    }


    /**
     * Sets new version info to the shared prefs, only if present.
     *
     * @param viewInfo containing new version info
     */
    @Override
    public void onIviInfo(Bundle viewInfo) {
        // Clearing first means a value missing from the new bundle does not survive from an
        // earlier one.
        clearIviInfo();
        Set<String> keys = viewInfo.keySet();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            // getString returns null for a non-String value, so such values and empty strings are
            // skipped and their keys stay cleared.
            String value = viewInfo.getString(key);
            if (value != null && !value.isEmpty()) {
                switch (key) {
                    case "com.bosch.myspin.EXTRA_IVI_PROTOCOL_VERSION":
                        editor.putString(PREF_KEY_IVI_PROTOCOL_VERSION, value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION":
                        editor.putString(PREF_KEY_IVI_MAINMICRO_VERSION, value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION":
                        editor.putString(PREF_KEY_IVI_SUBMICRO_VERSION, value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION":
                        editor.putString(PREF_KEY_IVI_CANSIGNAL_VERSION, value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME":
                        editor.putString(PREF_KEY_IVI_INFOTAINMENT_NAME, value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E":
                        editor.putString(PREF_KEY_IVI_FIRMWARE_VERSION_E, value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F":
                        editor.putString(PREF_KEY_IVI_FIRMWARE_VERSION_F, value);
                        break;
                    // Keys in the bundle that are not one of these seven are ignored.
                    default:
                        break;
                }
            }
        }
        // apply writes to memory at once and to disk in the background, after clearIviInfo's
        // synchronous commit.
        editor.apply();
    }

    public boolean isCloudNewsEnabled() {
        // All three cloud features are off until they are set explicitly.
        return prefs.getBoolean(PREF_KEY_CLOUD_NEWS_ENABLED, false);
    }


    public boolean isCloudWhitelistEnabled() {
        return prefs.getBoolean(PREF_KEY_CLOUD_WHITELIST_ENABLED, false);
    }

    public boolean isCloudAnalyticsEnabled() {
        return prefs.getBoolean(PREF_KEY_CLOUD_ANALYTICS_ENABLED, false);
    }

    public Set<String> getNewsItemStates() {
        // Under the SharedPreferences contract the returned set must not be modified; callers copy
        // it, as KeyboardRegistry does.
        return prefs.getStringSet(PREF_KEY_NEWS_ITEM_STATES_SET, new HashSet<String>());
    }

    Set<String> getPreferredKeyboards() {
        return prefs.getStringSet(PREF_KEY_PREFERRED_KEYBOARDS, new HashSet<String>());
    }

    int getUdpListenerPort() {
        // Falls back to the defaultUdpListenerPort resource; a stored or default value that is not
        // numeric makes this throw NumberFormatException.
        return Integer.parseInt(prefs.getString(PREF_DEBUG_KEY_UDP_LISTENER_PORT,
                context.getResources().getString(R.string.defaultUdpListenerPort)));
    }

    String getPreferredRegion() {
        return prefs.getString(PREF_KEY_PREFERRED_REGION, null);
    }

    String getFavoriteNavigationPackage() {
        return prefs.getString(PREF_KEY_FAVORITE_NAVIGATION_PACKAGE, null);
    }


    void setCurrentWhitelist(String whitelist) {
        prefs.edit().putString(PREF_KEY_CURRENT_WHITELIST, whitelist).apply();
    }

    String getCurrentWhitelist() {
        return prefs.getString(PREF_KEY_CURRENT_WHITELIST, null);
    }

    public String getEntry(long startTime) {
        // The key is the decimal form of startTime, in the same file as the named keys; a missing
        // entry gives "".
        return prefs.getString(String.valueOf(startTime), "");
    }

    public void putEntry(long startTime, String mapData) {
        // A later write with the same start time overwrites the earlier entry.
        prefs.edit().putString(String.valueOf(startTime), mapData).apply();
    }
}
