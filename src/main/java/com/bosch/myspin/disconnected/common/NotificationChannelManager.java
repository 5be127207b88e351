/*
 * Registers the app's notification channels with the system NotificationManager, either when
 * createChannels is called directly or whenever this receiver gets a broadcast, since onReceive
 * only delegates to it. On API 26 and newer, the SDK and music channels are created on every run.
 * The WLAN, news and vehicle finder channels depend on feature flags or launcher state at the time
 * of the call. Channels are only ever created here, never deleted, so a channel registered on an
 * earlier run stays even if its condition is now false.
 */
package com.bosch.myspin.disconnected.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.myspinui.WebAppSettings;

/**
 * A {@link BroadcastReceiver} which (re)creates the notification channels when it receives a broadcast.
 */
public class NotificationChannelManager extends BroadcastReceiver {

    /**
     * Creates the notification channels
     * @param context the Context
     */
    public static void createChannels(final Context context) {
        // Notification channels exist only from API 26 on. On older versions every channel step is
        // skipped, but the WebAppSettings call below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // A missing NotificationManager is treated as a failure rather than silently skipping
            // channel setup.
            if (notificationManager == null) {
                throw new IllegalStateException("NotificationManager is not available");
            }

            final NotificationChannel sdkChannel = new NotificationChannel(
                    "myspin_notification_channel_sdk",
                    context.getString(ResourceIds.sdkChannelName),
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(sdkChannel);

            if (FeatureFlags.getInstance().isWlanEnabled()) {
                final NotificationChannel wlanChannel = new NotificationChannel(
                        "myspin_notification_channel_wlan",
                        context.getString(ResourceIds.wlanChannelName),
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(wlanChannel);
            }

            // The news channel uses the same browser-availability test as
            // GlobalFunctions.isNewsChannelEnabled. Like the vehicle finder channel, and unlike
            // the SDK, WLAN and music channels, it gets high importance.
            if (MySpinLauncher.getInstance().requireLauncher().getBrowserAvailability()
                    == LauncherController.Availability.ENABLED) {
                final NotificationChannel newsChannel = new NotificationChannel(
                        "myspin_notification_channel_news",
                        context.getString(ResourceIds.newsChannelName),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(newsChannel);
            }

            if (FeatureFlags.getInstance().isVehicleFinderEnabled()) {
                final NotificationChannel vFinderChannel = new NotificationChannel(
                        "myspin_notification_channel_vehicle_finder",
                        context.getString(ResourceIds.vehicleFinderChannelName),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(vFinderChannel);
            }

            final NotificationChannel musicChannel = new NotificationChannel(
                    "myspin_notification_channel_music",
                    context.getString(ResourceIds.musicChannelName),
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(musicChannel);
        }

        // This runs on every API level, after any channel creation, and passes the music channel's
        // id string.
        WebAppSettings.setAppName("myspin_notification_channel_music");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        createChannels(context);
    }
}
