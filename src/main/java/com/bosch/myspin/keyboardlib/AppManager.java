package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.service.AppEventListener;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages all registered apps between mySPIN server and client.
 */
public class AppManager {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.SDKMain;
    /**
     * Keyed by client id, so a package with several clients has one entry per client.
     */
    private final Map<ClientId, RegisteredApp> appCache = new HashMap<>();
    /**
     * Keyed by the whitelist app identifier, so a second request for the same app replaces the
     * first.
     */
    private final Map<String, PendingDirectAppStart> pendingDirectAppStarts = new HashMap<>();
    private final String ownPackageName;
    /**
     * Held apart from foregroundApp so it keeps the last foreground metadata after that app leaves
     * the foreground or is removed.
     */
    private AppAttributes foregroundAppAttributes;
    private RegisteredApp foregroundApp;

    public AppManager(String ownPackageName) {
        this.ownPackageName = ownPackageName;
    }

    /**
     * Called when an app is resumed, paused or unregistered.<br>
     * This triggers a state change of the app and therefore manages state changes for mySPIN server and the app itself.
     *
     * @param eventListener The callback that informs the client of any changes
     * @param clientId      The client id of the app
     * @param client        The client of the app
     * @param activityName  The name of the activity that was opened
     * @param sdkVersion    The SDK version of the app client
     * @param appAttributes The attributes of the app
     */
    public synchronized void onAppSelectedEvent(final AppEventListener eventListener, ClientId clientId,
                                                MySpinServiceClient client, String activityName,
                                                int sdkVersion, Bundle appAttributes) {
        Logger2.logInfo(logCategory, "AppManager/onAppSelectedEvent() called with: eventListener = [" + eventListener
                + "], clientId = [" + clientId + "], client = [" + client + "], activityName = [" + activityName
                + "], sdkVersion = [" + sdkVersion + "], appAttributes = [" + appAttributes + "]");
        boolean appIsFirstRegisteredClient;
        // A client with an activity name means resumed, a client alone means paused, and no client
        // means unregistered.
        if (client != null && activityName != null) {
            // Registered and resumed app
            RegisteredApp app = new RegisteredApp(client, clientId, sdkVersion);
            RegisteredApp cachedApp = getAppForClient(clientId);
            if (cachedApp != null) {
                app.setScreenId(cachedApp.getScreenId());
            }
            appIsFirstRegisteredClient = addApp(app, appAttributes, true);
            if (appIsFirstRegisteredClient) {
                handleRegisteredApp(eventListener, app);
            }

            // Sent after onAppRegistered, so a listener always learns of a new client before it
            // sees it in the foreground.
            eventListener.onAppResumed(app);
        } else if (client != null) {
            // Paused app
            RegisteredApp app = getAppForClient(clientId);
            // A pause can arrive for a client never seen resumed, so it is built here and cached
            // by addApp.
            if (app == null) {
                app = new RegisteredApp(client, clientId, sdkVersion);
            }
            boolean appWasInForeground = isForegroundApp(app);
            appIsFirstRegisteredClient = addApp(app, appAttributes, false);
            if (appIsFirstRegisteredClient) {
                handleRegisteredApp(eventListener, app);
            } else if (appWasInForeground) {
                eventListener.onAppPaused(app);
                // Cleared after onAppBackground so the listener can still read the attributes
                // while handling it.
                app.setAttributeBundle(null);
            }
        } else {
            // Unregister app
            RegisteredApp app = getAppForClient(clientId);
            if (app == null) {
                return;
            }
            // Taken before addApp, which drops the foreground reference for this app.
            boolean appWasInForeground = isForegroundApp(app);
            // Called with isForeground false only to clear foregroundApp; the cache entry it
            // writes is removed right after.
            addApp(app, appAttributes, false);
            if (appWasInForeground) {
                eventListener.onAppPaused(app);
            }
            // Removal happens after onAppBackground so the listener sees the app still registered.
            removeApp(clientId);
            eventListener.onAppUnregistered(app);
        }
    }

    /**
     * Add the client to the app list and set the foreground app if necessary.
     *
     * @param app           The client of the app
     * @param appAttributes The app attributes of the app
     * @param isForeground  Defines if the app is the one in foreground
     * @return true if the app was not cached yet or its cached client is no longer alive, false otherwise
     */
    boolean addApp(RegisteredApp app, Bundle appAttributes, boolean isForeground) {
        Logger2.logInfo(logCategory, "AppManager/add() called with: app = [" + app + "], appAttributes = [" + appAttributes
                + "], isForeground = [" + isForeground + "]");
        // The attribute bundle is set before the snapshot, so foregroundAppAttributes holds the
        // new values.
        if (isForeground) {
            app.setAttributeBundle(appAttributes);
            foregroundApp = app;
            AppAttributes meta = new AppAttributes(app.getAppAttributes().getPackageName());
            meta.setAlias(app.getAppAttributes().getDisplayName());
            foregroundAppAttributes = meta;
        } else if (foregroundApp != null && foregroundApp.equals(app)) {
            foregroundApp = null;
        }
        ClientId clientId = app.getClientId();
        RegisteredApp cachedApp = appCache.get(clientId);
        // A cached entry whose binder no longer answers counts as absent, so a restarted client is
        // handled as newly registered.
        boolean appWasCached = cachedApp != null && cachedApp.getClient().asBinder().pingBinder();
        // Always overwrites, so the newest RegisteredApp object replaces any older one for the
        // same client id.
        appCache.put(clientId, app);
        return !appWasCached;
    }

    /**
     * Adds a direct start request for an app. The request is only saved if no client of the target app
     * is registered yet.
     *
     * @param appToBeStarted the mySPIN capable app to be started
     * @param screenId       the screen id where it should be started
     */
    public synchronized void addPendingDirectAppStartRequest(WhitelistApp appToBeStarted, int screenId) {
        Logger2.logInfo(logCategory, "AppManager/addPendingDirectAppStartRequest() called with: appToBeStarted = [" +
                appToBeStarted + "], screenId = [" + screenId + "]");
        // Web and virtual apps run inside this package, so their clients are looked up under
        // ownPackageName rather than their own identifier.
        final List<RegisteredApp> targetApps = getMySpinAppsForPackageName(appToBeStarted.isWebApp()
                || appToBeStarted.isVirtualApp() ? ownPackageName : appToBeStarted.getAppIdentifier());
        // A request is kept only when no client of the target is registered; otherwise it is
        // dropped without notice.
        if (targetApps.isEmpty()) {
            Logger2.logInfo(logCategory, "AppManager/addPendingDirectAppStartRequest() request is added");
            pendingDirectAppStarts.put(appToBeStarted.getAppIdentifier(), new PendingDirectAppStart(appToBeStarted, screenId));
        }
    }

    /**
     * Handle the multiple client case and tell the listener that the app was registered.<br>
     * If more than one registered client of an app is used we use the screenId
     * of another client that is already running.<br>
     * <br>
     * If only one client is registered it is moved to the screenId of a pending
     * direct start request, if there is one.
     *
     * @param eventListener The callback that informs the client of any changes
     * @param app           The client of the app
     */
    private void handleRegisteredApp(AppEventListener eventListener, RegisteredApp app) {
        final List<RegisteredApp> registeredAppsWithSamePackage =
                getMySpinAppsForPackageName(app.getAppAttributes().getPackageName());
        // A size other than one means another client of the same package is already cached, since
        // addApp has just added this one.
        if (registeredAppsWithSamePackage.size() != 1) {
            // same app client package registered before
            // -> set screen id of other registered client as screen id of this new one
            int screenId = 0;
            for (RegisteredApp registeredApp : registeredAppsWithSamePackage) {
                if (!registeredApp.equals(app)) {
                    screenId = registeredApp.getScreenId();
                    break;
                }
            }
            Logger2.logInfo(logCategory, "AppManager/handleRegisteredApp() multiple clients found, setting screenId to = "
                    + screenId);
            app.setScreenId(screenId);
        } else {
            // first registered client -> check if it should be set to a distinct screen
            startPendingDirectApp(app);
        }
        eventListener.onAppRegistered(app);
    }

    /**
     * Moves the app to the screen of a pending direct start request, if there is one.
     *
     * @param app the client of the app
     */
    private void startPendingDirectApp(final RegisteredApp app) {
        // check for pending direct application start of this new app
        final String appIdentifier = app.getAppAttributes().getPackageName();
        final PendingDirectAppStart pendingAppStart = pendingDirectAppStarts.get(appIdentifier);
        if (pendingAppStart != null) {
            Logger2.logInfo(Logger2.LogCategory.DynamicFrameSize,
                    "AppManager/pendingDirectAppStart for " + appIdentifier + " on screen " + pendingAppStart.screenId);
            app.setScreenId(pendingAppStart.screenId);
            pendingDirectAppStarts.remove(appIdentifier);
        }

        // check for pending virtual/web apps
        if (app.getAppAttributes().getPackageName().equals(ownPackageName)) {
            for (PendingDirectAppStart mappedApp : pendingDirectAppStarts.values()) {
                if (mappedApp.app.isVirtualApp() || mappedApp.app.isWebApp()) {
                    Logger2.logInfo(Logger2.LogCategory.DynamicFrameSize,
                            "AppManager/pendingDirectAppStart for " + appIdentifier + " on screen "
                                    + mappedApp.screenId + " is a virtual or web app");
                    app.setScreenId(mappedApp.screenId);
                    // Removes by the client's identifier, not the matched request's, so that
                    // request stays pending unless the two identifiers are the same.
                    pendingDirectAppStarts.remove(appIdentifier);
                    break;
                }
            }
        }
    }

    /**
     * @return true if no clients are registered
     */
    public synchronized boolean isEmpty() {
        return appCache.isEmpty();
    }

    /**
     * Clears up the app manager.
     */
    public synchronized void clear() {
        Logger2.logInfo(logCategory, "AppManager/clear() called");
        // foregroundAppAttributes is left as it was.
        foregroundApp = null;
        appCache.clear();

        // clear pending app list for direct start
        pendingDirectAppStarts.clear();
    }

    /**
     * @param clientId The client id of the app
     */
    public synchronized RegisteredApp getAppForClient(ClientId clientId) {
        return appCache.get(clientId);
    }

    /**
     * @return the client that runs in foreground or null if none.
     */
    public synchronized RegisteredApp getForegroundApp() {
        return foregroundApp;
    }

    public synchronized AppAttributes getForegroundAppAttributes() {
        return foregroundAppAttributes;
    }


    /**
     * Gets a list of all mySPIN apps that belong to the passed package name.
     *
     * @param packageNameOfSearchedApp The app package
     * @return A list of apps or empty list if none
     */
    public synchronized List<RegisteredApp> getMySpinAppsForPackageName(String packageNameOfSearchedApp) {
        List<RegisteredApp> result = new ArrayList<>();
        for (RegisteredApp registeredApp : appCache.values()) {
            if (registeredApp.getAppAttributes().getPackageName().equals(packageNameOfSearchedApp)) {
                result.add(registeredApp);
            }
        }
        Logger2.logInfo(logCategory, "AppManager/getMySpinAppsForPackageName() called with: packageName = [" +
                packageNameOfSearchedApp + "], result = " + result);
        return result;
    }

    /**
     * @return A list of all registered clients
     */
    public synchronized Collection<RegisteredApp> getApps() {
        // Returns the live map view, not a copy, so callers see later changes and must not iterate
        // it while the manager changes it.
        return appCache.values();
    }

    /**
     * Checks if a registered app has the passed {@link AppAttributes}.
     *
     * @param appAttributes The app metadata to be matched against
     * @return true if a registered app has matching attributes
     */
    public synchronized boolean hasAppWithAttributes(AppAttributes appAttributes) {
        for (RegisteredApp app : appCache.values()) {
            if (app.getAppAttributes().equals(appAttributes)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Remove an app client from the app cache and delete the foreground app if it belongs to this client.
     *
     * @param clientId The client id of the app
     */
    public synchronized void removeApp(ClientId clientId) {
        Logger2.logInfo(logCategory, "AppManager/remove " + clientId);
        if (foregroundApp != null && clientId.equals(foregroundApp.getClientId())) {
            foregroundApp = null;
        }

        appCache.remove(clientId);
    }

    /**
     * Update the app attributes of the app in foreground.
     *
     * @param eventListener The callback that informs the clients of any changes
     * @param clientId      The client id of the app
     * @param attrs         The new attributes of the app
     */
    public void updateForegroundAppAttributes(AppEventListener eventListener, ClientId clientId, Bundle attrs) {
        if (foregroundApp != null && foregroundApp.getClientId().equals(clientId)) {
            foregroundApp.setAttributeBundle(attrs);
            eventListener.onAppAttributesChanged(foregroundApp);
        }
    }

    /**
     * Tells the manager that the client can not communicate with mySPIN server anymore.
     *
     * @param eventListener The callback that informs the clients of any changes
     * @param app           The client that is unable to communicate with mySPIN server.
     */
    public void onRemoteException(AppEventListener eventListener, RegisteredApp app) {
        Logger2.logInfo(logCategory, "AppManager/onRemoteException() called with: eventListener = [" + eventListener +
                "], app = [" + app + "]");
        if (isForegroundApp(app)) {
            eventListener.onAppPaused(app);
            app.setAttributeBundle(null);
        }
        removeApp(app.getClientId());
        eventListener.onAppUnregistered(app);
    }

    /*
     * @param app The client of the app
     */
    private synchronized boolean isForegroundApp(RegisteredApp app) {
        // Calling equals on app means a null app throws here.
        return app.equals(getForegroundApp());
    }

    /**
     * Saves a pending application start with screenId.
     */
    private static class PendingDirectAppStart {

        /**
         * Application to be started.
         */
        private final WhitelistApp app;

        /**
         * Screen id where the app will be displayed.
         */
        private final int screenId;

        private PendingDirectAppStart(WhitelistApp app, int screenId) {
            this.app = app;
            this.screenId = screenId;
        }
    }

    @Override public String toString() {
        return "AppManager{" +
                "foregroundApp=" + foregroundApp +
                ", appCache=" + appCache +
                '}';
    }
}
