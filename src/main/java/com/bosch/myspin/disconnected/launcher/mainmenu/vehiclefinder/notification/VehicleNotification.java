package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.notification;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.common.NotificationFactory;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.VehicleUtil;

import java.util.ArrayList;

/**
 * Static helper class to manage vehicle finder notifications.
 */
public class VehicleNotification {

    /**
     * Fixed notification IDs; the silent one is shared by showBaseNotification and
     * cancelNotification.
     */
    static final int VEHICLE_PICTURE_NOTIFICATION_ID = -1060454374;

    private static final int SILENT_NOTIFICATION_ID = -1060454198;

    private static final String VEHICLE_FINDER_NOTIFICATION_CHANNEL_ID = "myspin_notification_channel_vehicle_finder";

    /**
     * Tracks which notifications the user has not dismissed; it lives only as long as the process,
     * and this class does not synchronise access to it.
     */
    private static final ArrayList<Integer> activeIds = new ArrayList<>();

    private static String buildNotificationText(Context context, boolean isNoteAvailable, boolean isPictureAvailable) {
        // Example: a note alone gives the note text with its trailing newline trimmed; neither
        // gives the no-details text.
        String message = "";
        if (isNoteAvailable) {
            message += context.getString(ResourceIds.vehicleFinderNoteAvailable) + "\n";
        }
        if (isPictureAvailable) {
            message += context.getString(ResourceIds.vehicleFinderPictureAvailable);
        }
        if (message.isEmpty()) {
            message = context.getString(ResourceIds.vehicleFinderNoDetails);
        }
        return message.trim();
    }

    private static PendingIntent createDeleteIntent(Context context) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("com.bosch.myspin.VEHICLE_FINDER_DELETE_ACTION");
        // Request code 100 with FLAG_UPDATE_CURRENT replaces any earlier delete intent for this
        // receiver.
        return PendingIntent.getBroadcast(context, 100, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification createBaseNotification(Context context) {
        return NotificationFactory.createHomeNotification(context);
    }

    private static NotificationCompat.Action createTakeNotesAction(Context context) {
        Intent intent = new Intent("com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER_TAKE_NOTES", true);
        // Request codes 100 and 200 keep the take-notes and take-picture pending intents apart, as
        // both share one action and differ only in extras.
        PendingIntent actionIntent = PendingIntent.getActivity(
                context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(
                DrawableIds.vehicleFinderActionIcon, context.getString(ResourceIds.vehicleFinderTakeNotes), actionIntent);
        return actionBuilder.build();
    }

    private static NotificationCompat.Action createTakePictureAction(Context context) {
        Intent intent = new Intent("com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER_TAKE_PICTURE", true);
        PendingIntent actionIntent = PendingIntent.getActivity(
                context, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(
                DrawableIds.vehicleFinderActionIcon, context.getString(ResourceIds.vehicleFinderTakePicture), actionIntent);
        return actionBuilder.build();
    }

    /**
     * Remove a notification ID from the list of active IDs.
     *
     * @param notificationId the notification ID to remove
     */
    static void removeActiveId(Integer notificationId) {
        // The Integer overload removes by value, not by index.
        activeIds.remove(notificationId);
    }

    /**
     * Cancel the base notification which is displayed while the location is requested.
     *
     * @param context a context to perform the request on
     */
    public static void cancelNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(SILENT_NOTIFICATION_ID);
    }

    /**
     * Show the default vehicle finder notification which will be displayed while
     * searching for the current vehicle location.
     *
     * @param context a context to perform the request on
     */
    public static void showBaseNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(SILENT_NOTIFICATION_ID, createBaseNotification(context));
    }

    /**
     * Triggers the displaying of a vehicle finder notification.
     * This method only has an effect if the vehicle finder notification is enabled in the settings.
     * If the activeIds list doesn't yet contain the vehicle picture notification ID, nothing is
     * shown when highImportance is set; otherwise the ID is added and the notification is shown.
     *
     * @param context a context to perform the operation on
     * @param highImportance selects the notification defaults and whether an inactive notification is skipped
     */
    public static void showVehicleFinderNotification(Context context,
                                                     boolean highImportance) {
        PreferenceStore settings = PreferenceStore.getInstance(context);
        if (!settings.isVehicleNotificationEnabled()) {
            return;
        }
        // A high-importance call only refreshes a notification that is still active; a normal call
        // activates and shows it.
        if (!activeIds.contains(VEHICLE_PICTURE_NOTIFICATION_ID)) {
            if(highImportance) {
                return;
            }
            activeIds.add(VEHICLE_PICTURE_NOTIFICATION_ID);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Intent appLauncherIntent = new Intent("com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER");
        PendingIntent startIntent = PendingIntent.getActivity(context, 300, appLauncherIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, VEHICLE_FINDER_NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setContentIntent(startIntent);
        notificationBuilder.setSmallIcon(DrawableIds.vehicleFinderNotificationIcon);
        notificationBuilder.setContentTitle(context.getString(ResourceIds.vehicleFinderNotificationTitle));
        notificationBuilder.setOngoing(true);
        notificationBuilder.addAction(createTakeNotesAction(context));
        notificationBuilder.setNumber(0);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setDeleteIntent(createDeleteIntent(context));
        notificationBuilder.setContentText(buildNotificationText(context,
                !settings.getVehicleFinderNotes().trim().isEmpty(), settings.isVehicleFinderPositionHasPicture()));
        // Priority 4 is passed for high importance and PRIORITY_LOW otherwise.
        if(highImportance) {
            notificationBuilder.setPriority(4);
        } else {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        }

        boolean hasCameraPermission =
            android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;

        if (hasCameraPermission) {
            notificationBuilder.addAction(createTakePictureAction(context));
        } else {
            // Without the camera permission no picture action is offered; inform the user via a toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, ResourceIds.vehicleFinderCameraPermissionMissing, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The picture is loaded only when the settings flag says one exists; a failed load falls
        // back to a plain notification.
        if (settings.isVehicleFinderPositionHasPicture()) {
            Bitmap image = VehicleUtil.loadVehiclePicture(context);
            if (image != null) {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(image);
                notificationBuilder.setStyle(style);
            }
        }
        notificationManager.notify(VEHICLE_PICTURE_NOTIFICATION_ID, notificationBuilder.build());
    }
}
