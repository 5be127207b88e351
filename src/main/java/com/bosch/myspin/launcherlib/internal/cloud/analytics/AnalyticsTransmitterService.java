/*
 * Receives analytics events from bound clients, adds language and region, links START and STOP
 * events by group ID, and forwards them to the analytics client for upload. onBind creates the
 * client once and returns either a local binder, which passes cloud events straight in, or a
 * remote stub, which converts server events into cloud events first; both paths end in
 * dispatchEvent. START events are kept in a shared pending list so that later STOP events can take
 * their group ID and VIEW or USER_ACTION events can name a parent. LAUNCHER_VISIBILITY STOP
 * uploads are delayed one second on a single-thread scheduler, so a START arriving within that
 * window cancels the pair.
 */
package com.bosch.myspin.launcherlib.internal.cloud.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.KeyboardUtils;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.launcherlib.internal.RegionImpl;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsRuleType;
import com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A service to interact as background service with the {@link AnalyticsClient}
 */
public class AnalyticsTransmitterService extends Service {

    /**
     * The {@link AnalyticsClient} which is used to upload the events
     */
    private AnalyticsClient analyticsClient;

    /**
     * The delayed STOP task runs on this one thread and reads pendingEvents while binder calls may
     * add or remove entries; the copy-on-write list lets that iteration work on a snapshot.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private static final Logger2.LogCategory logSource = Logger2.LogCategory.LauncherSDK;

    /**
     * Flag describing whether protocol connection event START was received, but STOP was not.
     */
    public static boolean protocolConnected;

    /**
     * Pending Events.
     */
    private CopyOnWriteArrayList<com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent> pendingEvents = new CopyOnWriteArrayList<>();

    /**
     * Time-delayed task for post-processing and sending the event to cloud.
     */
    private ScheduledFuture pendingStopTimer;

    /**
     * @param event
     *          Cloud event.
     *
     * @return Opposite ( START or STOP ) event or null.
     */
    private com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent takeOppositeEvent( com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent event ) {
        // Only START and STOP have an opposite; SINGULAR and any other action return null and
        // leave the pending list unchanged.
        AnalyticsEventAction targetAction;
        switch ( event.getEventAction() ) {
        case START:
            targetAction = AnalyticsEventAction.STOP;
            break;
        case STOP:
            targetAction = AnalyticsEventAction.START;
            break;
        default:
            return null;
        }
        com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent result = null;
        // The list is appended in arrival order and scanned from the front, so the oldest matching
        // event wins: with two pending VIEW STARTs, a VIEW STOP pairs with the earlier one.
        for ( com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent aEvent : pendingEvents ) {
            if ( aEvent.getEventAction() == targetAction
                && aEvent.getEventType() == event.getEventType() ) {
                result = aEvent;
                break;
            }
        }
        // Removing the match means each pending START pairs with at most one STOP.
        if ( result != null ) {
            pendingEvents.remove( result );
        }
        return result;
    }

    /**
     * Implements the following upload strategies/filtering:
     * - START messages: a STOP-START pair is dropped if a scheduled STOP upload could be cancelled,
     * otherwise the event gets a new group ID and is passed on.
     * - STOP messages: the upload is scheduled with a delay of one second, unless one is already scheduled.
     * - Other messages are consumed.
     *
     * @param event
     *          Cloud SDK event.
     *
     * @return True if event was consumed and False if calling method should proceed.
     */
    private boolean handleVisibilityEvent( com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent event ) {
        Logger2.logInfo( logSource, "MS-LL:AnalyticsTransmitterService/Incoming"
                + " LAUNCHER_VISIBILITY event: " + event );
        switch ( event.getEventAction() ) {
        case START:
            // cancel(false) only succeeds while the delayed STOP task has not started, so a STOP
            // followed within one second by a START drops both: the STOP never uploads and this
            // START is consumed unsent. The earlier START then stays pending with its group ID for
            // the next STOP.
            if (pendingStopTimer!=null && !pendingStopTimer.isCancelled() &&
                    !pendingStopTimer.isDone() && pendingStopTimer.cancel(false)) {
                Logger2.logInfo( logSource, "MS-LL:AnalyticsTransmitterService/Dropped STOP-START pair due to low time difference" );
                return true;
            }
            // The fresh group ID is stored with the pending event so that the later STOP and any
            // child VIEW or USER_ACTION events can reuse it; returning false lets dispatchEvent
            // send this START right away.
            event.setGroupId( UUID.randomUUID().toString() );
            pendingEvents.add( event );
            Logger2.logInfo( logSource, "MS-LL:AnalyticsTransmitterService/Uploading"
                    + " LAUNCHER_VISIBILITY START event: " + event );
            return false;
        case STOP:
            // While one STOP is still waiting, a second STOP is discarded and the first keeps its
            // scheduled upload.
            if (pendingStopTimer!=null && !pendingStopTimer.isCancelled() &&
                    !pendingStopTimer.isDone()) {
                Logger2.logInfo(logSource, "MS-LL:AnalyticsTransmitterService/STOP event "
                        + "upload already scheduled. Aborting upload of second event: " + event);
                return true;
            }
            Logger2.logInfo( logSource, "MS-LL:AnalyticsTransmitterService/Scheduling timer"
                    + " to upload STOP event: " + event);
            // The matching START is looked up when the task runs, one second later, and its group
            // ID is copied onto the STOP; without a match the STOP keeps the group ID it arrived
            // with. Returning true stops dispatchEvent from sending the STOP now.
            pendingStopTimer = scheduler.schedule(
                    () -> {
                        com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent oppositeEvent = takeOppositeEvent( event );
                        if ( oppositeEvent != null ) {
                            event.setGroupId( oppositeEvent.getGroupId() );
                        }
                        Logger2.logInfo( logSource, "MS-LL:AnalyticsTransmitterService/Uploading"
                                + " LAUNCHER_VISIBILITY STOP event: " + event );
                        analyticsClient.send( event );
                    }
                    , 1, TimeUnit.SECONDS);
            return true;
        // Visibility events with any action other than START or STOP are consumed and never
        // uploaded.
        default:
            return true;
        }
    }

    /**
     * @param analyticsEvent
     *          Cloud SDK event.
     */
    private void dispatchEvent(com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent analyticsEvent) {
        // The language comes from the device default locale at the time of dispatch.
        Language language = new Language(Locale.getDefault().getLanguage());
        RegionImpl region = ServiceLocator.getControllerImpl().getCurrentRegion();
        // With no current region the event is dropped entirely: it is not tracked, paired or sent,
        // and protocolConnected is not updated.
        if(region != null) {
            analyticsEvent.setLanguage( language );
            analyticsEvent.setRegion( region.getRegion() );

            // The static flag follows the most recent protocol START or STOP; SINGULAR leaves it
            // unchanged.
            if ( analyticsEvent.getEventType() == AnalyticsEventType.PROTOCOL_CONNECTION ) {
                if ( analyticsEvent.getEventAction() == AnalyticsEventAction.START ) {
                    protocolConnected = true;
                } else if ( analyticsEvent.getEventAction() == AnalyticsEventAction.STOP ) {
                    protocolConnected = false;
                }

            }
            // A LAUNCHER_VISIBILITY START that is not dropped returns false here and, since its
            // type is not VIEW or USER_ACTION, falls through to the upload below.
            if ( analyticsEvent.getEventType() == AnalyticsEventType.LAUNCHER_VISIBILITY
                    && handleVisibilityEvent( analyticsEvent ) ) {
                // do nothing, event consumed.
                return;
            } else if ( analyticsEvent.getEventType() == AnalyticsEventType.VIEW
                    || analyticsEvent.getEventType() == AnalyticsEventType.USER_ACTION ) {
                // Without any pending event there is no parent group, so VIEW and USER_ACTION
                // events are logged and dropped.
                if ( pendingEvents.isEmpty() ) {
                    Logger2.logWarning( logSource, "MS-LL:AnalyticsTransmitterService/could not find parent for event of type "
                            + analyticsEvent.getEventType() );
                    return;
                }
                // View and UserAction events are attached to the most recently added pending event.
                com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent parentEvent =
                        pendingEvents.get( pendingEvents.size()-1 );
                // For example, with a pending launcher START of group G, a VIEW START gets parent
                // G and a new group V and is added to the list; a later VIEW STOP then takes group
                // V from that START, which is removed.
                switch ( analyticsEvent.getEventAction() ) {
                case START:
                    analyticsEvent.setParentGroupId( parentEvent.getGroupId() );
                    analyticsEvent.setGroupId( UUID.randomUUID().toString() );
                    pendingEvents.add( analyticsEvent );
                    break;
                case STOP:
                    analyticsEvent.setParentGroupId( parentEvent.getGroupId() );
                    com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent oppositeEvent
                            = takeOppositeEvent( analyticsEvent );
                    if ( oppositeEvent != null ) {
                        analyticsEvent.setGroupId( oppositeEvent.getGroupId() );
                    }
                    break;
                case SINGULAR:
                    analyticsEvent.setParentGroupId( parentEvent.getGroupId() );
                    break;
                default:
                    break;
                }
            }

            Logger2.logInfo(logSource, "MS-LL:AnalyticsTransmitterService/onAnalyticsCloudEvent: reporting following event to cloud sdk: " + analyticsEvent);
            // The client is null before the first bind and after onDestroy; events in those states
            // are logged and not sent.
            if (analyticsClient != null) {
                analyticsClient.send(analyticsEvent);
            } else {
                Logger2.logWarning(logSource, "MS-LL:AnalyticsTransmitterService/onAnalyticsCloudEvent: Event not sent, because the analytics client is not initialized correctly.");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.logInfo(logSource, "MS-LL:AnalyticsTransmitterService/onBind(" + intent + ")");
        // The client is created on the first bind only, and connect() requests the analytics
        // service early; later binds reuse the same client.
        if (analyticsClient == null) {
            analyticsClient = new AnalyticsClient(getApplicationContext());
            analyticsClient.connect();
        }
        // Only this action gets the local binder; any other action, including none, gets the
        // remote stub.
        if ("com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE".equals(intent.getAction())) {
            return new LocalBinder();
        }

        return new ServiceStub();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logInfo(logSource, "MS-LL:AnalyticsTransmitterService/onCreate()");
    }

    @Override
    public void onDestroy() {
        // Clearing the flag, cancelling a waiting STOP upload and shutting down the scheduler mean
        // no delayed upload runs after the service is gone.
        protocolConnected = false;
        Logger2.logInfo(logSource, "MS-LL:AnalyticsTransmitterService/onDestroy()");
        if (pendingStopTimer != null) {
            pendingStopTimer.cancel(false);
        }
        scheduler.shutdown();
        if (analyticsClient != null) {
            analyticsClient = null;
        }
        super.onDestroy();
    }

    /**
     * Binder for local clients which pass the events directly.
     */
    private class LocalBinder extends Binder implements AnalyticsEventListener {

        @Override
        public void onDisconnectedEvent(AnalyticsEvent analyticsEvent) {
            // Events arriving here are already cloud events and go through the same dispatch path
            // as remote ones.
            Logger2.logInfo(logSource, "MS-LL:AnalyticsTransmitterService/Received the following" +
                " disconnected event: " + analyticsEvent);
            dispatchEvent(analyticsEvent);
        }
    }

    /**
     * The service stub implementation which is used to bind the service on the remote side
     */
    private class ServiceStub extends IAnalyticsEventService.AnalyticsEventServiceStub {
        /**
         * Rule types other than these three map to a null event type.
         */
        private AnalyticsEventType toCloudEventType(AnalyticsRuleType eventType) {
            switch (eventType) {
                case PROTOCOL_CONNECTION:
                    return AnalyticsEventType.PROTOCOL_CONNECTION;
                case APP_REGISTRATION:
                    return AnalyticsEventType.APP_REGISTRATION;
                case APP_VISIBILITY:
                    return AnalyticsEventType.APP_VISIBILITY;
            }
            return null;
        }

        /**
         * Actions other than START, STOP and SINGULAR map to a null event action.
         */
        private AnalyticsEventAction toCloudEventAction(com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType eventAction) {
            switch (eventAction) {
                case START:
                    return AnalyticsEventAction.START;
                case STOP:
                    return AnalyticsEventAction.STOP;
                case SINGULAR:
                    return AnalyticsEventAction.SINGULAR;
            }
            return null;
        }

        @Override
        public void sendEvent(com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent serverEvent) throws RemoteException {
            // Null events, and any event that arrives before the client exists, are logged and
            // dropped.
            if (serverEvent == null) {
                Logger2.logError(logSource, "MS-LL:AnalyticsTransmitterService/onAnalyticsEvent: " + "Event is null, can't handle it!");
                return;
            }
            if (analyticsClient == null) {
                Logger2.logError(logSource, "MS-LL:AnalyticsTransmitterService/onAnalyticsEvent: " + "AnalyticsClient is null, can't handle event!");
                return;
            }
            // Events without an app ID are credited to this app's package name and version.
            if (serverEvent.getAppId() == null) {
                serverEvent.setAppId(getApplicationContext().getPackageName());
                serverEvent.setAppVersion(KeyboardUtils.getAppVersion(getApplicationContext(), getApplicationContext().getPackageName()));
            }


            // The session identifier is passed as the group ID. Because toCloudEventType yields
            // only PROTOCOL_CONNECTION, APP_REGISTRATION, APP_VISIBILITY or null, events from this
            // stub never reach the visibility or VIEW/USER_ACTION handling.
            com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent cloudEvent
                    = new com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent(
                        serverEvent.getAppId(),
                        serverEvent.getAppVersion(),
                        toCloudEventType(serverEvent.getEventGroup()),
                        toCloudEventAction(serverEvent.getAction()),
                        serverEvent.getSdkVersion(),
                        null, // AnalyticsService fills in its own cloud SDK version
                        ServiceLocator.getPrivateController().getSession().getIdentifier()
            );

            cloudEvent.setParentGroupId(serverEvent.getParentGroupId());

            // The creation date is wrapped in a Calendar because setTimestamp takes one.
            Calendar c = Calendar.getInstance();
            c.setTime(serverEvent.getCreated());
            cloudEvent.setTimestamp(c);

            dispatchEvent(cloudEvent);

        }
    }

}
