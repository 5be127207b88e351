/*
 * Runs a media-browser music player: a MediaSessionCompat receives transport commands, a
 * MusicProvider fills the playback queue and answers browse requests, and a MediaPlayerController
 * plays one song at a time. Commands from the session callback, start intents, player callbacks,
 * audio-focus changes and connection changes all lead into startPlayback, pausePlayback or
 * stopPlayback. Each of these changes playbackState and then republishes the session state through
 * updatePlaybackState. A song starts in two steps: prepareCurrentSong loads it and calls
 * prepareAsync, and only later does onPrepared, through applyAudioFocus, start the player and set
 * PLAYING. queuePosition, shuffleOrder and usingShuffleOrder together locate the current song, so
 * any code that reads the queue must map the position the same way. Several methods that touch the
 * player or playbackState are synchronized on the service.
 */
package com.bosch.myspin.virtualapps.music.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.MediaIdHelper;
import com.bosch.myspin.keyboardlib.MediaPlayerController;
import com.bosch.myspin.keyboardlib.MediaUtils;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.music.datatypes.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Music player service
 */
public class MusicService extends MediaBrowserServiceCompat implements MediaPlayerController.OnErrorListener, MediaPlayerController.OnCompletionListener, MediaPlayerController.OnInfoListener, MediaPlayerController.OnPreparedListener, AudioFocusHandler.FocusListener, MusicProvider.MusicLibraryListener, ServerSdk.ConnectionStateListener {

    /**
     * Supplies queue contents through indexOfSong and answers browse requests; it stays null when
     * storage permission was missing at creation, which onLoadChildren checks for.
     */
    private MusicProvider musicLibrary;
    /**
     * Created in setupMediaSession; state, queue and metadata updates are all published through
     * it, so it must exist before updatePlaybackState runs.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Started from updatePlaybackState when the published state is PLAYING and stopped by the STOP
     * intent.
     */
    private MediaNotificationManager notifier;
    /**
     * Null until ensurePlayer creates it and again after releasePlayer, so readers such as
     * applyAudioFocus and pausePlayback test for null first.
     */
    private MediaPlayerController mediaPlayer;
    /**
     * Reports focus changes back through onAudioFocusChange and onFocusUpdate; its combinedFocus
     * value is what applyAudioFocus decides from.
     */
    private AudioFocusHandler audioFocus;
    /**
     * Read by isPhoneIdle; while null, every guarded session command is rejected because the call
     * state defaults to off-hook.
     */
    private TelephonyManager telephonyManager;

    // Songs of the current playback queue.
    private final List<Song> playingQueue = new ArrayList<>();

    /**
     * Index of the current song: directly into playingQueue, or into shuffleOrder when
     * usingShuffleOrder is true; -1 means no song has been chosen yet.
     */
    private int queuePosition = -1;
    /**
     * Category of the media id the queue was last built from; onLibraryChanged compares incoming
     * ids against it.
     */
    private String currentMediaId;
    /**
     * Set by startPlayback and by a focus gain; applyAudioFocus starts the player only while it is
     * true, and clears it once it has done so or on a full focus loss.
     */
    private boolean resumeOnFocusGain;

    /**
     * Records whether the song being loaded was picked through shuffleOrder, as set in
     * prepareCurrentSong. Right after a forced start it differs from shuffleEnabled, because that
     * start plays queuePosition directly even with shuffle on.
     */
    private boolean usingShuffleOrder;
    /**
     * The user's shuffle setting: toggled by the custom action, read from the play extras and
     * cleared by stopPlayback. It decides whether later non-forced starts go through shuffleOrder.
     */
    private volatile boolean shuffleEnabled;
    /**
     * Cleared when a new song is prepared and set in onPrepared; applyAudioFocus resumes only
     * while it is true, so a song that is still preparing is not started by it.
     */
    private boolean pausedByUser;
    /**
     * Permutation of queue indexes rebuilt by shuffleQueue; it is null until the first non-empty
     * shuffle and is left unchanged when the queue is empty.
     */
    private int[] shuffleOrder;
    /**
     * Set by onLibraryChanged when the current category changed; the next skip sees it in
     * refreshQueueIfNeeded, which rebuilds the queue and clears the flag.
     */
    private volatile boolean mediaIdChanged;

    /**
     * Holds favorite song ids; updatePlaybackState reads it to mark the favorite action, and the
     * toggle action edits it.
     */
    private FavoritesPlaylistManager favorites;

    /**
     * Session state last chosen by this service, as a PlaybackStateCompat constant;
     * updatePlaybackState publishes it and onPlaybackStatusChanged checks the player against it.
     */
    private volatile int playbackState = PlaybackStateCompat.STATE_NONE;

    /**
     * Initialises everything only when external storage may be read; otherwise the service stops
     * at once. setupMediaSession must run before updatePlaybackState, which reads the session's
     * controller, and the first state published here is NONE with an empty queue.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            ServerSdk.getInstance().registerConnectionStateListener(this);

            // Perform service initialisation
            audioFocus = new AudioFocusHandler((AudioManager) getSystemService(Context.AUDIO_SERVICE), this);
            audioFocus.register(this);
            musicLibrary = new MusicProvider(getContentResolver(), this);
            favorites = new FavoritesPlaylistManager(this);
            setupMediaSession();
            notifier = new MediaNotificationManager(this);
            // Publishes an initial state so controllers see the available actions before any
            // command arrives.
            updatePlaybackState(null);
        } else {
            // Without the permission no field is initialised, which is why onDestroy repeats the
            // same check.
            stopSelf();
        }
    }

    /**
     * Releases resources in an order that matters: stopPlayback still writes state and metadata to
     * the session, so it runs before the session is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerSdk.getInstance().unregisterConnectionStateListener(this);

        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Service is being killed, so make sure we release our resources
            stopPlayback(false, null);
            audioFocus.unregister(this);
            mediaSession.release();
            musicLibrary.shutdown();
        }
    }

    /**
     * Translates the pause, play, next and previous start-intent actions into transport-control
     * calls, so they pass through MediaSessionCallback and its phone-call checks. Intents that
     * arrive before the session exists or while it is inactive are dropped, and START_STICKY is
     * returned in every case.
     */
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        if (startIntent != null) {
            String action = startIntent.getAction();
            if (mediaSession == null || !mediaSession.isActive()) return START_STICKY;
            MediaControllerCompat.TransportControls controls = mediaSession.getController().getTransportControls();
            if ("com.bosch.myspin.music.PAUSE".equals(action)) {
                controls.pause();
            } else if ("com.bosch.myspin.music.PLAY".equals(action)) {
                controls.play();
            } else if ("com.bosch.myspin.music.NEXT".equals(action)) {
                controls.skipToNext();
            } else if ("com.bosch.myspin.music.PREV".equals(action)) {
                controls.skipToPrevious();
            } else if ("com.bosch.myspin.music.STOP".equals(action)) {
                // STOP bypasses the session callback, ends playback without an error state and
                // stops the notifier.
                stopPlayback(false, null);
                notifier.stop();
            } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                // Media button intents are handed to the session, which dispatches the key event
                // to its callback.
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }
        return START_STICKY;
    }

    /**
     * Returning null makes the browser framework refuse the connection; accepted clients browse
     * from the fixed root id.
     */
    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName,
                                 int clientUid,
                                 Bundle rootHints) {
        if (!clientPackageName.equals(getPackageName())) {
            // only the own package gets access
            return null;
        }
        return new MediaBrowserServiceCompat.BrowserRoot("__root__", null);
    }

    /**
     * Answers browse requests through the MusicProvider; when the provider is absent or throws, a
     * null result is sent so the client is not left waiting.
     */
    @Override
    public void onLoadChildren(final String parentMediaId, final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (musicLibrary == null) {
            result.sendResult(null);
            return;
        }
        try {
            musicLibrary.loadChildren(this, parentMediaId, result);
        } catch (MusicServiceException e) {
            Log.e("MS-MP:MusicService", "onLoadChildren: Can't provide music.", e);
            result.sendResult(null);
        }
    }

    /**
     * Single-item lookups are delegated the same way, and a MusicServiceException ends in a null
     * result.
     */
    @Override
    public void onLoadItem(String mediaId, MediaBrowserServiceCompat.Result<MediaBrowserCompat.MediaItem> result) {
        try {
            musicLibrary.loadItem(mediaId, result);
        } catch (MusicServiceException e) {
            Log.e("MS-MP:MusicService", "onLoadItem: Can't provide music.", e);
            result.sendResult(null);
        }
    }

    /**
     * Clients that set the API24 workaround flag in their options are served by loadItems; all
     * other requests fall back to the two-argument onLoadChildren.
     */
    @Override
    public void onLoadChildren(String parentId,
                               MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result, Bundle options) {
        if (options.getBoolean("com.bosch.myspin.music.OPTION_API24_WORKAROUND", false)) {
            try {
                musicLibrary.loadItems(parentId, result);
            } catch (MusicServiceException e) {
                Log.e("MS-MP:MusicService", "onLoadChildren: Can't provide music.", e);
                result.sendResult(null);
            }
        } else {
            onLoadChildren(parentId, result);
        }
    }

    /*
     * onError from MediaPlayerController
     */
    @Override
    public boolean onError(final int what, final int extra) {
        // Every branch returns true, telling the player the error was handled. IO and unknown
        // errors end playback in the ERROR state. An unsupported format only skips to the next
        // song through the transport controls, so that skip is still subject to the phone-call
        // check.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.w("MS-MP:MusicService", "onError: media IO Error. Stopping playback. extra: " + extra);
                stopPlayback(true, null);
                return true;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.w("MS-MP:MusicService", "onError: unsupported format. Try to skip to the next song. extra: " + extra);
                mediaSession.getController().getTransportControls().skipToNext();
                return true;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            default:
                Log.w("MS-MP:MusicService", "onError: unknown error. Stopping playback. extra: " + extra);
                stopPlayback(true,null);
                return true;
        }

    }

    /*
     * onCompletion from MediaPlayerController
     */
    @Override
    public void onCompletion() {
        // The media player finished playing the current song, so we go ahead and start the next.
        mediaSession.getController().getTransportControls().skipToNext();
    }

    /**
     * Only cross-checks the player's reported status against playbackState and logs mismatches; it
     * never changes any state. Transitional states such as BUFFERING are not checked.
     */
    @Override
    public synchronized void onPlaybackStatusChanged(MediaPlayerController.PlaybackStatus status) {
        switch (playbackState) {
            case PlaybackStateCompat.STATE_NONE:
                Log.e("MS-MP:MusicService", "Illegal state change on the media player." + status + "  Media player state changed while service-state is NONE.");
                break;
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR:
                if (!(status == MediaPlayerController.PlaybackStatus.END || status == MediaPlayerController.PlaybackStatus.ERROR)) {
                    Log.e("MS-MP:MusicService", "Illegal state change on the media player. " + status + " Media player state is not END OR ERROR while service-state is ERROR or STOPPED.");
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                if (status != MediaPlayerController.PlaybackStatus.PAUSED) {
                    Log.e("MS-MP:MusicService", "Illegal state change on the media player." + status + "  Media player state is not paused while service-state is PAUSED.");
                }
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                if (status != MediaPlayerController.PlaybackStatus.STARTED) {
                    Log.e("MS-MP:MusicService", "Illegal state change on the media player." + status + " Media player state is not started while service-state is PLAYING.");
                }
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                // do nothing
                break;
        }
    }

    /**
     * Pauses and also gives up audio focus, because pausePlayback(true) releases focus.
     */
    @Override
    public void onFocusUpdate() {
        pausePlayback(true);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Info events are not handled.
        return false;
    }

    /*
     * focus change from AudioFocusHandler
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient losses are resolved by applyAudioFocus from the handler's combined focus,
        // while a full loss pauses and releases focus directly. A gain first re-arms
        // resumeOnFocusGain, so a song interrupted by a transient loss can continue.
        switch (focusChange) {
            case AudioFocusHandler.FOCUS_LOSS_TRANSIENT:
            case AudioFocusHandler.FOCUS_LOSS_TRANSIENT_CAN_DUCK:
                applyAudioFocus();
                break;
            case AudioFocusHandler.FOCUS_LOSS:
                pausePlayback(true);
                break;
            case AudioFocusHandler.FOCUS_GAIN:
                resumeOnFocusGain = true;
                applyAudioFocus();
                break;
            default:
                break;

        }
    }

    /*
     * pause, duck or resume playback depending on the current audio focus
     */
    private synchronized void applyAudioFocus() {
        // Without a player there is nothing to pause, duck or resume.
        if (mediaPlayer == null) {
            return;
        }
        // A transient loss pauses only a song that is playing and keeps focus, so a later gain can
        // resume it.
        if (audioFocus.combinedFocus() == AudioFocusHandler.FOCUS_LOSS_TRANSIENT) {
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                pausePlayback(false);
            }
        } else if (audioFocus.combinedFocus() == AudioFocusHandler.FOCUS_LOSS) {
            // A full loss clears resumeOnFocusGain, so a later gain does not restart playback on
            // its own.
            resumeOnFocusGain = false;
            pausePlayback(false);
        } else {
            // Ducking lowers both channels to 30 percent instead of pausing; any other focus state
            // restores full volume.
            if (audioFocus.combinedFocus() == AudioFocusHandler.FOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                mediaPlayer.setVolume(0.3F, 0.3F);
            } else {
                // Restore full volume
                mediaPlayer.setVolume(1.0F, 1.0F);
            }
            // This is also the step that starts a freshly prepared song: onPrepared sets
            // pausedByUser and calls here, and startPlayback has already set resumeOnFocusGain.
            // This is the only place where playbackState becomes PLAYING.
            if (resumeOnFocusGain && pausedByUser) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                resumeOnFocusGain = false;
                playbackState = PlaybackStateCompat.STATE_PLAYING;
            }
        }
        updatePlaybackState(null);
    }

    /**
     * A new connection refreshes the library. A lost connection pauses through the transport
     * controls, and only while the session is active.
     */
    @Override
    public void onConnectionStateChanged(boolean connected) {
        if (connected) {
            if (musicLibrary != null) {
                musicLibrary.updateMusicLibrary();
            }
        } else  {
            if (mediaSession != null && mediaSession.isActive()) {
                mediaSession.getController().getTransportControls().pause();
            }
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Second half of starting a song: marks it as ready and lets applyAudioFocus decide, from the
     * current focus, whether it may start.
     */
    @Override
    public void onPrepared() {
        pausedByUser = true;
        applyAudioFocus();
    }

    /**
     * Library errors are only logged, with the album string as the log message.
     */
    @Override
    public void onError(String album, MusicServiceException e) {
        Log.e("MS-MP:MusicService", album, e);
    }

    /**
     * Does not rebuild the queue at once: when the changed id is the current category, it only
     * sets mediaIdChanged for the next skip. Browsers are told to reload for every non-null id,
     * and null ids are ignored.
     */
    @Override
    public void onLibraryChanged(String mediaId) {
        if (mediaId != null) {
            if (mediaId.equals(currentMediaId)) {
                mediaIdChanged = true;
            }
            notifyChildrenChanged(mediaId);
        }
    }

    /**
     * Receives the session's transport commands. Commands that start or alter playback are refused
     * while a call is active; onPause and onStop are not guarded, so playback can still be halted.
     */
    private final class MediaSessionCallback extends MediaSessionCompat.Callback {

        /**
         * Starts from off-hook, so a missing TelephonyManager counts as a busy line and the
         * command is rejected; only CALL_STATE_IDLE lets commands through.
         */
        private boolean isPhoneIdle() {
            int phoneCallState = TelephonyManager.CALL_STATE_OFFHOOK;
            if(telephonyManager != null) {
                phoneCallState = telephonyManager.getCallState();
            }
            if(phoneCallState != TelephonyManager.CALL_STATE_IDLE) {
                Log.w("MS-MP:MusicService:MSC", "MusicPlayer command rejected because of an active phone call!");
                return false;
            }
            return true;
        }

        /**
         * Reloads the queue after the current media id changed and restores the queue position.
         * If the current song can't be found anymore, the position is moved back by one when
         * skipping forward and is kept at 0 or above.
         */
        private void refreshQueueIfNeeded(boolean forward) {
            // Reads the current song before the queue is cleared, mapping through shuffleOrder
            // when it was used. The value from getArtist is then passed to indexOfSong as the
            // media id to rebuild the queue from.
            if (mediaIdChanged) {
                mediaIdChanged = false;
                int index = usingShuffleOrder ? shuffleOrder[queuePosition] : queuePosition;
                String lastPlayedArtist = playingQueue.get(index).getArtist();
                playingQueue.clear();
                int position = musicLibrary.indexOfSong(lastPlayedArtist, playingQueue);
                // A new shuffle order is drawn for the rebuilt queue.
                shuffleQueue();

                // set position and shuffleOrder
                if (position >= 0) {
                    queuePosition = position;
                } else {
                    // Example: queuePosition 5 with forward true becomes 4, and onSkipToNext then
                    // adds one to land on index 5 of the new queue. From 0, the -1 is clamped back
                    // to 0, so the next skip lands on 1.
                    queuePosition = queuePosition >= 0 && forward ?--queuePosition : queuePosition;
                    queuePosition = queuePosition < 0 ? 0 : queuePosition;
                }
            }
        }

        /**
         * Stops without the error state; stopPlayback still releases audio focus.
         */
        @Override
        public void onStop() {
            stopPlayback(false, null);
        }

        /**
         * Handles the two custom actions published in updatePlaybackState; any other action string
         * falls through the switch with no effect.
         */
        @Override
        public void onCustomAction(final String action, final Bundle extras) {
            if(!isPhoneIdle()) {
                Log.w("MS-MP:MusicService:MSC", "onCustomAction(): rejected because of an active phone call");
                return;
            }

            switch (action) {
                // Toggle the favorite state of the Song.
                case "com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_FAVORITE": {
                    if (extras == null) return;

                    // The favorite target is the current song, mapped through shuffleOrder when it
                    // was used; the extras bundle must be present, but its contents are not read.
                    long songId = playingQueue.get(usingShuffleOrder ? shuffleOrder[queuePosition] : queuePosition).getSongId();

                    if(favorites.isInPlaylist(songId)) {
                        favorites.removeFromPlaylist(songId);
                    } else {
                        favorites.addToPlaylist(songId);
                    }

                    // notify the ui!
                    updatePlaybackState(null);
                    break;
                }
                case "com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE": {
                    // Enabling draws a fresh shuffle order and converts queuePosition into the
                    // slot that holds the same song, so playback does not jump. Example: with
                    // order [2,0,1] and queuePosition 0, the new position is slot 1.
                    shuffleEnabled = !shuffleEnabled;
                    if (shuffleEnabled) {
                        shuffleQueue();
                        // no shuffle order exists while nothing is queued
                        if (shuffleOrder != null) {
                            for (int i = 0; i < shuffleOrder.length; i++) {
                                if (shuffleOrder[i] == queuePosition) {
                                    queuePosition = i;
                                    break;
                                }
                            }
                            usingShuffleOrder = true;
                        }
                    } else if (usingShuffleOrder) {
                        // Disabling converts the slot back: with order [2,0,1], slot 1 maps to
                        // queue index 0. A position that was never shuffled is left as it is.
                        queuePosition = shuffleOrder[queuePosition];
                        usingShuffleOrder = false;
                    }

                    // notify the ui!
                    updatePlaybackState(null);
                    break;
                }
            }
        }

        @Override
        public void onPause() {
            pausePlayback(true);
        }

        /**
         * With an empty queue, the whole song category is loaded and played from the returned
         * position. Otherwise a non-forced start hands a paused or playing song to
         * applyAudioFocus, or prepares the current song when neither applies.
         */
        @Override
        public void onPlay() {
            if(!isPhoneIdle()) {
                Log.w("MS-MP:MusicService:MSC", "onPlay(): rejected because of an active phone call");
                return;
            }

            if (playingQueue.isEmpty()) {
                playingQueue.clear();
                queuePosition = musicLibrary.indexOfSong("__songs__", playingQueue);
                currentMediaId = MediaIdHelper.getCategory("__songs__");
                playQueueFromStart();
            } else {
                startPlayback(false, false);
            }

        }

        /**
         * Replaces the queue with the contents for mediaId and remembers its category for
         * onLibraryChanged. The shuffle flag in the extras replaces the current setting; without
         * extras the setting is kept.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if(!isPhoneIdle()) {
                Log.w("MS-MP:MusicService:MSC", "onPlayFromMediaId(): rejected because of an active phone call");
                return;
            }

            playingQueue.clear();
            queuePosition = musicLibrary.indexOfSong(mediaId, playingQueue);
            currentMediaId = MediaIdHelper.getCategory(mediaId);

            if (extras != null) {
                shuffleEnabled = extras.getBoolean("com.bosch.myspin.music.PLAY_WITH_SHUFFLE");
                if (shuffleEnabled && !playingQueue.isEmpty()) {
                    shuffleQueue();
                    // The search finds the slot holding queuePosition, and reading that slot back
                    // yields the same index. Only when queuePosition is not in the order, such as
                    // -1, does it become shuffleOrder[0], a random song. playQueueFromStart then
                    // draws another order, and its forced start plays this index directly.
                    int shuffleIndex = 0;
                    for (int i = 0; i < shuffleOrder.length; i++) {
                        if (shuffleOrder[i] == queuePosition) {
                            shuffleIndex = i;
                            break;
                        }
                    }
                    queuePosition = shuffleOrder[shuffleIndex];
                }
            }

            playQueueFromStart();
        }

        /**
         * The queue id is used as a plain queue index with a forced start, so shuffle mapping is
         * bypassed. An id outside the queue is caught by the range check in prepareCurrentSong,
         * which stops with an error.
         */
        @Override
        public void onSkipToQueueItem(long queueId) {
            if(!isPhoneIdle()) {
                Log.w("MS-MP:MusicService:MSC", "onSkipToQueueItem(): rejected because of an active phone call");
                return;
            }

            if (playingQueue.isEmpty()) {
                return;
            }
            queuePosition = (int) queueId;
            startPlayback(true, true);
        }

        @Override
        public void onSkipToNext() {
            if(!isPhoneIdle()) {
                Log.w("MS-MP:MusicService:MSC", "onSkipToNext(): rejected because of an active phone call");
                return;
            }

            // Any pending library change is applied first, so the step below counts from the
            // rebuilt queue.
            refreshQueueIfNeeded(true);

            if (playingQueue.isEmpty()) {
                Log.w("MS-MP:MusicService:MSC", "onSkipToNext: Can't skip to next track - playlist is empty.");
                stopPlayback(false, null);
                return;
            }

            // Wraps to the start: with 4 songs, position 3 becomes 0. While shuffle is on, the
            // non-forced start maps the new position through shuffleOrder.
            queuePosition = (queuePosition + 1) % playingQueue.size();
            startPlayback(true, false);
        }

        @Override
        public void onSkipToPrevious() {
            if(!isPhoneIdle()) {
                Log.w("MS-MP:MusicService:MSC", "onSkipToPrevious(): rejected because of an active phone call");
                return;
            }

            if (playingQueue.isEmpty() || mediaPlayer == null) {
                Log.w("MS-MP:MusicService:MSC", "Can't skip to previous track - playlist is empty.");
                stopPlayback(false, null);
                return;
            }
            // More than three seconds into the song, previous restarts it with a seek instead of
            // changing songs.
            if (mediaPlayer.getCurrentPosition() > 3000) {
                mediaSession.getController().getTransportControls().seekTo(0);
                return;
            }
            refreshQueueIfNeeded(false);

            // go to previous queue item and start
            queuePosition = (queuePosition > 0) ? queuePosition - 1 : playingQueue.size()-1;
            // From position 0, the step above wraps to the last song; as with next, a non-forced
            // start is used.
            startPlayback(true, false);
        }

        /**
         * A seek is only forwarded while a song is playing or paused, and the republished state
         * carries the new position.
         */
        @Override
        public synchronized void onSeekTo(long pos) {
            if(!isPhoneIdle()) {
                Log.w("MS-MP:MusicService:MSC", "onSeekTo(): rejected because of an active phone call");
                return;
            }
            if (mediaPlayer != null && (playbackState == PlaybackStateCompat.STATE_PLAYING || playbackState == PlaybackStateCompat.STATE_PAUSED)) {
                mediaPlayer.seekTo((int) pos);
                updatePlaybackState(null);
            }
        }
    }

    /**
     * Builds the action mask that controllers see. Play, play-from-id and stop are always offered;
     * pause and seek only while playing; seek while paused; and skipping only with more than one
     * song. Example: two queued songs, paused, gives play, play-from-id, stop, seek, previous and
     * next.
     */
    private long getAvailableActions() {
        if (playingQueue.isEmpty()) {
            return PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                    | PlaybackStateCompat.ACTION_STOP;
        }
        long actions = PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_STOP;

        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            actions |= PlaybackStateCompat.ACTION_PAUSE
                     | PlaybackStateCompat.ACTION_SEEK_TO;
        }
        if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }
        if (playingQueue.size() > 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                     | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        return actions;
    }

    /**
     * force, or any state other than PAUSED and PLAYING, prepares the current song; skipped
     * becomes prepareCurrentSong's forcePlay, which bypasses shuffleOrder. Otherwise a paused or
     * playing song is handed to applyAudioFocus, but only when requestFocus returned false.
     */
    private void startPlayback(boolean force, boolean skipped) {
        boolean mediaHadFocus = audioFocus.requestFocus();
        // Arms the resume that applyAudioFocus performs once the song is prepared and focus allows
        // it.
        resumeOnFocusGain = true;
        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }
        if ((playbackState != PlaybackStateCompat.STATE_PAUSED &&
             playbackState != PlaybackStateCompat.STATE_PLAYING) ||
             force) {
            prepareCurrentSong(skipped);
        } else if (!mediaHadFocus) {
            applyAudioFocus();
        }
    }

    /**
     * Only PLAYING and NONE move to PAUSED; other states such as STOPPED or ERROR stay as they
     * are. The focus release and the republishing still happen either way, and stopService only
     * controls whether audio focus is released.
     */
    private synchronized void pausePlayback(boolean stopService) {
        if (playbackState == PlaybackStateCompat.STATE_PLAYING ||
            playbackState == PlaybackStateCompat.STATE_NONE) {
            playbackState = PlaybackStateCompat.STATE_PAUSED;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (stopService) {
            audioFocus.releaseFocus();
        }
        updatePlaybackState(null);
    }

    /**
     * releaseFocus chooses between the ERROR and STOPPED states and whether the player stops
     * immediately; focus is released at the end in both cases. The player is released before the
     * state is published, so the published position is -1, and the session metadata is cleared
     * afterwards.
     */
    private void stopPlayback(boolean releaseFocus, String errorMessage) {
        if(releaseFocus) {
            playbackState = PlaybackStateCompat.STATE_ERROR;
        } else {
            playbackState = PlaybackStateCompat.STATE_STOPPED;
        }

        // Stopping playback turns shuffle off.
        shuffleEnabled = false;
        releasePlayer(releaseFocus);
        updatePlaybackState(errorMessage);
        mediaSession.setMetadata(null);
        audioFocus.releaseFocus();
    }

    /**
     * Installs the callback, then hands the session token to the browser service so connected
     * clients can build controllers for this session.
     */
    private void setupMediaSession() {
        mediaSession = new MediaSessionCompat(getApplicationContext(), "MySpin - Music Player");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaSessionCallback());
        setSessionToken(mediaSession.getSessionToken());
    }

    /**
     * Runs after the queue has been rebuilt: it clamps a negative position to 0, draws a shuffle
     * order for the new queue, and publishes the queue items. It then forces a start that plays
     * queuePosition without shuffle mapping.
     */
    private void  playQueueFromStart() {

        if (playingQueue.isEmpty()) {
            return;
        }
        if (queuePosition < 0) {
            Log.w("MS-MP:MusicService:MSC", "onPlayFromMediaId: the provided queue position is illegal. Try to play form 0.");
            queuePosition = 0;
        }
        shuffleQueue();
        List<MediaSessionCompat.QueueItem> queueItems = MediaUtils.toQueueItemsFromTracks(playingQueue);
        mediaSession.setQueue(queueItems);
        startPlayback(true, true);
    }

    /**
     * Loads the song at the current queue position into the player and prepares it.
     *
     * Playback is stopped with an error if the position is invalid or the song
     * can't be loaded.
     *
     * @return true on successful load.
     */
    private  synchronized boolean prepareCurrentSong(boolean forcePlay) {
        try {
            ensurePlayer();
            // The range is checked against the plain queue; a position outside it, such as -1
            // before anything was queued, ends in the ERROR state.
            if(queuePosition < 0 || queuePosition >= playingQueue.size()) {
                Log.e("MS-MP:MusicService", "prepareSongFromQueue: called without having a playingQueue or a valid playback position.");
                stopPlayback(true, null);
                return false;
            }
            mediaPlayer.reset();
            int realPosition = queuePosition;

            // Shuffle mapping applies only to non-forced starts; with forcePlay, queuePosition is
            // used as a plain index.
            if(shuffleEnabled && !forcePlay) {
                realPosition = shuffleOrder[queuePosition];
            }

            // For validating the position we use the usingShuffleOrder boolean.
            this.usingShuffleOrder = shuffleEnabled && !forcePlay;

            mediaPlayer.setDataSource(this, playingQueue.get(realPosition).getContentUri());
            mediaPlayer.prepareAsync();
            // Stays cleared until onPrepared reports the song ready, so applyAudioFocus cannot
            // start the player in the meantime.
            pausedByUser = false;

            // Metadata is published right away, before preparation finishes, using the same index
            // mapping.
            updateMetadata(forcePlay);
        } catch (IOException ex) {
            Log.e("MS-MP:MusicService", "prepareSongFromQueue: Could not load song.", ex);
            stopPlayback(true, null);
            return  false;
        }
        return true;
    }

    /**
     * Rebuilds the whole published state on each call: the action mask, the shuffle toggle with
     * its current setting, the favorite toggle for the current song, and the active queue item. It
     * also adds an error message in ERROR and the playback position.
     */
    private synchronized void updatePlaybackState(String error) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(getAvailableActions());

        // Need to set the stateBuilder-CustomActions in order to handle the custom actions
        // from the MediaController.

        // the ShuffleToggleButton:
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.bosch.myspin.music.EXTRA_SHUFFLE", shuffleEnabled);
        PlaybackStateCompat.CustomAction.Builder actionBuilder = new PlaybackStateCompat.CustomAction.Builder("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE", getString(StringRes.shuffle), DrawableRes.ic_shuffle);
        actionBuilder.setExtras(bundle);
        stateBuilder.addCustomAction(actionBuilder.build());

        // The favorite action appears only once there is a queue and a shuffle order, because the
        // current song is located through them.
        if (!playingQueue.isEmpty() && shuffleOrder != null) {
            bundle = new Bundle();
            long songId = playingQueue.get(usingShuffleOrder ? shuffleOrder[queuePosition] : queuePosition).getSongId();
            bundle.putBoolean("com.bosch.myspin.music.EXTRA_FAVORITE", favorites.isInPlaylist(songId));

            // the FavoriteToggleButton
            actionBuilder = new PlaybackStateCompat.CustomAction.Builder("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_FAVORITE", getString(StringRes.favorite), DrawableRes.ic_favorite);
            actionBuilder.setExtras(bundle);
            stateBuilder.addCustomAction(actionBuilder.build());
        }
        // The active item id is the plain queue index of the current song, however queuePosition
        // is stored.
        if (!usingShuffleOrder || shuffleOrder != null) {
            if (queuePosition >= 0) {
                stateBuilder.setActiveQueueItemId(usingShuffleOrder ? shuffleOrder[queuePosition] : queuePosition);
            }
        }

        if(playbackState == PlaybackStateCompat.STATE_ERROR) {
            stateBuilder.setErrorMessage(PlaybackStateCompat.STATE_ERROR, error);
        }

        // -1 is published when the player is missing or is neither playing nor paused.
        long position = -1;
        if (mediaPlayer != null && (mediaPlayer.isPlaying() ||mediaPlayer.getState() == MediaPlayerController.PlaybackStatus.PAUSED)) {
            position = mediaPlayer.getCurrentPosition();
        }
        stateBuilder.setState(playbackState, position, 1.0F, SystemClock.elapsedRealtime());

        // When the session is already paused, publish an intermediate NONE state first
        // so that the paused state is reported again.
        PlaybackStateCompat currentPlayBackState = mediaSession.getController().getPlaybackState();
        if (currentPlayBackState != null && playbackState == PlaybackStateCompat.STATE_PAUSED) {
            if (currentPlayBackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
                PlaybackStateCompat stateCompat = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, position, 1.0F).build();
                mediaSession.setPlaybackState(stateCompat);
            }
        }

        mediaSession.setPlaybackState(stateBuilder.build());

        // The notifier is started only when PLAYING is being published.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            notifier.start();
        }
    }

    /**
     * Starts from the identity order and swaps each slot with a randomly drawn one. Example for
     * three songs: [0,1,2] with a draw of 2 for slot 0 becomes [2,1,0]. A new Random is created on
     * each call.
     */
    private void shuffleQueue() {
        Random randomizer = new Random();

        if (!playingQueue.isEmpty()) {
            shuffleOrder = new int[playingQueue.size()];
            // initial shuffleOrder
            for (int i = 0; i < shuffleOrder.length; i++) {
                shuffleOrder[i] = i;
            }
            for (int i = 0; i < shuffleOrder.length; i++) {
                int position = Math.abs(randomizer.nextInt()) % shuffleOrder.length;
                int swapIndex = shuffleOrder[i];
                shuffleOrder[i] = shuffleOrder[position];
                shuffleOrder[position] = swapIndex;
            }
        }
    }

    /**
     * immediate is passed to the controller's stop, and the field is nulled so the next
     * ensurePlayer builds a new player with its listeners.
     */
    private synchronized void releasePlayer(boolean immediate) {
        if (mediaPlayer != null) {
            mediaPlayer.stop(immediate);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Creates the player once, with this service as every listener and the music stream type; an
     * existing player is only reset, so prepareCurrentSong always starts from a reset player.
     */
    private synchronized void ensurePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayerController();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setWakeMode(getApplicationContext(), 1);
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * The index mapping must match prepareCurrentSong, so the metadata describes the song being
     * loaded. If the index is outside the queue, get throws before any key is set, and empty
     * metadata is published.
     */
    private void updateMetadata(boolean forcePlay) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        int index = shuffleEnabled && !forcePlay? shuffleOrder[queuePosition] : queuePosition;
        try {
            Song s = playingQueue.get(index);
            // Keys are filled from the Song getters as written: the artist key takes the
            // description and the media id key takes the subtitle.
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, s.getDescription());
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, s.getTitle());
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, s.getDuration());
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, s.getSubtitle());
            // The album art is provided both as URI and as bitmap.
            if (s.getIconUri() != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, s.getIconUri().toString());
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeFile(s.getIconUri().toString()));
            }
            mediaSession.setMetadata(builder.build());
        } catch (IndexOutOfBoundsException e) {
            Log.w("MS-MP:MusicService", "Can't set Metadata into media session. playingQueue-size: " +playingQueue.size()+" current playing song index: "+index, e);
            mediaSession.setMetadata(builder.build());
        }

    }
}
