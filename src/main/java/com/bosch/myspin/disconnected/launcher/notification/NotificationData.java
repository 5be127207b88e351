/*
 * Holds the values NotificationHelper reads to build one notification. The constructors form a
 * chain: each calls the next shorter one and then sets one more field, and package-private getters
 * return the values. The icon and color start as shared resource defaults, and every other field
 * starts as null unless a constructor sets it.
 */
package com.bosch.myspin.disconnected.launcher.notification;

import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.DrawableIds;

import java.util.List;

/**
 * Data of a notification to be posted.
 */
class NotificationData
{
    private String channelId;
    private String title;
    private String text;
    private String subText;
    private String summary;
    /**
     * Default small-icon drawable id; none of the constructors changes it, so each instance starts
     * with this icon.
     */
    private int iconResId = DrawableIds.notificationIcon;
    /**
     * Color resource id, not a color value; NotificationHelper resolves it through Resources
     * before handing it to the builder.
     */
    private int colorResId = ColorIds.notificationColor;
    private String action;
    private Class activity;
    /**
     * Lines for the expanded inbox layout; NotificationHelper applies the inbox style only when
     * this list is non-null and has at least one entry.
     */
    private List<String> lines;
    private String summaryText;
    private String bigContentTitle;

    NotificationData()
    {
    }

    NotificationData(String channelId, String title)
    {
        this();
        this.channelId = channelId;
        this.title = title;
    }

    NotificationData(String channelId, String title, String text)
    {
        this(channelId, title);
        this.text = text;
    }

    NotificationData(String channelId, String title, String text, String action)
    {
        this(channelId, title, text);
        this.action = action;
    }

    /**
     * Stores the list itself, so later changes by the caller show up in the notification built
     * from it.
     */
    NotificationData(String channelId, String title, String text, String action, List<String> lines)
    {
        this(channelId, title, text, action);
        this.lines = lines;
    }

    /**
     * Longest constructor; showNewsNotification passes the same string as both text and
     * summaryText.
     */
    NotificationData(String channelId, String title, String text, String action, List<String> lines, String summaryText)
    {
        this(channelId, title, text, action, lines);
        this.summaryText = summaryText;
    }

    String getSummaryText()
    {
        return summaryText;
    }

    String getBigContentTitle()
    {
        return bigContentTitle;
    }

    final Class getActivity()
    {
        return activity;
    }

    String getAction()
    {
        return action;
    }

    String getChannelId()
    {
        return channelId;
    }

    int getColorResId()
    {
        return colorResId;
    }

    List<String> getLines()
    {
        return lines;
    }

    int getIconResId()
    {
        return iconResId;
    }

    String getSummary()
    {
        return summary;
    }

    String getText()
    {
        return text;
    }

    String getTitle()
    {
        return title;
    }

    String getSubText()
    {
        return subText;
    }
}
