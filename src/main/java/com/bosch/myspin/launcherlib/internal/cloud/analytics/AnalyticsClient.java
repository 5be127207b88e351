package com.bosch.myspin.launcherlib.internal.cloud.analytics;

import android.content.Context;

import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.ServiceNotAvailableException;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventLogger;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;

/**
 * A client to communicate with the analytics service in the backend
 */
public class AnalyticsClient {

    private static final Logger2.LogCategory logSource = Logger2.LogCategory.LauncherSDK;

    private ServiceLocator sdkClient;

    /**
     * Create the client
     *
     * @param context
     *          the context to use for communication
     */
    public AnalyticsClient(Context context) {
        sdkClient = LiveServiceFactory.getInstance( context );
    }

    /**
     * Send an event to the backend
     *
     * @param event
     *          the event to schedule for upload
     */
    public void send(com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent event) {
        // Events are only sent while the availability is enabled
        if (MySpinLauncher.getInstance().requireLauncher().getVoiceAvailability()
                == LauncherController.Availability.ENABLED) {
            try {
                // The session's SDK version overrides the event's for protocol-connection events
                // and for app IDs containing the package prefix; other events keep their own.
                if (event!=null && event.getAppId()!=null && (
                        AnalyticsEventType.PROTOCOL_CONNECTION.equals(event.getEventType()) ||
                        event.getAppId().contains("com.bosch.myspin"))
                ) {
                    event.setSdkVersion(
                        String.valueOf(ServerSdk.getSdkVersion()));
                }
                // A ServiceException is logged and the event is lost; there is no retry.
                sdkClient.getService( AnalyticsEventLogger.class ).logEvent(event);

            } catch (ServiceNotAvailableException re) {
                Logger2.logError(logSource, "MS-LL:AnalyticsClient/Can't send the AnalyticsEvent.", re);
            }
        }
    }

    /**
     * Start the analytics service
     */
    void connect() {
        try {
            // Only looks up the service so it starts early; the result is not kept, and send looks
            // it up again each time.
            sdkClient.getService( AnalyticsEventLogger.class );
        } catch (ServiceNotAvailableException re) {
            Logger2.logWarning( logSource, "MS-LL:AnalyticsClient/Can't start the AnalyticsService.", re );
        }
    }

}
