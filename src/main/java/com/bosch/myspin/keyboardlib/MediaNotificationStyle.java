/*
 * Supplies a media-style notification that uses the platform Notification.MediaStyle on API 21 and
 * above and builds its own RemoteViews below that. On newer systems b attaches the platform style
 * with the compact actions and session token, and g and h return null. On older systems g and h
 * build collapsed and expanded views from the items in a.b and the optional delete intent. The
 * setters only store state that is read when the notification is built.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

public class MediaNotificationStyle extends android.support.v4.app.w.f
{
    /**
     * Set only below API 21, see setOngoing. When true, the older layouts show the keyIdSecondary
     * view wired to deleteIntent.
     */
    boolean ongoing;
    PendingIntent deleteIntent;
    int[] compactActions;
    MediaSessionCompat.Token sessionToken;
    
    public MediaNotificationStyle() {
        this.compactActions = null;
    }
    
    /**
     * Builds one button view from an action. It always sets the icon, sets the click intent only
     * when the action has one, and sets the content description only on API 15 and above.
     */
    private RemoteViews buildActionView(final android.support.v4.app.w.a action) {
        final boolean noIntent = action.a() == null;
        final RemoteViews remoteViews = new RemoteViews(a.a.getPackageName(), NotificationLayouts.baseLayout);
        remoteViews.setImageViewResource(KeyViewIds.keyIdPrimary, action.e());
        if (!noIntent) {
            remoteViews.setOnClickPendingIntent(KeyViewIds.keyIdPrimary, action.a());
        }
        if (Build.VERSION.SDK_INT >= 15) {
            remoteViews.setContentDescription(KeyViewIds.keyIdPrimary, action.i());
        }
        return remoteViews;
    }
    
    @Override
    public void b(final android.support.v4.app.v accessor) {
        if (Build.VERSION.SDK_INT >= 21) {
            final Notification.Builder builder = accessor.a();
            final Notification.MediaStyle mediaStyle = new Notification.MediaStyle();
            this.applyStyle(mediaStyle);
            builder.setStyle(mediaStyle);
        }
        else if (this.ongoing) {
            accessor.a().setOngoing(true);
        }
    }
    
    @Override
    public RemoteViews g(final android.support.v4.app.v accessor) {
        if (Build.VERSION.SDK_INT >= 21) {
            return null;
        }
        return this.buildCollapsedView();
    }
    
    @Override
    public RemoteViews h(final android.support.v4.app.v accessor) {
        if (Build.VERSION.SDK_INT >= 21) {
            return null;
        }
        return this.buildExpandedView();
    }
    
    Notification.MediaStyle applyStyle(final Notification.MediaStyle mediaStyle) {
        if (this.compactActions != null) {
            mediaStyle.setShowActionsInCompactView(this.compactActions);
        }
        if (this.sessionToken != null) {
            mediaStyle.setMediaSession((MediaSession.Token)this.sessionToken.f());
        }
        return mediaStyle;
    }
    
    RemoteViews buildCollapsedView() {
        // At most five actions are shown. Up to three use the small collapsed layout, and four or
        // five use the large one.
        final int min = Math.min(a.b.size(), 5);
        final RemoteViews views = this.c(false, this.getCollapsedLayout(min), false);
        views.removeAllViews(KeyViewIds.keyIdQuaternary);
        if (min > 0) {
            for (int i = 0; i < min; ++i) {
                final RemoteViews buildActionView = this.buildActionView(a.b.get(i));
                views.addView(KeyViewIds.keyIdQuaternary, buildActionView);
            }
        }
        if (this.ongoing) {
            // 0 and 8 are View.VISIBLE and View.GONE, and the alpha comes from an integer
            // resource.
            views.setViewVisibility(KeyViewIds.keyIdSecondary, 0);
            views.setInt(KeyViewIds.keyIdSecondary, "setAlpha", a.a.getResources().getInteger(IntegerIds.alpha));
            views.setOnClickPendingIntent(KeyViewIds.keyIdSecondary, this.deleteIntent);
        }
        else {
            views.setViewVisibility(KeyViewIds.keyIdSecondary, 8);
        }
        return views;
    }
    
    RemoteViews buildExpandedView() {
        final RemoteViews views = this.c(false, this.getExpandedLayout(), true);
        final int size = a.b.size();
        int min;
        // The expanded view shows the actions whose indexes are listed in compactActions, capped
        // at three, and none when the array was never set.
        if (this.compactActions == null) {
            min = 0;
        }
        else {
            min = Math.min(this.compactActions.length, 3);
        }
        views.removeAllViews(KeyViewIds.keyIdQuaternary);
        if (min > 0) {
            for (int i = 0; i < min; ++i) {
                // Checks the loop position against the action count. With two actions and
                // compactActions {0, 1, 2}, the third pass throws "action 2 out of bounds (max
                // 1)".
                if (i >= size) {
                    throw new IllegalArgumentException(String.format("setShowActionsInCompactView: action %d out of bounds (max %d)", i, size - 1));
                }
                final RemoteViews buildActionView = this.buildActionView(a.b.get(this.compactActions[i]));
                views.addView(KeyViewIds.keyIdQuaternary, buildActionView);
            }
        }
        // Ongoing hides keyIdTertiary and shows keyIdSecondary with the delete intent. Otherwise
        // the two views swap visibility.
        if (this.ongoing) {
            views.setViewVisibility(KeyViewIds.keyIdTertiary, 8);
            views.setViewVisibility(KeyViewIds.keyIdSecondary, 0);
            views.setOnClickPendingIntent(KeyViewIds.keyIdSecondary, this.deleteIntent);
            views.setInt(KeyViewIds.keyIdSecondary, "setAlpha", a.a.getResources().getInteger(IntegerIds.alpha));
        }
        else {
            views.setViewVisibility(KeyViewIds.keyIdTertiary, 0);
            views.setViewVisibility(KeyViewIds.keyIdSecondary, 8);
        }
        return views;
    }
    
    int getCollapsedLayout(final int n) {
        if (n <= 3) {
            return NotificationLayouts.collapsedSmall;
        }
        return NotificationLayouts.collapsedLarge;
    }
    
    int getExpandedLayout() {
        return NotificationLayouts.expanded;
    }
    
    public MediaNotificationStyle setDeleteIntent(final PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
        return this;
    }
    
    public MediaNotificationStyle setMediaSession(final MediaSessionCompat.Token sessionToken) {
        this.sessionToken = sessionToken;
        return this;
    }
    
    public MediaNotificationStyle setShowActionsInCompactView(final int... compactActions) {
        this.compactActions = compactActions;
        return this;
    }
    
    public MediaNotificationStyle setOngoing(final boolean ongoing) {
        // On API 21 and above the flag is not stored; those versions build no custom views, and b
        // does not read it there.
        if (Build.VERSION.SDK_INT < 21) {
            this.ongoing = ongoing;
        }
        return this;
    }
}
