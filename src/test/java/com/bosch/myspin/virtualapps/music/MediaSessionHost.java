/*
 * Robolectric shadows that let a MediaSession and its MediaControllers talk inside one test
 * process. The shadows share state only through the three static fields, so one session per test
 * is assumed. Setting the session's callback stores it for the transport-control shadow, which
 * forwards play, pause, stop, skip and play-by-id straight to it on the calling thread. Setting
 * metadata stores it and pushes it to every controller built so far, and a controller built later
 * is given the stored metadata in its constructor. The session must set its callback before any
 * transport command arrives, or the command throws a NullPointerException.
 */
package com.bosch.myspin.virtualapps.music;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * Stand-in for Android's media session service, which Robolectric does not have: it hands a controller's transport
 * commands to the session's callback and the session's metadata to the controllers, as the system does between
 * processes. Use with {@code @Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class,
 * MediaSessionHost.Controls.class})}.
 */
public final class MediaSessionHost {

    /**
     * The callback of the last session that called setCallback; a second session would replace the
     * first one's callback for every controller.
     */
    private static MediaSession.Callback callback;
    /**
     * Kept so that a controller constructed after the session published its metadata still starts
     * with it.
     */
    private static MediaMetadata metadata;
    /**
     * Every controller constructed since the last reset; entries are only removed by reset.
     */
    private static final List<MediaController> controllers = new ArrayList<>();

    private MediaSessionHost() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Resetter
        public static void reset() {
            // Clears the shared static state between tests, so no callback, metadata or controller
            // from one test reaches the next.
            ShadowMediaSession.reset();
            callback = null;
            metadata = null;
            controllers.clear();
        }

        @Implementation
        protected void setCallback(MediaSession.Callback sessionCallback, Handler handler) {
            // The handler is ignored, so callbacks run at once on the thread that sent the
            // command, not on the session's handler.
            callback = sessionCallback;
        }

        @Implementation
        protected void setMetadata(MediaMetadata sessionMetadata) {
            metadata = sessionMetadata;
            // Iterates over a copy, so a controller constructed from inside a metadata callback
            // can join the list without disturbing the loop.
            for (MediaController controller : new ArrayList<>(controllers)) {
                ShadowMediaController shadow = Shadow.extract(controller);
                shadow.setMetadata(sessionMetadata);
                // setMetadata only changes what the controller returns; this call is what notifies
                // the controller's registered callbacks.
                shadow.executeOnMetadataChanged(sessionMetadata);
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController realController;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Registers the real controller so that later setMetadata calls reach it.
            controllers.add(realController);
            // May be null when the session has not published metadata yet.
            setMetadata(metadata);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            callback.onPlay();
        }

        @Implementation
        protected void pause() {
            callback.onPause();
        }

        @Implementation
        protected void stop() {
            callback.onStop();
        }

        @Implementation
        protected void skipToNext() {
            callback.onSkipToNext();
        }

        @Implementation
        protected void skipToPrevious() {
            callback.onSkipToPrevious();
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            callback.onPlayFromMediaId(mediaId, extras);
        }
    }
}
