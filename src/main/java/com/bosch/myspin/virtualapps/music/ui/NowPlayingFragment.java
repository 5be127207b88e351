/*
 * Shows the track currently playing in the activity's media session and turns taps, album-art
 * swipes and seek-bar drags into transport-control calls. onResume creates a fresh single-thread
 * scheduler and connects to the controller. It registers a ControllerCallback that routes session
 * changes into updateMetadata and updatePlaybackState. onPause unregisters that callback and shuts
 * the scheduler down. While the state is playing, the scheduler ticks every 500 ms and posts
 * updateProgress through the handler, which estimates the position from the last reported
 * position, its timestamp and the playback speed. Shuffle and favorite are custom actions found by
 * action string in the playback state.
 */
package com.bosch.myspin.virtualapps.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.SeekBarCallbacks;
import com.bosch.myspin.keyboardlib.MediaUtils;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.ArtworkLoader;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.keyboardlib.SeekBarChangeListener;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.common.ui.CheckableTintableImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This is a fragment for a currently playing song providing all
 * corresponding controls.
 */
public class NowPlayingFragment extends Fragment implements View.OnClickListener, SeekBarCallbacks {
    /**
     * Logging tag for the current Class
     */
    private static final String TAG = "MS-MP:NowPlayingFrag";

    /**
     * Seek threshold scale
     */
    private static final float SEEK_THRESHOLD_SCALE = 200.0f;

    /**
     * Maximum vertical distance of a horizontal swipe
     */
    private static final float SWIPE_MAX_OFF_PATH = 250.0f;

    /**
     * Minimum horizontal distance of a swipe
     */
    private static final float SWIPE_MIN_DISTANCE = 120.0f;

    /**
     * Callback to the hosting activity
     */
    protected MusicScreen actionCallback;

    /**
     * Layout direction.
     */
    protected boolean isRtl = false;

    /**
     * Seek bar of the media player
     */
    private SeekBar seekBar;

    /**
     * Cover image
     */
    private ImageView albumArt;

    /**
     * Play/pause button
     */
    private CheckableTintableImageView playPauseButton;

    /**
     * Title
     */
    private TextView titleText;

    /**
     * Artist
     */
    private TextView artistText;

    /**
     * Position of the current track from the start
     */
    private TextView positionText;

    /**
     * Duration
     */
    private TextView durationText;

    /**
     * Close button
     */
    private ImageView closeButton;

    /**
     * Next
     */
    private ImageView nextButton;

    /**
     * Previous button
     */
    private ImageView previousButton;

    /**
     * Shuffle
     */
    private CheckableTintableImageView shuffleButton;

    /**
     * Favorite
     */
    private CheckableTintableImageView favoriteButton;

    /**
     * Media controller
     */
    protected MediaControllerCompat mediaController;

    /**
     * Media state
     */
    protected PlaybackStateCompat playbackState;

    /**
     * Stays true unless onCreateView finds a queue with at most one item. When false, the shuffle
     * button is disabled, dimmed to 0.4 alpha and left out of the focus links, and
     * updatePlaybackState stops syncing its checked state.
     */
    private boolean hasMultipleItems = true;

    /**
     * Callback
     */
    private ControllerCallback controllerCallback;

    /**
     * Created anew by every initMediaController call and shut down in onPause, so
     * startProgressUpdates depends on initMediaController having run during the current resume.
     */
    private ScheduledExecutorService executor;
    /**
     * Set when a playback state carries the favorite action's extras, and cleared once a favorite
     * tap sends the action. A second tap is therefore ignored until the session reports a state
     * with those extras again.
     */
    private volatile boolean favoriteReady;
    /**
     * Handle of the repeating tick, kept so stopProgressUpdates can cancel it before another one
     * is scheduled.
     */
    private ScheduledFuture<?> progressTask;
    /**
     * Bound to the looper of the thread that constructs the fragment; scheduler ticks are posted
     * through it so that views are only touched on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * One shared runnable, posted on every scheduler tick.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Listens to finger gestures on the album art in order to handle the swipe gesture to skip forward/backward
     * between songs.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getActivity(),
            new GestureDetector.SimpleOnGestureListener() {

                // Returning true claims the gesture at its down event; otherwise the album art
                // would not receive the rest of the touch stream and onFling would never be
                // reached.
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                // Example: a fling from x=400 to x=250 with 30 px vertical drift and velocityX of
                // -900 passes the drift limit (30 ≤ 250) and the speed limit (900 > 200), and
                // 400-250=150 exceeds 120, so it skips to the next track. A drift over 250 px, a
                // slow fling, or horizontal travel of 120 px or less returns false.
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                        return false;
                    }
                    // SEEK_THRESHOLD_SCALE serves here as the minimum horizontal velocity,
                    // compared against the detector's pixels-per-second value regardless of
                    // direction.
                    if (Math.abs(velocityX) > SEEK_THRESHOLD_SCALE) {
                        if (mediaController != null && mediaController.getTransportControls() != null) {
                            // right to left swipe skips forward, left to right swipe skips backward
                            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                                mediaController.getTransportControls().skipToNext();
                                return true;
                            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                                mediaController.getTransportControls().skipToPrevious();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

    /**
     * Linear scan that returns the first custom action whose action string equals the given one,
     * or null when the state, its action list or a match is absent. The action argument must be
     * non-null, since equals is called on it.
     */
    public static PlaybackStateCompat.CustomAction findCustomAction(String action, PlaybackStateCompat stateCompat) {
        if (stateCompat == null || stateCompat.getCustomActions() == null) {
            return null;
        }
        for (PlaybackStateCompat.CustomAction customAction : stateCompat.getCustomActions()) {
            if (action.equals(customAction.getAction())) {
                return customAction;
            }
        }
        return null;
    }

    /**
     * Class prepares the internals of this fragment and initializes the {@link MediaControllerCompat} which handles
     * the currently playing track in background. Afterwards the interface of the {@link NowPlayingFragment} will
     * adjust automatically.
     */
    private void initMediaController() {
        // Created before the activity check so that onPause always has a scheduler to shut down,
        // even when this method returns early.
        executor = Executors.newSingleThreadScheduledExecutor();

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        // The callback is registered before the initial values are read, so changes after this
        // point arrive through it, while the reads below fill the UI without waiting for the first
        // change.
        if (MediaControllerCompat.getMediaController(fragmentActivity) != null) {
            mediaController = MediaControllerCompat.getMediaController(fragmentActivity);
            controllerCallback = new ControllerCallback(this);
            mediaController.registerCallback(controllerCallback);
            playbackState = mediaController.getPlaybackState();
            MediaMetadataCompat initialMetadata = mediaController.getMetadata();
            if (initialMetadata != null) {
                updateMetadata(initialMetadata);
            } else {
                Log.e(TAG, "initMediaController() - Initial metadata == NULL");
            }
            updatePlaybackState(playbackState);
            updateProgress();
        } else {
            // Without a session controller, null metadata asks the host to hide this screen and
            // the null state resets the seek bar and the play button.
            updateMetadata(null);
            updatePlaybackState(null);
        }
    }

    /**
     * Cancels any earlier tick first, so at most one repeating task is active. The first tick runs
     * after 100 ms and then every 500 ms. Nothing is scheduled once the executor is shut down.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        if (!executor.isShutdown()) {
            progressTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    handler.post(progressUpdater);
                }
            }, 100, 500, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressTask != null) {
            // cancel(false) lets a tick that is already running finish, so one posted
            // updateProgress may still run after this call.
            progressTask.cancel(false);
        }
    }

    /**
     * Updates the metadata from the currently selected song in the UI.
     *
     * @param metadata the new metadata (can be null, if no metadata could be retrieved)
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata != null) {
            // Update UI elements with the description of the currently playing track
            titleText.setText(metadata.getDescription().getTitle());
            artistText.setText(metadata.getDescription().getSubtitle());
            try {
                // The duration is in milliseconds and becomes the seek bar's maximum, so every
                // progress value set on the bar is in milliseconds too. The catch leaves the
                // duration text empty and the maximum at 0.
                long duration = Long.parseLong("" + metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
                seekBar.setMax((int) duration);
                durationText.setText(MediaUtils.formatDuration(duration));
            } catch (NumberFormatException e) {
                Log.e(TAG, "Can't read duration from media item.", e);
                durationText.setText("");
                seekBar.setMax(0);
            }
            // Hands the description's icon URI and the content resolver to ArtworkLoader to fill
            // the cover image.
            ArtworkLoader.loadArtwork(getResources(), metadata.getDescription().getIconUri(),
                    getContext().getContentResolver(), albumArt);
        } else {
            Log.e(TAG, "updateMetadata() - media metadata == NULL -> Hide Now Playing");
            actionCallback.hideNowPlaying();
        }
    }

    /**
     * Updates the UI elements according to playback state.
     *
     * @param state new playback state
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        // Stored first so that updateProgress, including the call in the non-playing branch, reads
        // the new state.
        playbackState = state;

        if (state != null) {
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                playPauseButton.setChecked(true);
                // Ticks start only for a non-negative position; the compat library reports an
                // unknown position as -1, which leaves the bar still. Every other state stops the
                // ticks and draws the final position once.
                if (playbackState.getPosition() >= 0) {
                    startProgressUpdates();
                }
            } else {
                playPauseButton.setChecked(false);
                stopProgressUpdates();
                updateProgress();
            }
            PlaybackStateCompat.CustomAction shuffleMode = NowPlayingFragment.findCustomAction
                    ("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE", playbackState);
            // Shuffle's checked state comes from the boolean extra, defaulting to false, and is
            // skipped entirely when the queue has only one item.
            if (shuffleMode != null && shuffleMode.getExtras() != null && hasMultipleItems) {
                shuffleButton.setChecked(shuffleMode.getExtras().getBoolean("com.bosch.myspin.music.EXTRA_SHUFFLE", false));
            }
            PlaybackStateCompat.CustomAction favoriteMode = NowPlayingFragment.findCustomAction
                    ("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_FAVORITE", playbackState);
            if (favoriteMode != null && favoriteMode.getExtras() != null) {
                favoriteButton.setChecked(favoriteMode.getExtras().getBoolean("com.bosch.myspin.music.EXTRA_FAVORITE", false));
                // Re-arms the favorite button so the next tap may send the action again.
                favoriteReady = true;
            }
        } else {

            // A null state only zeroes the bar and unchecks play. The title, artist and artwork
            // are handled by updateMetadata.
            seekBar.setProgress(0);
            playPauseButton.setChecked(false);
        }
    }

    /**
     * Example: in a playing state reported at 30000 ms, 2000 ms ago, at speed 1.0, the bar is set
     * to 30000 + 2000 × 1.0 = 32000. Only the paused state uses the reported position unchanged;
     * every other state is extrapolated.
     */
    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        long currentPosition = playbackState.getPosition();
        if (playbackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
            // The elapsed time since the session's last position update is cast to int before
            // being scaled by the speed.
            int timeDelta = (int) (SystemClock.elapsedRealtime() -
                    playbackState.getLastPositionUpdateTime());
            currentPosition = (long) (currentPosition + timeDelta * playbackState.getPlaybackSpeed());
        }
        // The cast to int matches the int max given to the seek bar in updateMetadata.
        seekBar.setProgress((int) currentPosition);
    }

    @Override
    public void onPositionChange(int position) {
        // While the bar is dragged, only the position text follows it. The seek is sent on release.
        positionText.setText(MediaUtils.formatDuration((long) position));
    }

    /**
     * Sends the released position in milliseconds. Ticks stopped by onStartPositionChange resume
     * only when the session reports a new playing state through the callback.
     */
    @Override
    public void onStopPositionChange(int position) {
        if (mediaController != null) {
            mediaController.getTransportControls().seekTo((long) (position));
        }
    }

    /**
     * Stops the ticks so that updateProgress does not move the bar under the user's finger while
     * it is dragged.
     */
    @Override
    public void onStartPositionChange() {
        stopProgressUpdates();
    }

    /**
     * Requests focus for the play button
     */
    public void focusPlayButton() {
        playPauseButton.requestFocus();
    }

    /**
     * The host must implement MusicScreen; otherwise this only logs and actionCallback stays null.
     * Reading the controller here lets onCreateView check the queue size before onResume runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MusicScreen) {
            actionCallback = (MusicScreen) context;
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity == null) {
                return;
            }
            mediaController = MediaControllerCompat.getMediaController(fragmentActivity);
        } else {
            Log.e(TAG, context.toString()
                    + " must implement MusicAppActionCallback");
        }
    }

    /**
     * Every button is ignored while there is no controller or no transport controls, including the
     * close button.
     */
    @Override
    public void onClick(View v) {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
            if (v == playPauseButton) {
                // The checked state, which updatePlaybackState sets while playing, decides the
                // command: a checked button sends pause, an unchecked one sends play.
                if (playPauseButton.isChecked()) {
                    controls.pause();
                } else {
                    controls.play();
                }
            } else if (v == shuffleButton) {
                // The action is looked up in the controller's current state rather than the cached
                // field, and is sent without extras.
                PlaybackStateCompat.CustomAction shuffle = findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE",
                        mediaController.getPlaybackState());
                if (shuffle != null) {
                    mediaController.getTransportControls().sendCustomAction(shuffle, null);
                }
            } else if (v == favoriteButton) {
                PlaybackStateCompat.CustomAction favorite = findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_FAVORITE", mediaController.getPlaybackState());
                // The favorite action is sent back with its own extras, and further taps are
                // blocked until a new state re-arms favoriteReady.
                if (favoriteReady && favorite != null) {
                    mediaController.getTransportControls().sendCustomAction(favorite, favorite.getExtras());
                    favoriteReady = false;
                }
            } else if (v == nextButton) {
                controls.skipToNext();
            } else if (v == previousButton) {
                controls.skipToPrevious();
            } else if (v == closeButton) {
                actionCallback.hideNowPlaying();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View playPauseRootView = inflater.inflate(LayoutRes.fragment_now_playing, container, false);

        // The RTL flag only affects the left, right and forward focus links wired below.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
        }

        seekBar = (SeekBar) playPauseRootView.findViewById(ViewIds.seek_bar);
        seekBar.setPadding(0, (int) getResources().getDimension(DimenRes.seek_bar_padding), 0,
                (int) getResources().getDimension(DimenRes.seek_bar_padding));
        // Seek-bar events reach this fragment through SeekBarChangeListener, which calls the
        // SeekBarCallbacks methods below.
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        closeButton = (ImageView) playPauseRootView.findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(this);

        nextButton = (ImageView) playPauseRootView.findViewById(ViewIds.next_button);
        previousButton = (ImageView) playPauseRootView.findViewById(ViewIds.previous_button);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);

        playPauseButton = (CheckableTintableImageView) playPauseRootView
                .findViewById(ViewIds.play_pause_button);
        shuffleButton = (CheckableTintableImageView) playPauseRootView
                .findViewById(ViewIds.shuffle_button);
        favoriteButton = (CheckableTintableImageView) playPauseRootView
                .findViewById(ViewIds.favorite_button);
        playPauseButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        titleText = (TextView) playPauseRootView.findViewById(ViewIds.title_text);
        artistText = (TextView) playPauseRootView.findViewById(ViewIds.artist_text);
        positionText = (TextView) playPauseRootView.findViewById(ViewIds.position_text);
        durationText = (TextView) playPauseRootView.findViewById(ViewIds.duration_text);
        albumArt = (ImageView) playPauseRootView.findViewById(ViewIds.album_art);
        // Touches on the cover are consumed whenever the detector reports true, which its onDown
        // does for every touch sequence.
        albumArt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // The three checkable buttons are made square, with both sides equal to the row height.
        int height = (int) DisplayUtils.getRowHeight();

        playPauseButton.getLayoutParams().height = height;
        playPauseButton.getLayoutParams().width = height;

        favoriteButton.getLayoutParams().height = height;
        favoriteButton.getLayoutParams().width = height;

        shuffleButton.getLayoutParams().height = height;
        shuffleButton.getLayoutParams().width = height;

        // The queue is only checked here, so hasMultipleItems keeps the value from view creation
        // even if the queue changes later.
        if(mediaController != null && mediaController.getQueue() != null) {
            hasMultipleItems = mediaController.getQueue().size() > 1;
        }
        shuffleButton.setFocusable(hasMultipleItems);
        shuffleButton.setEnabled(hasMultipleItems);
        shuffleButton.setAlpha(hasMultipleItems ? 1.0f : 0.4f);

        // setting-up focus order
        previousButton.setNextFocusUpId(previousButton.getId());
        // Focus forms two rows: previous, play/pause and next on top, and shuffle and favorite
        // below. Down from the top row goes to shuffle, or to favorite when shuffle is disabled.
        // Links that point at the button itself keep focus from leaving the screen at that edge.
        previousButton.setNextFocusDownId(hasMultipleItems ? shuffleButton.getId() : favoriteButton.getId());
        previousButton.setNextFocusRightId(playPauseButton.getId());
        if (isRtl) {
            // In RTL, left from previous moves to the bottom row and forward follows the reversed
            // order; in LTR, previous holds focus on the left and moves forward to play/pause.
            previousButton.setNextFocusLeftId(hasMultipleItems ? shuffleButton.getId() : favoriteButton.getId());
            previousButton.setNextFocusForwardId(hasMultipleItems ? shuffleButton.getId() : favoriteButton.getId());
        } else {
            previousButton.setNextFocusLeftId(previousButton.getId());
            previousButton.setNextFocusForwardId(playPauseButton.getId());
        }

        playPauseButton.setNextFocusUpId(playPauseButton.getId());
        playPauseButton.setNextFocusDownId(hasMultipleItems ? shuffleButton.getId() : favoriteButton.getId());
        playPauseButton.setNextFocusLeftId(previousButton.getId());
        playPauseButton.setNextFocusRightId(nextButton.getId());
        playPauseButton.setNextFocusForwardId(isRtl ? previousButton.getId() : nextButton.getId());

        nextButton.setNextFocusUpId(nextButton.getId());
        nextButton.setNextFocusDownId(hasMultipleItems ? shuffleButton.getId() : favoriteButton.getId());
        nextButton.setNextFocusLeftId(playPauseButton.getId());
        if (isRtl) {
            // In RTL, next is the row's right edge; in LTR, right and forward continue into the
            // bottom row.
            nextButton.setNextFocusRightId(nextButton.getId());
            nextButton.setNextFocusForwardId(playPauseButton.getId());
        } else {
            nextButton.setNextFocusRightId(hasMultipleItems ? shuffleButton.getId() : favoriteButton.getId());
            nextButton.setNextFocusForwardId(hasMultipleItems ? shuffleButton.getId() : favoriteButton.getId());
        }

        // A disabled shuffle button is not focusable, so it gets no links of its own, and its
        // neighbours skip to favorite instead.
        if (hasMultipleItems) {
            shuffleButton.setNextFocusUpId(playPauseButton.getId());
            shuffleButton.setNextFocusDownId(shuffleButton.getId());
            shuffleButton.setNextFocusForwardId(favoriteButton.getId());
            if (isRtl) {
                shuffleButton.setNextFocusLeftId(favoriteButton.getId());
                shuffleButton.setNextFocusRightId(previousButton.getId());
            } else {
                shuffleButton.setNextFocusLeftId(nextButton.getId());
                shuffleButton.setNextFocusRightId(favoriteButton.getId());
            }
        }

        favoriteButton.setNextFocusUpId(playPauseButton.getId());
        favoriteButton.setNextFocusDownId(favoriteButton.getId());
        // NO_ID gives favorite no explicit forward target, so favorite is the last explicit stop
        // in the forward order.
        favoriteButton.setNextFocusForwardId(View.NO_ID);
        if (isRtl) {
            favoriteButton.setNextFocusLeftId(favoriteButton.getId());
            favoriteButton.setNextFocusRightId(hasMultipleItems ? shuffleButton.getId() : previousButton.getId());
        } else {
            favoriteButton.setNextFocusLeftId(hasMultipleItems ? shuffleButton.getId() : nextButton.getId());
            favoriteButton.setNextFocusRightId(favoriteButton.getId());
        }

        return playPauseRootView;
    }

    @Override
    public void onPause() {
        // Restores the server SDK feature flag to the launcher configuration's value, undoing the
        // false set in onResume.
        ServerSdk.getInstance().setFeatureEnabled(MySpinLauncher.getInstance().getConfiguration().isFeatureEnabled());
        if (mediaController != null && controllerCallback != null) {
            mediaController.unregisterCallback(controllerCallback);
        }

        // After shutdown no new tick is scheduled; the next onResume creates a fresh executor in
        // initMediaController.
        executor.shutdown();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feature stays disabled only while this screen is resumed.
        ServerSdk.getInstance().setFeatureEnabled(false);
        initMediaController();
        // Play/pause receives focus only outside touch mode, so that key navigation starts on it.
        if (!playPauseButton.isInTouchMode()) {
            focusPlayButton();
        }
    }

    @Override
    public void onReachEnd() {
        // Reached through SeekBarCallbacks, and skips to the next track.
        MediaControllerCompat mediaControllerCompat = mediaController;
        if (mediaControllerCompat != null) {
            mediaControllerCompat.getTransportControls().skipToNext();
        }
    }

    /**
     * Holds the fragment weakly so the registered callback does not keep it alive; once the
     * fragment has been collected, every event is dropped.
     */
    private static class ControllerCallback extends MediaControllerCompat.Callback {
        private final WeakReference<NowPlayingFragment> fragmentRef;

        private ControllerCallback(NowPlayingFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().updatePlaybackState(state);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().updateMetadata(metadata);
            }
        }

        @Override
        public void onSessionDestroyed() {
            // Unregisters itself, then resets the UI as if there were no session: the null state
            // clears the bar and the play button, and the null metadata asks the host to hide this
            // screen.
            if (fragmentRef.get() != null) {
                if (fragmentRef.get().mediaController != null) {
                    fragmentRef.get().mediaController.unregisterCallback(this);
                }
                fragmentRef.get().updatePlaybackState(null);
                fragmentRef.get().updateMetadata(null);
            }
        }
    }
}
