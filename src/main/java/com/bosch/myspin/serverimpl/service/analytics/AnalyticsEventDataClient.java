/*
 * Turns connection and app lifecycle notifications into AnalyticsEvents and hands them to a bound
 * analytics service through an AnalyticsRuleEngine. bindClientService starts the bind. Until
 * onServiceConnected has created the service proxy and the rule engine, sendEvent parks events in
 * pendingEvents, and the connection callback then flushes them. After a disconnect the service
 * reference is cleared, so new events are parked again until the next connection. App events carry
 * the display name as app id and a version looked up from the package manager; protocol events
 * carry no app id.
 */
package com.bosch.myspin.serverimpl.service.analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.keyboardlib.AnalyticsDefaultRule;
import com.bosch.myspin.keyboardlib.AnalyticsFallbackRule;
import com.bosch.myspin.keyboardlib.AnalyticsRuleEngine;
import com.bosch.myspin.keyboardlib.AppAttributes;
import com.bosch.myspin.keyboardlib.AppRegistrationRule;
import com.bosch.myspin.keyboardlib.IntentResolver;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsEventDataClient {
    private static final LogCategory LOG_TAG = LogCategory.AnalyticsData;
    private final Context context;
    /**
     * Events waiting for a connection, kept in arrival order and replayed in that order.
     */
    private final CopyOnWriteArrayList<AnalyticsEvent> pendingEvents = new CopyOnWriteArrayList<>();
    private final String sdkVersion;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/" + "onServiceConnected, service is connected, sending cached events");
            service = IAnalyticsEventService.AnalyticsEventServiceStub.asInterface(binder);
            // A new engine is made on each connection and gets the three rules before any event is
            // added, so the flush below already goes through them.
            ruleEngine = new AnalyticsRuleEngine(service);
            Logger2.logDebug(LOG_TAG, "Created the mRuleEngine object");
            ruleEngine.addRules(new AnalyticsFallbackRule(), new AnalyticsDefaultRule(), new AppRegistrationRule());
            flushPendingEvents();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/onServiceDisconnected, service is disconnected");
            // ruleEngine stays set, but sendEvent also checks service, so events are parked again
            // from here on.
            service = null;
        }
    };
    private AnalyticsRuleEngine ruleEngine;
    private IAnalyticsEventService service;
    /**
     * Result of the last bindService call, also false after a ServiceNotFoundException; events are
     * only forwarded while it is true.
     */
    private boolean bound;

    public AnalyticsEventDataClient(Context context) {
        this.context = context;
        // Gives "2.11.0"; only the protocol events use this value, while app events take the
        // version passed in by the caller.
        sdkVersion = String.format(Locale.getDefault(), "%d.%d.%d", 2, 11, 0);
    }

    /**
     * Forwards all pending events to the service.
     */
    private synchronized void flushPendingEvents() {
        // Without a service the events stay parked; the next onServiceConnected flushes them.
        if (service == null) {
            return;
        }
        // A CopyOnWriteArrayList iterator walks a snapshot and cannot remove, so sent events are
        // collected here and removed in one step after the loop; removeAll drops every element
        // equal to one of them.
        Set<AnalyticsEvent> toBeRemoved = new HashSet<AnalyticsEvent>();
        for (AnalyticsEvent e : pendingEvents) {
            sendEvent(e);
            toBeRemoved.add(e);
        }
        pendingEvents.removeAll(toBeRemoved);
    }

    /**
     * Retrieves an android apps version name by provided id.
     *
     * @param packageId The package id of the client application.
     * @return the full version string or default value if errors occur.
     */
    private String getAppVersion(String packageId) {
        // Fallback returned when the package id is null, the package is not installed, or it has
        // no version name.
        String version = "999";
        if (packageId != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageId, 0);
                String major = packageInfo.versionName;
                // Keeps the last four digits of versionCode: versionName "4.2" with versionCode
                // 1020305 gives 305 and the result "4.2.305".
                String minor = String.valueOf(packageInfo.versionCode % 10000);
                if (major != null && !major.isEmpty()) {
                    version = major + "." + minor;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.logWarning(LOG_TAG, "AnalyticsEventDataClient/getAppVersion, Could not retrieve app version for package id: " + packageId);
            }
        }
        return version;
    }

    /**
     * Post a new event to analytics pipeline.
     * if service is not connected yet, will cache it and re-post once connected
     *
     * @param event the analytics event
     */
    private void sendEvent(AnalyticsEvent event) {
        try {
            // Forwarding needs all three: a successful bind, a connected service and an engine
            // created on connection; otherwise the event waits in pendingEvents.
            if (!bound || ruleEngine == null || service == null) {
                Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/onAnalyticsEvent, will send event as soon as service is connected and enabled.");
                pendingEvents.add(event);
            } else {
                ruleEngine.addEvent(event);
            }
        } catch (RemoteException e) {
            // On a failed remote call the error is logged and the event is not parked again.
            Logger2.logError(LOG_TAG, "AnalyticsEventDataClient/onAnalyticsEvent, Error during remote method call: ", e);
        }
    }

    public void bindClientService(String packageName) {
        Intent explicitIntent = new Intent("com.bosch.myspin.ACTION_BIND_ANALYTICS_EVENT_SERVICE_INTERFACE");
        // The action is limited to the given package before it is resolved for binding; a
        // ServiceNotFoundException from the resolver leaves bound false and binds nothing.
        explicitIntent.setPackage(packageName);
        try {
            Intent implicitIntent = IntentResolver.toExplicitIntent(context, explicitIntent);
            Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/bindClientService, " + "Will invoke bind service to the Analytic service");
            // BIND_AUTO_CREATE starts the service if needed; a true result only means the bind was
            // accepted, and events keep waiting until onServiceConnected runs.
            bound = context.bindService(implicitIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/bindClientService, Bound to the service with result: " + bound);
        } catch (IntentResolver.ServiceNotFoundException exception) {
            bound = false;
            Logger2.logError(LOG_TAG, "AnalyticsEventDataClient/bindClientService, Cannot bind service, make sure that analytics are enabled in settings.");
        }
    }

    /**
     * Notifies analytics service about app entering invisible state.
     */
    public void onAppInvisible(AppAttributes appAttributes, final String sdkVersion) {
        Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/" + String.format("onAppInvisible, " + "appId %s changed APP_VISIBILITY to %s", appAttributes, AnalyticsEventType.STOP.name()));
        // APP_VISIBILITY with STOP; the sdkVersion parameter shadows the field, so the caller's
        // value is reported.
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsRuleType.APP_VISIBILITY, AnalyticsEventType.STOP, sdkVersion);
        // The display name, not the package name, becomes the app id; the package name is used
        // only to look up the version.
        event.setAppId(appAttributes.getDisplayName());
        event.setAppVersion(getAppVersion(appAttributes.getPackageName()));
        sendEvent(event);
    }

    /**
     * Notifies analytics service about app registration.
     */
    public void onAppRegistered(AppAttributes appAttributes, final String sdkVersion) {
        Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/" + String.format("onAppRegistered, " + "appId %s changed APP_REGISTRATION to %s", appAttributes, AnalyticsEventType.START.name()));
        // APP_REGISTRATION with START, paired with onAppUnregistered, which sends STOP for the
        // same group.
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsRuleType.APP_REGISTRATION, AnalyticsEventType.START, sdkVersion);
        event.setAppId(appAttributes.getDisplayName());
        event.setAppVersion(getAppVersion(appAttributes.getPackageName()));
        sendEvent(event);
    }

    /**
     * Notifies analytics service about app unregistration.
     */
    public void onAppUnregistered(AppAttributes appAttributes, final String sdkVersion) {
        Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/" + String.format("onAppUnregistered, " + "appId %s changed APP_REGISTRATION to %s", appAttributes, AnalyticsEventType.STOP.name()));
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsRuleType.APP_REGISTRATION, AnalyticsEventType.STOP, sdkVersion);
        event.setAppId(appAttributes.getDisplayName());
        event.setAppVersion(getAppVersion(appAttributes.getPackageName()));
        sendEvent(event);
    }

    /**
     * Notifies analytics service about app becoming visible.
     */
    public void onAppVisible(AppAttributes appAttributes, final String sdkVersion) {
        Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/" + String.format("onAppVisible, " + "appId %s changed APP_VISIBILITY to %s", appAttributes, AnalyticsEventType.START.name()));
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsRuleType.APP_VISIBILITY, AnalyticsEventType.START, sdkVersion);
        event.setAppId(appAttributes.getDisplayName());
        event.setAppVersion(getAppVersion(appAttributes.getPackageName()));
        sendEvent(event);
    }

    /**
     * Notifies analytics service about a protocol connected event.
     */
    public void onProtocolConnect() {
        Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/" + String.format("onProtocolConnect, " + "mySPIN PROTOCOL_CONNECTION %s", AnalyticsEventType.START.name()));
        // Protocol events set no app id, so isSameGroup matches them against events of any app in
        // the same group.
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsRuleType.PROTOCOL_CONNECTION, AnalyticsEventType.START, sdkVersion);
        sendEvent(event);
    }

    /**
     * Notifies analytics service about a protocol disconnected event.
     */
    public void onProtocolDisconnect() {
        Logger2.logDebug(LOG_TAG, "AnalyticsEventDataClient/" + String.format("onProtocolDisconnect, " + "mySPIN PROTOCOL_CONNECTION %s", AnalyticsEventType.STOP.name()));
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsRuleType.PROTOCOL_CONNECTION, AnalyticsEventType.STOP, sdkVersion);
        sendEvent(event);
    }
}
