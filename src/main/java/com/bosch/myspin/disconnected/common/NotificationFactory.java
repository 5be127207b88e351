package com.bosch.myspin.disconnected.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.launcherlib.MySpinLauncher;

/**
 * Factory for the Disconnected {@link Notification}s.
 */
public class NotificationFactory {

    /**
     * Creates a simple {@link Notification} pointing to the launcher home screen.
     *
     * @param context the base context of the service
     * @return a new {@link Notification}
     */
    public static Notification createHomeNotification(final Context context) {
        // setPackage keeps the home action inside this app, so other apps cannot receive it.
        final Intent intent = new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME");
        intent.setPackage(context.getPackageName());
        // Request code 0 and no flags, so this and the notification with actions share the same
        // PendingIntent for the same intent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // Uses the sdk channel, which is always created on API 26 and later, so createChannels
        // must run before this notification is posted.
        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "myspin_notification_channel_sdk");


        notificationBuilder.setContentTitle(context.getString(ResourceIds.homeNotificationTitle));
        notificationBuilder.setSmallIcon(DrawableIds.notificationIcon);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder.build();
    }

    /**
     * Creates a {@link Notification} with the possibility of closing the service.
     *
     * @param context the base context of the service
     * @return a new {@link Notification} which can be closed with a button
     */
    public static Notification createNotificationWithActions(final Context context) {
        // Intent pointing to the launcher home screen
        final Intent homeIntent = new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME");
        homeIntent.setPackage(context.getPackageName());
        final PendingIntent pendingHomeIntent = PendingIntent.getActivity(context, 0, homeIntent, 0);

        final NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(context, "myspin_notification_channel_sdk");
        // The service title is formatted with the app name as an argument.
        notificationBuilder.setContentTitle(context.getString(ResourceIds.serviceNotificationTitle,
                context.getString(ResourceIds.appName)));

        final NotificationCompat.BigTextStyle bigTextStyle
                = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(context.getString(ResourceIds.serviceNotificationText));
        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setSmallIcon(DrawableIds.notificationIcon);

        notificationBuilder.setContentIntent(pendingHomeIntent);

        // The stop button's intent comes from the launcher, so what it does is decided there and
        // not in this factory.
        notificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
                context.getString(ResourceIds.stopServiceActionLabel),
                MySpinLauncher.getStopServicePendingIntent(context));

        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return notificationBuilder.build();
    }

}
