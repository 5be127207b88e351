/*
 * Builds and posts low-priority, auto-cancelling notifications from NotificationData, and cancels
 * them again. showNewsNotification reads the news title and text resources, wraps them with the
 * given action and lines, and hands them to postNotification. postNotification configures a
 * NotificationCompat builder, attaches a tap intent, adds an inbox style when there are lines,
 * posts the notification and records its id. The recorded ids live in a static list shared by
 * every helper instance, so cancelAll on any instance cancels notifications that other instances
 * posted.
 */
package com.bosch.myspin.disconnected.launcher.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.bosch.myspin.disconnected.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Creator of the different notifications.
 */
public class NotificationHelper
{

    /**
     * Static, so ids outlive a single helper; each CloudUpdateTask attach creates its own helper,
     * and all of them record into this one list. Posting the same id twice records it twice.
     */
    private static final ArrayList<Integer> shownIds = new ArrayList<>();

    private Context context;

    public NotificationHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Called only when the lines list is non-empty. The big content title is set only when
     * present, while the summary text is passed even when it is null.
     */
    private NotificationCompat.InboxStyle buildInboxStyle(NotificationData notificationData)
    {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        if (notificationData.getBigContentTitle() != null)
        {
            style.setBigContentTitle(notificationData.getBigContentTitle());
        }
        style.setSummaryText(notificationData.getSummaryText());
        for (String line : notificationData.getLines())
        {
            style.addLine(line);
        }
        return style;
    }

    private void postNotification(Context context, int notificationId, NotificationData notificationData)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationData.getChannelId());
        builder.setSmallIcon(notificationData.getIconResId());
        // Turns the color resource id into an ARGB value, because the builder expects a color and
        // not a resource id.
        builder.setColor(context.getResources().getColor(notificationData.getColorResId()));
        builder.setContentTitle(notificationData.getTitle());
        builder.setContentText(notificationData.getText());
        builder.setTicker(notificationData.getSummary());
        // Null or empty sub text leaves the builder's sub text unset.
        if (notificationData.getSubText() != null && !notificationData.getSubText().isEmpty())
        {
            builder.setSubText(notificationData.getSubText());
        }
        // An explicit activity takes precedence over an action string; with neither, tapping the
        // notification opens nothing.
        if (notificationData.getActivity() != null)
        {
            builder.setContentIntent(createPendingIntent(context, notificationData.getActivity()));
        }
        else if (notificationData.getAction() != null)
        {
            Intent intent = new Intent(notificationData.getAction());
            // Uses the helper's own context field rather than the parameter, request code 0, and
            // FLAG_ONE_SHOT, so this pending intent can be sent only once.
            builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_ONE_SHOT));
        }
        if (notificationData.getLines() != null && notificationData.getLines().size() > 0)
        {
            builder.setStyle(buildInboxStyle(notificationData));
        }
        builder.setPriority(Notification.PRIORITY_LOW);

        Notification notification = builder.build();
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so the
        // notification is dismissed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Posting again with an id already in use replaces the earlier notification with that id.
        notificationManager.notify(notificationId, notification);
        shownIds.add(notificationId);
    }

    private PendingIntent createPendingIntent(Context context, Class activity)
    {
        Intent resultIntent = new Intent(context, activity);

        // The synthetic back stack built from the activity's declared parents means Back from the
        // opened screen leads to its parent screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(activity);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);

        // FLAG_CANCEL_CURRENT cancels an existing matching pending intent with request code 0
        // before a new one is created.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Cancels only the ids recorded in shownIds, then empties the list, so a second call cancels
     * nothing.
     */
    public final void cancelAll()
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer notificationId : shownIds)
        {
            notificationManager.cancel(notificationId);
        }
        shownIds.clear();
    }

    /**
     * index serves as the notification id, so repeating an index replaces the earlier news
     * notification. items become the inbox lines, and the text also serves as the inbox summary.
     */
    public final void showNewsNotification(String action, int index, List<String> items)
    {
        String title = context.getResources().getString(ResourceIds.newsNotificationTitle);
        String text = context.getResources().getString(ResourceIds.newsNotificationText);
        NotificationData notificationData = new NotificationData("myspin_notification_channel_news", title,
                text, action, items,
                text);
        postNotification(context, index, notificationData);
    }

}
