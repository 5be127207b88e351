package com.bosch.myspin.launcherlib;

import android.app.Activity;
import android.content.Intent;

import com.bosch.myspin.keyboardlib.ConnectionException;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.UnsupportedRegionException;
import com.bosch.myspin.keyboardlib.WhitelistRejectedException;

import java.util.List;

/**
 * This is the entry point to the controlling-MySpinService process. It exposes neither the service API
 * nor the car-systems service API. 
 */
public interface LauncherController {

    /**
     * Enumeration about the outcomes of a <code>block</code>.
     */
    enum BlockReason {
        /**
         * Reason passed to BlockListener.onBlocked when launching is blocked because there is no
         * connection.
         */
        NOT_CONNECTED,
        BLOCKED_TO_AVOID_MALOPERATION,
        APP_NOT_INSTALLED,
        REJECTED_BY_USER
    }

    /**
     * Listener which gets notified about <code>block</code> events.
     */
    interface BlockListener {
        /**
         * Receives why a block happened; see BlockReason for the possible values.
         */
        void onBlocked(BlockReason reason);

        /**
         * Decides whether the given intent is blocked.
         */
        boolean isIntentBlocked(Intent intent);
    }

    /**
     * Identify the availability of a dedicated feature.
     */
    enum Availability {

        /**
         * The feature can be used.
         */
        ENABLED,

        /**
         * The feature exists but the user turned it off.
         */
        USER_DISABLED,

        /**
         * The feature exists but not in the region currently set.
         */
        UNAVAILABLE_IN_CURRENT_REGION,

        /**
         * The feature is not available at all.
         */
        UNAVAILABLE
    }

    /**
     * Receives state changes, errors, warnings and messages from MySpinService, registered through
     * addEventListener.
     */
    interface EventListener {

        enum WarningType {
            /**
             * The warning types passed to onWarning.
             */
            CLOUD_SERVICE_COMPATIBILITY,
            USAGE_EXPIRED
        }

        /**
         * Called on enabled state change i.e. after enabling/disabling MySpinService.
         */
        void onEnabledChanged(boolean enabled);

        /**
         * Called on errors occurrences in MySpinService.
         */
        void onError(Throwable th);

        /**
         * Called on warnings occurrences in MySpinService.
         */
        void onWarning(WarningType type);

        /**
         * Called on user messages occurrences in MySpinService.
         */
        void onMessage(String message);
    }

    /**
     * Listener for notifying about application list changes.
     */
    interface AppListListener {

        /**
         * Called each time apps loaded.
         * 
         * @param apps loaded LauncherApplication list, can be null.
         */
        void onAppsLoaded(final List<LauncherApplication> apps);
    }

    /**
     * Connects to the given service.
     */
    void connect(final ServiceDescriptor service) throws WhitelistRejectedException, ConnectionException;

    /**
     * Exit / reset / disconnect. Depending on the actual content, this could also exit the service itself. First of all
     * this is supposed to clean the backend part.
     */
    void disconnect();

    /**
     * Returns the service descriptors cached in the launcher.
     */
    List<ServiceDescriptor> getServices();

    /**
     * Returns the current service descriptor.
     */
    ServiceDescriptor getCurrentService();

    /**
     * Starts the detection of a head unit (activity in the foreground).
     */
    void enableConnectionDetection(Activity activity);

    /**
     * Lifecycle listener
     */
    void onDestroy(Activity activity);

    /**
     * Lifecycle listener
     */
    void onPause(Activity activity);

    /**
     * Stops the detection of a head unit.
     */
    void disableConnectionDetection(Activity activity);

    /**
     * Lifecycle listener
     */
    void onResume(Activity activity);

    /**
     * Lifecycle listener
     */
    void onStart(Activity activity);

    /**
     * Lifecycle listener
     */
    void onStop(Activity activity);

    /**
     * Returns the application repository.
     */
    ApplicationRepository getApplicationRepository() throws NoRegionException;

    /**
     * Launch the app
     * @param app the application to launch
     */
    void launchApplication(final LauncherApplication app);

    /**
     * Explicitely add a new filter.
     *
     * @param filter
     *            {@link AppFilter} descriptor with sufficient details to identify an
     *            application
     * @throws IllegalArgumentException
     */
    void setBlockScreen(final AppFilter filter) throws IllegalArgumentException;

    /**
     * Registers an event listener
     * @param activity context activity
     * @param listener
     */
    void addEventListener(Activity activity, final LauncherController.EventListener listener);

    /**
     * Sets the listener which gets notified about <code>block</code> events.
     */
    void setBlockListener(final LauncherController.BlockListener listener);

    /**
     * Identifies whether the controller is connected with MySpinService or not.
     * 
     * @return true if controller is connected with MySpinService, false otherwise
     */
    boolean isConnected();
    
    /**
     * Identifies whether the service is bound to the application or not.
     *
     * @return true if service is bound to the application, false otherwise
     */
    boolean isBound();
    
    /**
     * Each feature getter below reports that feature's state as one Availability value.
     */
    Availability getBrowserAvailability();

    Availability disableDataCollection();

    Availability getNaviAvailability();

    Availability getPhoneAvailability();

    Availability enableDataCollection();

    Availability getVoiceAvailability();

    /**
     * Completes the initial setup: enables the news service.
     */
    Availability completeInitialSetup();

    /**
     * Returns the current session.
     */
    Session getSession();

    /**
     * Returns the Availability value not tied to a named feature.
     */
    Availability getSettingsAvailability();

    /**
     * Call this method to set the current region. If region is not set default region will be used.
     * @param region to set
     * @throws UnsupportedRegionException for unsupported regions
     * @throws ConnectionException when open connection to Sink fail
     */
    void setRegion(final Region region) throws UnsupportedRegionException, ConnectionException;

    /**
     * Returns a region set by {@link LauncherController#setRegion(Region)} or
     * acquired from MySpin car unit, or default one if some error occurred..
     * @return region
     */

    Region getCurrentRegion();

    /**
     * Returns the launcher settings (auto-start, navigation and OEM data apps, keyboards) as a MySpinSettings.
     */
    MySpinSettings getMySpinSettings();

    /***
     * Returns list of supported regions.
     */
    List<Region> getAvailableRegions();

    /**
     * Returns the current state; addConnectionStateListener reports later changes.
     */
    ConnectionState getConnectionState();

    /**
     * Handles a new intent delivered to the activity.
     */
    void handleNewIntent(final Activity activity, final Intent intent);

    /**
     * Listeners added here are told of later state changes; remove them with
     * removeConnectionStateListener.
     */
    void addConnectionStateListener(final ConnectionStateListener listener);

    void removeConnectionStateListener(final ConnectionStateListener listener);

    /**
     * Returns the availability of the update feature.
     */
    Availability refreshAppList();

    /**
     * May throw NoRegionException, in the same way as getApplicationRepository.
     */
    AppRepository getStatus() throws NoRegionException;

    /**
     * Returns the cloud service and launcher versions, the cloud service info and the session identifier.
     *
     * @return a ConfigurationInfo object providing them.
     */
    ConfigurationInfo getSettings();

    /**
     * Identifies whether the app-over-lock-screen feature is active.
     */
    boolean isActive();

    /**
     * Debug switches of the launcher preferences.
     */
    boolean isDebugEnabled();

    boolean isDebugEulaEnabled();

    /**
     * Identifies whether the initial setup is still to be done.
     */
    boolean isSetupRequired();

}
