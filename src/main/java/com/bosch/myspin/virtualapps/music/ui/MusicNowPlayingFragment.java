/*
 * Extends the driving view into a full now playing screen with a header, album art, and a seek bar
 * showing elapsed and total time. While the session plays, a single-thread scheduler posts a
 * progress refresh to a Handler every 500 ms, and updateProgress extrapolates the position from
 * the last one reported. Seek bar callbacks stop the refresh during a drag and seek the session on
 * release; focus-control key events drive long-press seeking. onResume creates the scheduler
 * before the inherited binding so the first playback state can start the refresh. onPause shuts
 * the scheduler down and restores the server feature flag that onResume turned off.
 */
package com.bosch.myspin.virtualapps.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintSet;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.ArtworkLoader;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.FocusEventListener;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.SeekBarCallbacks;
import com.bosch.myspin.keyboardlib.MediaUtils;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.SeekBarChangeListener;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.keyboardlib.WeakSeekBarListener;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.music.ui.customviews.NowPlayingSeekBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This fragment shows the NOW_PLAYING view.
 */
public class MusicNowPlayingFragment extends MusicDrivingFragment implements FocusEventListener, SeekBarCallbacks {

    /** The current playback state. */
    private PlaybackStateCompat playbackState;

    /** The callback to notify actions into the surrounding containing activity. */
    protected MusicScreen actionCallback;

    /** The seek bar showing the progress. */
    private NowPlayingSeekBar seekBar;

    /**
     * Filled by ArtworkLoader from the metadata's icon URI.
     */
    private ImageView albumArtView;

    /** Textview showing the current progress. */
    private TextView elapsedView;

    /** Textview showing the maximum time of the current media. */
    private TextView durationView;

    /** Task handling the refresh cycle of the progress. */
    private ScheduledFuture<?> progressTask;

    /**
     * Created in each onResume and shut down in each onPause. Progress updates are scheduled only
     * while it is not shut down.
     */
    private ScheduledExecutorService progressExecutor;

    /**
     * Bound to the looper of the thread that constructs the fragment. Progress ticks are posted
     * here so views are not touched from the executor thread.
     */
    private final Handler handler = new Handler();

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reads playbackState when run, not when posted, so it always uses the latest state.
            updateProgress(playbackState);
        }
    };

    /**
     * Header view added in onCreateView; clicking it hides now playing.
     */
    private View topView;

    /**
     * True between a key down that started long-press seeking and its key up. Only while it is
     * true are ACTION_UP events routed to handleSeekKeyUp.
     */
    private boolean seeking = false;

    private void highlightFocusedControl() {
        // The header is made focusable, focused and shown pressed only while focus control is
        // active.
        if (baseActivity.isFocusControlActive()) {
            topView.setFocusable(true);
            topView.requestFocus();
            topView.setPressed(true);
        }
    }

    private boolean handleSeekKeyDown(MySpinFocusControlEvent focusEvent) {
        int keyCode = focusEvent.getKeyCode();
        switch (keyCode) {
            // keys seeking backwards
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case 1000:
            case 1002: {
                // Backward seeking starts only if the previous button is enabled, which
                // updateButtons ties to metadata being present. The key is consumed either way.
                if (previousButton.isEnabled()) {
                    seeking = true;
                    seekBar.startLongPressHandling(-1);
                }
                return true;
            }

            // keys seeking forwards
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case 1001:
            case 1003: {
                // Forward seeking likewise needs the next button enabled, and the key is consumed
                // even when it is not.
                if (nextButton.isEnabled()) {
                    seeking = true;
                    seekBar.startLongPressHandling(1);
                }
                return true;
            }

            default:
                // Other keys are left to the inherited handling.
                return false;
        }
    }

    private boolean handleSeekKeyUp(MySpinFocusControlEvent focusEvent) {
        int keyCode = focusEvent.getKeyCode();
        switch (keyCode) {
            // keys seeking backwards
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case 1000:
            case 1002: {
                // Clears the matching button's pressed look, then stops long-press seeking
                // whatever the button's state.
                if (previousButton.isEnabled()) {
                    previousButton.setPressed(false);
                }
                seekBar.stopLongPressHandling();
                seeking = false;
                return true;
            }

            // keys seeking forwards
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case 1001:
            case 1003: {
                if (nextButton.isEnabled()) {
                    nextButton.setPressed(false);
                }
                seekBar.stopLongPressHandling();
                seeking = false;
                return true;
            }

            default:
                return false;
        }
    }

    private void startProgressUpdates() {
        // Cancel (in case it was already running)
        stopProgressUpdates();

        // Nothing is scheduled before onResume creates the executor or after onPause shuts it
        // down.
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            // Run on handler, not directly on the executor thread.
            progressTask = progressExecutor.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            handler.post(progressUpdater);
                        }
                    },
                    100,
                    500,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressTask != null) {
            // cancel(false) lets a running tick finish, and a tick already posted to the handler
            // still runs once.
            progressTask.cancel(false);
        }
    }

    private void updateProgress(PlaybackStateCompat state) {
        // A null state leaves the bar as it is.
        if (state == null) {
            return;
        }
        long currentPosition = state.getPosition();
        // Every state except paused is extrapolated from the last reported position. For example,
        // 60000 ms reported 2000 ms ago at speed 1.0 gives 62000; at speed 2.0 it gives 64000.
        if (state.getState() != PlaybackStateCompat.STATE_PAUSED) {
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position.
            long timeDelta = SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * state.getPlaybackSpeed();
        }

        // The position is narrowed to int milliseconds for the seek bar.
        seekBar.setProgress((int) currentPosition);
    }

    @Override
    public void onPositionChange(final int progressMs) {
        // Updates the elapsed label on every progress change the seek bar reports.
        elapsedView.setText(MediaUtils.formatDuration(progressMs));
    }

    @Override
    protected void updateMetadataVisibility(MediaMetadataCompat metadata) {
        super.updateMetadataVisibility(metadata);
    }

    @Override
    protected void updateMetadata(MediaMetadataCompat metadata) {
        super.updateMetadata(metadata);
        if (metadata == null) {
            // With no metadata there is nothing to show, so the hosting screen is asked to close
            // now playing.
            actionCallback.hideNowPlaying();
        } else {
            try {
                // The duration in milliseconds becomes the seek bar's maximum and the total label.
                // If parsing fails, the maximum is set to 0 and the label is blanked.
                long duration = Long.parseLong(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) + "");
                seekBar.setMax((int) duration);
                durationView.setText(MediaUtils.formatDuration(duration));
            } catch (NumberFormatException e) {
                Log.e("MS-MP:NowPlaying", "Can't read duration from media item.", e);
                seekBar.setMax(0);
                durationView.setText("");
            }
            // Loads artwork from the description's icon URI into the album art view; this needs an
            // attached context.
            ArtworkLoader.loadArtwork(
                    getResources(),
                    metadata.getDescription().getIconUri(),
                    getContext().getContentResolver(),
                    albumArtView);
        }
    }

    @Override
    public boolean onFocusEvent(MySpinFocusControlEvent focusEvent) {
        boolean abortHandling = false;
        // action 1010 starts seeking, the following action 1 stops it
        if (focusEvent.getAction() == 1010) {
            abortHandling = handleSeekKeyDown(focusEvent);
        } else if (seeking && focusEvent.getAction() == KeyEvent.ACTION_UP) {
            abortHandling = handleSeekKeyUp(focusEvent);
        } else if (focusEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && focusEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // A back key down highlights the header under focus control, and the event is still
            // passed on.
            highlightFocusedControl();
        }
        // The event counts as handled if a seek handler consumed it or the inherited handling
        // accepted it.
        return abortHandling || super.onFocusEvent(focusEvent);
    }

    @Override
    protected void updatePlaybackState(PlaybackStateCompat playbackState) {
        // The base call toggles play/pause. This class keeps its own copy of the state, which the
        // progress updater reads.
        super.updatePlaybackState(playbackState);
        this.playbackState = playbackState;
        if (playbackState != null) {
            boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
            // Playing with a known position (>= 0) starts or restarts the ticks. Playing with a
            // negative position changes nothing, and any other state stops the ticks and draws the
            // position once.
            if (isPlaying && playbackState.getPosition() >= 0) {
                startProgressUpdates();
            } else if (playbackState.getState() != PlaybackStateCompat.STATE_PLAYING) {
                stopProgressUpdates();
                updateProgress(playbackState);
            }
        } else {
            // A null state resets the bar to 0.
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onStopPositionChange(final int progressMs) {
        if (mediaController != null) {
            // The bar is released at the chosen position and the player seeks there.
            mediaController.getTransportControls().seekTo(progressMs);
        } else {
            Log.e("MS-MP:NowPlaying", "Can't handle onStopPositionChange(...) because media controller is NULL");
        }
    }

    @Override
    public void onStartPositionChange() {
        // Ticks stop while the user drags so they do not move the thumb. They resume only when
        // updatePlaybackState next sees a playing state.
        stopProgressUpdates();
    }

    @Override
    protected int getButtonColorRes() {
        return ColorRes.MSA_NowPlaying_media_Button;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement MusicScreen; otherwise an error is only logged and
        // actionCallback stays null.
        if (context instanceof MusicScreen) {
            actionCallback = (MusicScreen) context;
        } else {
            Log.e("MS-MP:NowPlaying", context.toString() + " must implement MusicAppActionCallback");
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the header closes now playing. Every other click goes to the driving handling,
        // where the control container toggles playback.
        if (v == topView) {
            actionCallback.hideNowPlaying();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            // Three blocks are added to the base root layout: the header, the seek bar, and full
            // screen content at index 0 so it is drawn beneath the others. The base title is
            // hidden.
            topView = inflater.inflate(LayoutRes.now_playing_top, container, false);
            rootLayout.addView(topView);
            titleView.setVisibility(View.GONE);

            View seekBarComponent = inflater.inflate(LayoutRes.now_playing_seekbar, container, false);
            seekBar = (NowPlayingSeekBar) seekBarComponent.findViewById(ViewIds.seek_bar);
            elapsedView = (TextView) seekBarComponent.findViewById(ViewIds.elapsed_time);
            durationView = (TextView) seekBarComponent.findViewById(ViewIds.duration_time);
            rootLayout.addView(seekBarComponent);

            View fullScreenContent = inflater.inflate(LayoutRes.now_playing_fullscreen_content, container, false);
            albumArtView = (ImageView) fullScreenContent.findViewById(ViewIds.album_art);
            rootLayout.addView(fullScreenContent, 0);

            // sides: 3 = top, 4 = bottom, 6 = start, 7 = end
            ConstraintSet set = new ConstraintSet();
            // The set starts from the current constraints, so only the connections below change.
            set.clone(rootLayout);
            set.connect(topView.getId(), 3, rootLayout.getId(), 3);
            set.connect(topView.getId(), 6, rootLayout.getId(), 6);
            set.connect(topView.getId(), 7, rootLayout.getId(), 7);
            set.setVerticalBias(topView.getId(), 0.0f);
            int minHeight = (int) DisplayUtils.getRowHeight();
            set.constrainMinHeight(topView.getId(), minHeight);
            // -2 is ConstraintSet's WRAP_CONTENT: the header wraps its content, is at least one
            // row high, and is pinned to top, start and end with zero vertical bias.
            set.constrainHeight(topView.getId(), -2);

            set.connect(seekBarComponent.getId(), 4, rootLayout.getId(), 4);
            set.connect(seekBarComponent.getId(), 6, rootLayout.getId(), 6);
            set.connect(seekBarComponent.getId(), 7, rootLayout.getId(), 7);
            // 0 is MATCH_CONSTRAINT, so the seek bar's height follows its constraints; it is
            // pinned to bottom, start and end.
            set.constrainHeight(seekBarComponent.getId(), 0);

            set.connect(fullScreenContent.getId(), 3, rootLayout.getId(), 3);
            set.connect(fullScreenContent.getId(), 6, rootLayout.getId(), 6);
            set.connect(fullScreenContent.getId(), 4, rootLayout.getId(), 4);
            set.connect(fullScreenContent.getId(), 7, rootLayout.getId(), 7);

            set.constrainMinHeight(fullScreenContent.getId(), 0);
            // The full screen content is pinned on all four sides with match-constraint height, so
            // it fills the layout behind the header and seek bar.
            set.constrainHeight(fullScreenContent.getId(), 0);

            // The divider sits between the header's bottom and the seek bar's top, with a bottom
            // margin taken from resources.
            set.connect(divider.getId(), 3, topView.getId(), 4);
            set.connect(divider.getId(), 4, seekBarComponent.getId(), 3);
            set.setMargin(divider.getId(), 4, (int) getResources().getDimension(DimenRes.divider_margin_bottom));
            set.applyTo(rootLayout);

            float scaleFactor = DisplayUtils.getRowHeight();
            // Previous and next are 0.94 rows high; for example, an 80 px row gives 75 px.
            previousButton.getLayoutParams().height = (int) (0.94F * scaleFactor);
            nextButton.getLayoutParams().height = (int) (0.94F * scaleFactor);

            topView.setOnClickListener(this);
            // The seek bar listeners report back to this fragment through SeekBarCallbacks.
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
            seekBar.setOnSeekBarLongPressListener(new WeakSeekBarListener(this));
        }
        return v;
    }

    @Override
    public void onPause() {
        // Restores the server feature flag from the launcher configuration, undoing the false that
        // onResume set.
        ServerSdk.getInstance().setFeatureEnabled(MySpinLauncher.getInstance().getConfiguration().isFeatureEnabled());
        // Shutdown also ends the periodic progress task, because a scheduled executor drops
        // periodic tasks on shutdown by default. onResume creates a new executor.
        progressExecutor.shutdown();
        // An unfinished long press is stopped and the flag reset, so seeking does not carry on
        // while paused.
        if (seekBar.getSeekBarState() == NowPlayingSeekBar.SeekBarState.LONG_PRESSED) {
            seeking = false;
            seekBar.stopLongPressHandling();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Created before super.onResume, because the binding it triggers can call
        // startProgressUpdates, which schedules nothing without a live executor.
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        super.onResume();
        ServerSdk.getInstance().setFeatureEnabled(false);
    }

    @Override
    public void onReachEnd() {
        if (mediaController != null) {
            // Reaching the end of the bar skips to the next track.
            mediaController.getTransportControls().skipToNext();
        } else {
            Log.e("MS-MP:NowPlaying", "Can't handle onReachEnd(...) because media controller is NULL");
        }
    }

    @Override
    protected int getBackgroundResource() {
        return DrawableRes.music_media_controlcontainer_nowplaying_background;
    }

    @Override
    protected void bindMediaController() {
        super.bindMediaController();
        if (mediaController != null) {
            // Draws the position at once; otherwise a playing state would wait 100 ms for its
            // first tick.
            updateProgress(playbackState);
        }
    }

    @Override
    public String getScreenName() {
        return "MusicNowPlaying";
    }
}
