package com.bosch.myspin.disconnected;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.launcherlib.MySpinLauncher;

public class PreferenceStore {

    private static final String APPLIST_LAST_UPDATE_TIMESTAMP = "com.bosch.myspin.PREF_LAST_APPLIST_UPDATE_TIMESTAMP";
    private static final String FIRST_APPLIST_UPDATE_HAS_BEEN_PERFORMED = "com.bosch.myspin.PREF_FIRST_APPLIST_UPDATE_PERFORMED";
    private static final String TOUCHED_PERMISSIONS = "com.bosch.myspin.PREF_TOUCHED_PERMISSIONS";
    private static final String CONNECTION_SETUP_FINISHED = "com.bosch.myspin.PREF_HAS_FINISHED_CONNECTION_SETUP";
    private static final String INITIAL_SETUP_FINISHED = "com.bosch.myspin.PREF_HAS_FINISHED_INITIAL_SETUP";

    private static final String USER_SELECTED_KEYBOARD = "com.bosch.myspin.PREF_USER_SELECTED_KEYBOARD";

    private static final String NEWS_NOTIFICATION_ENABLED = "com.bosch.myspin.PREF_NEWS_NOTIFICATION_ENABLED";
    private static final String VEHICLE_NOTIFICATION = "com.bosch.myspin.VEHICLE_NOTIFICATION";

    private static final String WAS_ONBOARDING_OVERLAY_SHOWN = "com.bosch.myspin.PREF_WAS_ONBOARDING_OVERLAY_SHOWN";

    private static final String UNSUPPORTED_CLOUD_DIALOG_LAST_SHOWN_TIMESTAMP = "com.bosch.myspin.PREF_UNSUPPORTED_CLOUD_DIALOG_LAST_SHOWN_TIMESTAMP";

    private static final String NEW_FEAT_DIALOG_VERSION_CODE = "com.bosch.myspin.PREF_NEW_FEAT_DIALOG_VERSION_CODE";

    private static final String VEHICLE_FINDER_LAST_LOCATION_ADDRESS = "com.bosch.myspin.VEHICLE_FINDER_LAST_LOCATION_ADDRESS";
    private static final String VEHICLE_FINDER_LAST_LOCATION_LATITUDE = "com.bosch.myspin.VEHICLE_FINDER_LAST_LOCATION_LATITUDE";
    private static final String VEHICLE_FINDER_LAST_LOCATION_LONGITUDE = "com.bosch.myspin.VEHICLE_FINDER_LAST_LOCATION_LONGITUDE";
    private static final String VEHICLE_FINDER_NOTES = "com.bosch.myspin.VEHICLE_FINDER_NOTES";
    private static final String VEHICLE_FINDER_LAST_REGISTERED_TIME = "com.bosch.myspin.VEHICLE_FINDER_LAST_REGISTERED_TIME";
    private static final String VEHICLE_FINDER_POSITION_HAS_PICTURE = "com.bosch.myspin.VEHICLE_FINDER_POSITION_HAS_PICTURE";
    private static final String PREMIUM = "com.bosch.myspin.PREF_PREMIUM";
    private static final String CLOUD_ENABLED = "com.bosch.myspin.PREF_CLOUD_ENABLED";
    private static final String BLUETOOTH_PAIRED = "com.bosch.myspin.PREF_BLUETOOTH_PAIRED";

    /**
     * WLAN P2P Preferences.
     */
    private static final String WLAN_P2P_AUTO_START_ENABLED = "com.bosch.myspin.PREF_WLAN_P2P_CONNECTIVITY_AUTO_START_ENABLED";
    private static final String WLAN_P2P_AUTO_START_STOPPED = "com.bosch.myspin.WLAN_P2P_CONNECTIVITY_AUTO_START_STOPPED";

    /**
     * Debug Preferences
     */
    private static final String DISABLE_CRASH_LAUNCHER = "com.bosch.myspin.DEBUG_PREF_CRASH_LAUNCHER";
    private static final String DISABLE_BLOCK_SCREEN = "com.bosch.myspin.DEBUG_PREF_DISABLE_BLOCK_SCREEN";
    private static final String DISABLE_WLAN_P2P_CONNECTIVITY = "com.bosch.myspin.DEBUG_PREF_DISABLE_WLAN_P2P_CONNECTIVITY";
    private static final String DISABLE_APPLIST_UPDATE = "com.bosch.myspin.DEBUG_PREF_DISABLE_APPLIST_UPDATE";
    private static final String DISABLE_A2DP_TARGET_SWITCHING = "com.bosch.myspin.DEBUG_PREF_DISABLE_A2DP_TARGET_SWITCHING";
    private static final String WLAN_P2P_AUTO_START_DEVICE_NAME = "com.bosch.myspin.DEBUG_PREF_WLAN_P2P_CONNECTIVITY_AUTO_START_DEVICE_NAME";
    private static final String WLAN_P2P_A2DP_DEVICE_NAME = "com.bosch.myspin.DEBUG_PREF_WLAN_P2P_CONNECTIVITY_A2DP_DEVICE_NAME";
    private static final String WLAN_P2P_SPP_DEVICE_NAME = "com.bosch.myspin.DEBUG_PREF_WLAN_P2P_CONNECTIVITY_SPP_DEVICE_NAME";
    private static final String WLAN_P2P_ENABLE_CONNECTIVITY_NOTIFICATION = "com.bosch.myspin.DEBUG_PREF_WLAN_P2P_CONNECTIVITY_NOTIFICATION";

    private static final String LAST_VERSION_CODE = "com.bosch.myspin.PREF_LAST_VERSION_CODE";
    private static final String ANALYTICS_PROMPT_SHOWN = "com.bosch.myspin.PREF_ANALYTICS_PROMPT_SHOWN";
    private static final String NEWS_PROMPT_SHOWN = "com.bosch.myspin.PREF_NEWS_PROMPT_SHOWN";
    private static final String LAUNCHER_ENABLED = "com.bosch.myspin.PREF_LAUNCHER_ENABLED";
    private static final String CAN_HANDLE_LAUNCHER_AUTO_START = "com.bosch.myspin.PREF_CAN_HANDLE_LAUNCHER_AUTO_START";

    private static PreferenceStore instance;

    private SharedPreferences preferences;
    private boolean debugEnabled;

    /**
     * The debug flag is read once at creation, so a later change has no effect on this instance.
     */
    private PreferenceStore(Context context) {
        this.debugEnabled = MySpinLauncher.getInstance().requireLauncher().isDebugEnabled();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A lazy singleton with no synchronization; the application context is kept so that an
     * activity is not held.
     */
    public static PreferenceStore getInstance(Context context) {
        if (null == instance) {
            instance = new PreferenceStore(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * @return {@code true} if the WLAN P2P connectivity notification should be shown.
     */
    public boolean isP2pConnectivityNotificationShown() {
        // Debug preferences take effect only when debug is enabled; otherwise they read as false
        // or null.
        return this.debugEnabled && this.preferences.getBoolean(WLAN_P2P_ENABLE_CONNECTIVITY_NOTIFICATION, false);
    }

    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Set the CONNECTION_SETUP_FINISHED preference value.
     */
    public void setConnectionSetupFinished(boolean value) {
        this.preferences.edit().putBoolean(CONNECTION_SETUP_FINISHED, value).apply();
    }

    /**
     * Set the INITIAL_SETUP_FINISHED preference value.
     */
    public void setInitialSetupFinished(boolean value) {
        this.preferences.edit().putBoolean(INITIAL_SETUP_FINISHED, value).apply();
    }

    /**
     * Set the first app list update complete preference value.
     */
    public void markFirstAppListUpdatePerformed() {
        this.preferences.edit().putBoolean(FIRST_APPLIST_UPDATE_HAS_BEEN_PERFORMED, true).apply();
    }

    /**
     * Set the value of the time when an app list update was executed last time.
     */
    public void setLastAppListUpdateTimestamp(long timestamp) {
        this.preferences.edit().putLong(APPLIST_LAST_UPDATE_TIMESTAMP, timestamp).apply();
    }

    /**
     * Writes the given address to a location managed by the shared preferences.
     */
    public void setVehicleFinderLastLocationAddress(String vehicleFinderLastLocationAddress) {
        this.preferences.edit().putString(VEHICLE_FINDER_LAST_LOCATION_ADDRESS, vehicleFinderLastLocationAddress).apply();
    }

    /**
     * Writes the given latitude to a location managed by the shared preferences.
     */
    public void setVehicleFinderLastLatitude(float vehicleFinderLastLatitude) {
        this.preferences.edit().putFloat(VEHICLE_FINDER_LAST_LOCATION_LATITUDE, vehicleFinderLastLatitude).apply();
    }

    /**
     * Writes the given longitude to a location managed by the shared preferences.
     */
    public void setVehicleFinderLastLongitude(float vehicleFinderLastLongitude) {
        this.preferences.edit().putFloat(VEHICLE_FINDER_LAST_LOCATION_LONGITUDE, vehicleFinderLastLongitude).apply();
    }

    /**
     * Writes the given time by the last successful registration.
     */
    public void setVehicleFinderLastRegisteredTime(long vehicleFinderLastRegisteredTime) {
        this.preferences.edit().putLong(VEHICLE_FINDER_LAST_REGISTERED_TIME, vehicleFinderLastRegisteredTime).apply();
    }

    /**
     * Writes if the user stopped the P2P service manually.
     *
     * @param isWlanP2pAutoStartStopped Whether P2P auto start is stopped.
     */
    public void setWlanP2pAutoStartStopped(boolean isWlanP2pAutoStartStopped) {
        this.preferences.edit().putBoolean(WLAN_P2P_AUTO_START_STOPPED, isWlanP2pAutoStartStopped).apply();
    }

    /**
     * Saves if the news notification is enabled.
     */
    public void setNewsNotificationEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(NEWS_NOTIFICATION_ENABLED, enabled).apply();
    }

    /**
     * Sets whether the onboarding overlay was shown.
     *
     * @param wasOnboardingOverlayShown Whether the overlay was shown.
     */
    public void setOnboardingOverlayShown(boolean wasOnboardingOverlayShown) {
        this.preferences.edit().putBoolean(WAS_ONBOARDING_OVERLAY_SHOWN, wasOnboardingOverlayShown).apply();
    }

    /**
     * Adds the permissions to the current permissions.
     */
    public void addTouchedPermissions(int permissions) {
        int previousPermissions = this.preferences.getInt(TOUCHED_PERMISSIONS, 0);
        // The bits are ORed into the stored mask, so they are only ever added; for example, 0b0101
        // plus 0b0010 gives 0b0111.
        this.preferences.edit().putInt(TOUCHED_PERMISSIONS, (permissions | previousPermissions)).apply();
    }

    /**
     * Sets the time when the unsupported cloud dialog was shown last in milliseconds.
     *
     * @param unsupportedCloudDialogLastShown The time.
     */
    public void setUnsupportedCloudDialogLastShown(long unsupportedCloudDialogLastShown) {
        this.preferences.edit().putLong(UNSUPPORTED_CLOUD_DIALOG_LAST_SHOWN_TIMESTAMP, unsupportedCloudDialogLastShown).apply();
    }

    /**
     * Sets whether the user updated the default keyboard selection.
     *
     * @param selection The users decision for the selected keyboard layout.
     */
    public void setUserSelectedKeyboard(boolean selection) {
        this.preferences.edit().putBoolean(USER_SELECTED_KEYBOARD, selection).apply();
    }

    /**
     * Saves the notes to a location managed by the shared preferences.
     *
     * @param text The notes to save as string.
     */
    public void setVehicleFinderNotes(String text) {
        this.preferences.edit().putString(VEHICLE_FINDER_NOTES, text).apply();
    }

    /**
     * Save if the vehicle notification is enabled.
     *
     * @param enabled The value to set.
     */
    public void setVehicleNotificationEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(VEHICLE_NOTIFICATION, enabled).apply();
    }

    /**
     * Sets the "Has a picture" flag.
     */
    public void setVehicleFinderPositionHasPicture(boolean vehicleFinderPositionHasPicture) {
        this.preferences.edit().putBoolean(VEHICLE_FINDER_POSITION_HAS_PICTURE, vehicleFinderPositionHasPicture).apply();
    }

    /**
     * Writes the new feature dialog version code into the preferences.
     *
     * @param versionCode The new version code.
     */
    public void setNewFeatDialogVersionCode(int versionCode) {
        this.preferences.edit().putInt(NEW_FEAT_DIALOG_VERSION_CODE, versionCode).apply();
    }

    /**
     * Writes whether the auto-start of WLAN P2P is enabled into the preferences.
     *
     * @param isWlanP2pAutoStartEnabled Whether P2P auto start is enabled.
     */
    public void setWlanP2pAutoStartEnabled(boolean isWlanP2pAutoStartEnabled) {
        this.preferences.edit().putBoolean(WLAN_P2P_AUTO_START_ENABLED, isWlanP2pAutoStartEnabled).apply();
    }

    public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Returns whether the onboarding overlay was shown.
     */
    public boolean isOnboardingOverlayShown() {
        return this.preferences.getBoolean(WAS_ONBOARDING_OVERLAY_SHOWN, false);
    }

    /**
     * @return The debug value for the preference for the WLAN P2P auto start device name.
     */
    public String getDebugWlanP2pAutoStartDeviceName() {
        return this.debugEnabled ? this.preferences.getString(WLAN_P2P_AUTO_START_DEVICE_NAME, null) : null;
    }

    /**
     * @return The debug value for the preference for the WLAN P2P SPP device name.
     */
    public String getDebugWlanP2pSppDeviceName() {
        return this.debugEnabled ? this.preferences.getString(WLAN_P2P_SPP_DEVICE_NAME, null) : null;
    }

    /**
     * @return The debug value for the preference for the A2DP device the audio is switched to.
     */
    public String getA2dpDeviceName() {
        return this.debugEnabled ? this.preferences.getString(WLAN_P2P_A2DP_DEVICE_NAME, null) : null;
    }

    /**
     * Returns true if the user has finished the connection setup, otherwise false.
     */
    public boolean isConnectionSetupFinished() {
        return this.preferences.getBoolean(CONNECTION_SETUP_FINISHED, false);
    }

    /**
     * Returns true if the user has finished the initial setup, otherwise false.
     */
    public boolean isInitialSetupFinished() {
        return this.preferences.getBoolean(INITIAL_SETUP_FINISHED, false);
    }

    boolean isUserSelectedKeyboard() {
        return this.preferences.getBoolean(USER_SELECTED_KEYBOARD, false);
    }

    public boolean isA2dpTargetSwitchingEnabled() {
        // A2DP switching needs the feature flag, and can be turned off only through the debug
        // preference.
        return FeatureFlags.getInstance().isA2dpTargetSwitchingSupported() && !(this.debugEnabled && this.preferences.getBoolean(DISABLE_A2DP_TARGET_SWITCHING, false));
    }

    public boolean isAppListUpdateDisabled() {
        return this.debugEnabled && this.preferences.getBoolean(DISABLE_APPLIST_UPDATE, false);
    }

    /**
     * @return {@code true} if the Disconnect-Button on the block screen is disabled.
     */
    public boolean isBlockScreenDisconnectDisabled() {
        return this.debugEnabled && this.preferences.getBoolean(DISABLE_BLOCK_SCREEN, false);
    }

    /**
     * @return {@code true} if the Launcher Application should crash after start.
     */
    boolean isLauncherCrashEnabled() {
        // The crash preference has a "disable" name, but when it is true the launcher crash is
        // enabled.
        return this.debugEnabled && this.preferences.getBoolean(DISABLE_CRASH_LAUNCHER, false);
    }

    public boolean isFirstAppListUpdatePerformed() {
        return this.preferences.getBoolean(FIRST_APPLIST_UPDATE_HAS_BEEN_PERFORMED, false);
    }

    public boolean isNewsNotificationEnabled() {
        // News notifications are on until they are turned off.
        return this.preferences.getBoolean(NEWS_NOTIFICATION_ENABLED, true);
    }

    /**
     * Returns the last time the app list was updated in milliseconds.
     */
    public long getLastAppListUpdateTimestamp() {
        return this.preferences.getLong(APPLIST_LAST_UPDATE_TIMESTAMP, 0);
    }

    /**
     * Returns the last locations address managed by the shared preferences.
     */
    public String getVehicleFinderLastLocationAddress() {
        return this.preferences.getString(VEHICLE_FINDER_LAST_LOCATION_ADDRESS, null);
    }

    /**
     * Returns the last latitude managed by the shared preferences.
     */
    public float getVehicleFinderLastLatitude() {
        return this.preferences.getFloat(VEHICLE_FINDER_LAST_LOCATION_LATITUDE, 0);
    }

    /**
     * Returns the last longitude managed by the shared preferences.
     */
    public float getVehicleFinderLastLongitude() {
        return this.preferences.getFloat(VEHICLE_FINDER_LAST_LOCATION_LONGITUDE, 0);
    }

    /**
     * Returns the time of the last successful registration of the position.
     */
    public long getVehicleFinderLastRegisteredTime() {
        return this.preferences.getLong(VEHICLE_FINDER_LAST_REGISTERED_TIME, 0);
    }

    /**
     * Returns the time when the unsupported cloud dialog was shown last in milliseconds.
     */
    public long getUnsupportedCloudDialogLastShown() {
        return this.preferences.getLong(UNSUPPORTED_CLOUD_DIALOG_LAST_SHOWN_TIMESTAMP, 0L);
    }

    /**
     * @return Whether the user stopped the P2P service manually.
     */
    public boolean isWlanP2pAutoStartStopped() {
        // Defaults to false until the user stops the service.
        return this.preferences.getBoolean(WLAN_P2P_AUTO_START_STOPPED, false);
    }

    /**
     * Returns if at least one of the given permission bits has been touched.
     */
    public boolean hasTouchedPermission(int what) {
        // The result is true when any requested bit is set; a mask with only the sign bit gives a
        // negative value and so returns false.
        return (what & this.preferences.getInt(TOUCHED_PERMISSIONS, 0)) > 0;
    }

    /**
     * Returns the text stored in a location managed by the shared preferences.
     */
    public String getVehicleFinderNotes() {
        // With no notes stored, this returns an empty string rather than null.
        return this.preferences.getString(VEHICLE_FINDER_NOTES, "");
    }

    /**
     * Returns if the vehicle notification is enabled.
     */
    public boolean isVehicleNotificationEnabled() {

        // When the feature is not supported, this returns false whatever the stored value is.
        if (FeatureFlags.getInstance().isVehicleNotificationSupported()) {
            return this.preferences.getBoolean(VEHICLE_NOTIFICATION, false);
        } else {
            return false;
        }
    }

    /**
     * @return {@code true} if the main screen shows the cloud hint.
     */
    public boolean isCloudEnabled() {
        return this.preferences.getBoolean(CLOUD_ENABLED, false);
    }

    /**
     * If the user has bought the premium features; this app holds no purchase, so it stays false until one is stored.
     */
    public boolean isPremium() {
        return this.preferences.getBoolean(PREMIUM, false);
    }

    /**
     * If the user has stored a picture.
     */
    public boolean isVehicleFinderPositionHasPicture() {
        return this.preferences.getBoolean(VEHICLE_FINDER_POSITION_HAS_PICTURE, false);
    }

    /**
     * Returns the new feature dialog version code in the preferences.
     *
     * @return The last seen dialog version code or -1 if none was set.
     */
    public int getNewFeatDialogVersionCode() {
        // Returns -1 when no version code has been stored.
        return this.preferences.getInt(NEW_FEAT_DIALOG_VERSION_CODE, -1);
    }

    /**
     * Reads whether the auto-start of WLAN P2P is enabled from the preferences.
     *
     * @return Whether P2P auto start is enabled.
     */
    public boolean isWlanP2pAutoStartEnabled() {
        return this.preferences.getBoolean(WLAN_P2P_AUTO_START_ENABLED, true);
    }

    /**
     * Returns if the wlan p2p connectivity is enabled.
     */
    public boolean isWlanP2pConnectivityEnabled() {
        // Connectivity needs the feature flag, and can be turned off only through the debug
        // preference.
        return FeatureFlags.getInstance().isWlanP2pSupported() && !(this.debugEnabled && this.preferences.getBoolean(DISABLE_WLAN_P2P_CONNECTIVITY, false));
    }
    /**
     * @return the version code of the app at its last start, or -1 before the first start.
     */
    public int getLastVersionCode() {
        return this.preferences.getInt(LAST_VERSION_CODE, -1);
    }

    public void setLastVersionCode(int versionCode) {
        this.preferences.edit().putInt(LAST_VERSION_CODE, versionCode).apply();
    }

    public void setAnalyticsPromptShown(boolean shown) {
        this.preferences.edit().putBoolean(ANALYTICS_PROMPT_SHOWN, shown).apply();
    }

    public void setNewsPromptShown(boolean shown) {
        this.preferences.edit().putBoolean(NEWS_PROMPT_SHOWN, shown).apply();
    }

    /**
     * @return {@code true} if the launcher is switched on, so that it starts when a head unit connects.
     */
    public boolean isEnabled() {
        return this.preferences.getBoolean(LAUNCHER_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(LAUNCHER_ENABLED, enabled).apply();
    }

    /**
     * Stores whether the Bluetooth receiver may start the launcher: only in phone mode while no activity is visible.
     */
    public void setConnected(boolean canHandle) {
        this.preferences.edit().putBoolean(CAN_HANDLE_LAUNCHER_AUTO_START, canHandle).apply();
    }

    public void setBluetoothPaired(boolean paired) {
        this.preferences.edit().putBoolean(BLUETOOTH_PAIRED, paired).apply();
    }

    public boolean canHandleLauncherAutoStart() {
        return this.preferences.getBoolean(CAN_HANDLE_LAUNCHER_AUTO_START, false);
    }

    /**
     * Removes the permission bits from the touched permissions.
     */
    public void clearRequested(int permissions) {
        int previousPermissions = this.preferences.getInt(TOUCHED_PERMISSIONS, 0);
        this.preferences.edit().putInt(TOUCHED_PERMISSIONS, previousPermissions & ~permissions).apply();
    }
    /**
     * Forgets the state of the app list updates, so that the next start loads the app list again.
     */
    public void clearWhitelistState() {
        this.preferences.edit().remove(FIRST_APPLIST_UPDATE_HAS_BEEN_PERFORMED).remove(APPLIST_LAST_UPDATE_TIMESTAMP).apply();
    }
}
