/*
 * When the vehicle finder notification is dismissed, its ID is removed from VehicleNotification's
 * active list, so later high-importance show calls skip it until a low-importance call adds it
 * back.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This receiver handles the dismissal of the vehicle finder notification.
 */

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.bosch.myspin.VEHICLE_FINDER_DELETE_ACTION".equals(action)) {
            VehicleNotification.removeActiveId(VehicleNotification.VEHICLE_PICTURE_NOTIFICATION_ID);
        }
    }
}
