/*
 * Builds and posts the media notification for MusicService by following a MediaControllerCompat
 * attached to the service's session token. start registers the controller callback and takes a
 * first snapshot of metadata and playback state. Each metadata change builds a new notification
 * builder. Each playback change refreshes the time display, actions and style, and moves the
 * service into or out of the foreground. While playing, the service runs in the foreground with
 * notification 412. When not playing it leaves the foreground but keeps posting the same
 * notification. stop pauses playback, detaches the callback and ends the service.
 */
package com.bosch.myspin.virtualapps.music.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.SparseArray;

import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.KeyboardLibException;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.myspinui.WebAppSettings;

/**
 * Notification management.
 * <br/>
 * Manages how the app is showing up in the notification queue.
 * <br/>
 * Manages the app's foreground activity state.
 */
class MediaNotificationManager {

    private final MusicService service;

    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;

    private final NotificationManagerCompat notificationManager;
    private final PendingIntent stopIntent;
    private final SparseArray<PendingIntent> actionIntents = new SparseArray<>();
    private NotificationCompat.Builder notificationBuilder;

    private MediaMetadataCompat metadata;

    private PlaybackStateCompat playbackState;

    private final String channelId;
    private boolean sessionActive;

    MediaNotificationManager(MusicService service) {
        // The channel id is the app name; if it is null, construction fails before any intents or
        // controller are set up.
        channelId = WebAppSettings.getAppName();

        if (channelId == null) {
            throw new KeyboardLibException("MySpinUI.getMusicNotificationChannelId() must not be null");
        }

        this.service = service;
        // sessionActive is still false here, so the controller is created but its callback waits
        // for start.
        updateSessionToken();

        this.notificationManager = NotificationManagerCompat.from(this.service);

        final String packageName = this.service.getPackageName();

        // All intents use request code 100 but different actions, so each yields its own
        // PendingIntent; they are keyed by icon resource so an action can find its intent from the
        // icon it shows.
        this.actionIntents.put(
                DrawableRes.ic_pause,
                PendingIntent.getService(
                        this.service,
                        100,
                        new Intent("com.bosch.myspin.music.PAUSE", null, this.service, MusicService.class).setPackage(packageName),
                        PendingIntent.FLAG_CANCEL_CURRENT
                )
        );
        this.actionIntents.put(
                DrawableRes.ic_play,
                PendingIntent.getService(
                        this.service,
                        100,
                        new Intent("com.bosch.myspin.music.PLAY", null, this.service, MusicService.class).setPackage(packageName),
                        PendingIntent.FLAG_CANCEL_CURRENT
                )
        );
        this.actionIntents.put(
                DrawableRes.ic_previous,
                PendingIntent.getService(
                        this.service,
                        100,
                        new Intent("com.bosch.myspin.music.PREV", null, this.service, MusicService.class).setPackage(packageName),
                        PendingIntent.FLAG_CANCEL_CURRENT
                )
        );
        this.actionIntents.put(
                DrawableRes.ic_next,
                PendingIntent.getService(
                        this.service,
                        100,
                        new Intent("com.bosch.myspin.music.NEXT", null, this.service, MusicService.class).setPackage(packageName),
                        PendingIntent.FLAG_CANCEL_CURRENT
                )
        );
        // Sent when the notification is dismissed or its cancel button is pressed, asking the
        // service to stop.
        this.stopIntent = PendingIntent.getService(
                this.service,
                100,
                new Intent("com.bosch.myspin.music.STOP", null, this.service, MusicService.class).setPackage(packageName),
                PendingIntent.FLAG_CANCEL_CURRENT
        );
    }

    private NotificationCompat.Action createPlayPauseAction() {
        final String label;
        final int iconId;

        // Assumes playbackState is non-null; it is only reached through updatePlaybackState after
        // that check.
        if (this.playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = this.service.getString(StringRes.action_pause);
            iconId = DrawableRes.ic_pause;
        } else {
            label = this.service.getString(StringRes.action_play);
            iconId = DrawableRes.ic_play;
        }

        return new NotificationCompat.Action(iconId, label, this.actionIntents.get(iconId));
    }

    /**
     * A metadata change rebuilds the whole notification, while a playback change only refreshes
     * the state-dependent parts on the existing builder.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaNotificationManager.this.metadata = metadata;
            MediaNotificationManager.this.updateMetadata();
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            playbackState = state;
            updatePlaybackState();
        }

        @Override
        public void onSessionDestroyed() {
            // A destroyed session may come back with a new token, so the controller is rebuilt if
            // the token differs.
            MediaNotificationManager.this.updateSessionToken();
        }

    };


    void start() {
        // Prevents registering the callback twice.
        if (sessionActive) {
            return;
        }

        mediaController.registerCallback(controllerCallback);
        // The callback only reports later changes, so the current values are read here; if either
        // is null, nothing is shown until callbacks supply both.
        metadata = mediaController.getMetadata();
        playbackState = mediaController.getPlaybackState();

        sessionActive = true;

        updateMetadata();
    }

    void stop() {
        // Cleared first so that any later callback only removes the foreground notification.
        sessionActive = false;

        if (null != mediaController) {
            mediaController.getTransportControls().pause();
            mediaController.unregisterCallback(controllerCallback);
        }

        // Removes the notification as it leaves the foreground, then ends the service.
        service.stopForeground(true);
        service.stopSelf();
    }

    private void updateMetadata() {
        if (null == metadata || null == playbackState) {
            return;
        }

        // A fresh builder per metadata change, so nothing from the previous track's notification
        // carries over.
        notificationBuilder = new NotificationCompat.Builder(service, channelId);

        final MediaDescriptionCompat description = metadata.getDescription();

        notificationBuilder.setSmallIcon(DrawableRes.ic_notification);
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationBuilder.setContentTitle(description.getTitle());
        notificationBuilder.setColor(Color.BLACK);
        notificationBuilder.setContentText(description.getSubtitle());
        notificationBuilder.setDeleteIntent(stopIntent);
        notificationBuilder.setLargeIcon(description.getIconBitmap());

        updatePlaybackState();
    }

    /**
     * Updates the android {@link Notification} for the app based on the playback state
     */
    private void updatePlaybackState() {
        // Without a state, or after stop, the notification is removed rather than updated.
        if (null == playbackState || !sessionActive) {
            service.stopForeground(true);
            return;
        }
        if (null == notificationBuilder) {
            Log.w("MS-MP:Notif.Manager", "updateNotificationPlaybackState. there is no notificationBuilder. Ignoring request to update state!");
            return;
        }

        final boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;

        if (playbackState.getPosition() >= 0) {
            // Setting "when" to now minus the position makes the chronometer show the playback
            // position; for example, a position of 30000 ms sets it 30 s back, so it reads 0:30.
            notificationBuilder.setWhen(System.currentTimeMillis() - playbackState.getPosition());
            notificationBuilder.setShowWhen(isPlaying);
            notificationBuilder.setUsesChronometer(isPlaying);
        } else {
            notificationBuilder.setWhen(0);
            notificationBuilder.setShowWhen(false);
            notificationBuilder.setUsesChronometer(false);
        }

        final int numActions = addActions();

        final MediaStyle notificationStyle = new MediaStyle();
        // numActions is the index of play/pause, so only that button appears in the compact view.
        notificationStyle.setShowActionsInCompactView(numActions);
        notificationStyle.setCancelButtonIntent(stopIntent);
        notificationStyle.setMediaSession(sessionToken);
        notificationBuilder.setStyle(notificationStyle);
        // Ongoing only while playing, so a paused notification can be swiped away, which fires
        // stopIntent.
        notificationBuilder.setOngoing(isPlaying);

        if (isPlaying) {
            service.startForeground(412, notificationBuilder.build());
        } else {
            // Leaves the foreground but keeps the notification, re-posting it under the same id
            // 412 with the paused state.
            service.stopForeground(false);
            notificationManager.notify(412, notificationBuilder.build());
        }
    }

    /**
     * Updates the app's notification actions based on playback status. <br/>
     * <p>
     * Adds {@link DrawableRes#ic_previous} (previous)
     * <p>
     * Adds {@link DrawableRes#ic_next} (next)
     * <p>
     * Adds (toggle {@link DrawableRes#ic_pause} and {@link DrawableRes#ic_play})
     *
     * @return the index of the play/pause action, or -1 if there is no notification builder
     */
    private int addActions() {
        if (null == notificationBuilder) {
            return -1;
        }
        // The builder is reused on each state change, so old actions are cleared to keep them from
        // piling up.
        notificationBuilder.mActions.clear();
        int numActions = 0;

        // Previous and next appear only when the state allows them; play/pause is always added, so
        // it sits at index 1 when previous is present and 0 otherwise.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            notificationBuilder.addAction(DrawableRes.ic_previous, service.getString(StringRes.action_previous), actionIntents.get(DrawableRes.ic_previous));
            ++numActions;
        }

        notificationBuilder.addAction(createPlayPauseAction());

        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(DrawableRes.ic_next, service.getString(StringRes.action_next), actionIntents.get(DrawableRes.ic_next));
        }

        return numActions;
    }

    private void updateSessionToken() {
        final MediaSessionCompat.Token freshToken = service.getSessionToken();
        // The first call always builds a controller because no token is set yet; later calls
        // rebuild only when the token changed.
        if (null == sessionToken || !sessionToken.equals(freshToken)) {
            if (null != mediaController) {
                mediaController.unregisterCallback(controllerCallback);
            }
            sessionToken = freshToken;
            try {
                mediaController = new MediaControllerCompat(service.getApplicationContext(), sessionToken);
                // Only while a session is active is the callback registered on the new controller.
                if (sessionActive) {
                    mediaController.registerCallback(controllerCallback);
                }
            } catch (RemoteException | IllegalStateException e) {
                Log.e("MS-MP:Notif.Manager", "Session Token was null! Can't setup the media session controller.", e);
                // Without a controller the notification cannot follow the session, so the service
                // is stopped.
                stop();
            }
        }
    }
}
