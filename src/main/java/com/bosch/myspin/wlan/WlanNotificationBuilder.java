/*
 * Builds WLAN connectivity notifications on a fixed channel id. The constructor creates, once, a
 * tap intent that opens SplashScreenActivity and two actions that deliver the given action names
 * to WlanP2PConnectivityService. Every notification built later reuses these three intents. Title
 * and text come from the state and an optional gateway name, and the second action is added only
 * for the ERROR state.
 */
package com.bosch.myspin.wlan;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.launcher.SplashScreenActivity;

class WlanNotificationBuilder {

    private static final String MYSPIN_NOTIFICATION_CHANNEL_WLAN = "myspin_notification_channel_wlan";

    private NotificationCompat.Action primaryAction;
    private NotificationCompat.Action secondaryAction;
    private PendingIntent contentIntent;

    /**
     * Both service PendingIntents use request code 0 and the same component, so only their action
     * strings keep them apart. If the two action names were equal, both buttons would share one
     * PendingIntent, and FLAG_UPDATE_CURRENT would update that shared one.
     */
    WlanNotificationBuilder(Context context, String primaryActionName, String secondaryActionName)
    {
        final Resources resources = context.getResources();
        contentIntent = (PendingIntent.getActivity(
            context, 0,new Intent(context, SplashScreenActivity.class),0));
        Intent primaryIntent = new Intent(context, WlanP2PConnectivityService.class);
        primaryIntent.setAction(primaryActionName);

        primaryAction = new NotificationCompat.Action.Builder(0,
                resources.getString(ResourceIds.notificationPrimaryAction),
                PendingIntent.getService(context, 0, primaryIntent, PendingIntent.FLAG_UPDATE_CURRENT)).build();


        Intent secondaryIntent = new Intent(context, WlanP2PConnectivityService.class);
        secondaryIntent.setAction(secondaryActionName);

        secondaryAction = new NotificationCompat.Action.Builder(1,
                resources.getString(ResourceIds.notificationErrorAction),
                PendingIntent.getService(context, 0, secondaryIntent, PendingIntent.FLAG_UPDATE_CURRENT)).build();

    }

    private Notification buildNotificationWith(Context context, ConnectivityState state, String gatewayName) {
        String title;
        String text;
        // With a gateway name, the state description becomes the title and the name the text. With
        // null, the title comes from resources and the state description moves into the text.
        if (gatewayName != null){
            // the state becomes the title and the gateway name the text
            title = state.getDescription(context.getResources());
            text = gatewayName;
        } else {
            title = context.getResources().getString(ResourceIds.notificationTitle);
            text = state.getDescription(context.getResources());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MYSPIN_NOTIFICATION_CHANNEL_WLAN);
        builder.setSmallIcon(DrawableIds.notificationIcon);
        builder.setContentIntent(contentIntent);
        builder.addAction(primaryAction);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // BigTextStyle repeats the same title and text so the expanded notification shows the full
        // text rather than a single truncated line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        builder.setStyle(style);
        // Added after the primary action, so on ERROR it appears as the second button.
        if (state == ConnectivityState.ERROR) {
            builder.addAction(secondaryAction);
        }
        return builder.build();
    }

    Notification buildNotification (Context context, ConnectivityState state, String gatewayName){
        return buildNotificationWith(context,state,gatewayName);
    }

    /**
     * Takes the null gateway path, so the title is the resource title and the state description is
     * the text.
     */
    Notification buildSimpleNotification (Context context, ConnectivityState state){
        return buildNotificationWith(context,state,null);
    }


}
