/*
 * Keeps one MediaPlayer for its whole life and sends playback commands through the current
 * MediaPlayerState, which the states themselves replace via setState. The player's callbacks
 * arrive here: prepare and completion switch to the prepared state before the client listeners
 * hear of it, and an error sets a failed flag. getState puts released and failed above the state's
 * own status. reset clears the failure and returns to idle, while release is final.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Wraps a {@link MediaPlayer} and keeps its state in a {@link MediaPlayerState}, so that each call is
 * only passed on in a state where the player allows it; a call in another state reports the
 * current status to the info listener instead.
 */
public final class MediaPlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * PREPARED_PLAYBACK_COMPLETED covers both cases, because onPrepared and onCompletion both
     * enter PreparedState.
     */
    public enum PlaybackStatus {
        IDLE, INITIALIZED, PREPARING, PREPARED_PLAYBACK_COMPLETED, STARTED, PAUSED, STOPPED, END, ERROR
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);

        void onPlaybackStatusChanged(PlaybackStatus status);
    }

    /**
     * Made once and never replaced, so after release the controller cannot play again.
     */
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Starts idle, like a fresh MediaPlayer; replaced by reset, by the prepared and completion
     * callbacks, and through setState.
     */
    private MediaPlayerState state = new MediaPlayerState.IdleState(this);
    /**
     * Overrides the state in getState and is never cleared; failed is cleared only by reset.
     */
    private boolean released;
    private boolean failed;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    public MediaPlayerController() {
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
    }

    MediaPlayer getPlayer() {
        return player;
    }

    OnInfoListener getListener() {
        return infoListener;
    }

    void setState(MediaPlayerState state) {
        this.state = state;
    }

    public PlaybackStatus getState() {
        // released wins over failed. After an error, a state that still says STARTED reports ERROR
        // until reset.
        return released ? PlaybackStatus.END : failed ? PlaybackStatus.ERROR : state.getStatus();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void reset() {
        // The player is reset first; then the error flag is dropped and the wrapper returns to
        // idle, matching the player.
        player.reset();
        failed = false;
        state = new MediaPlayerState.IdleState(this);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        // The current state decides whether the player may take a source now.
        state.setDataSource(context, uri);
    }

    public void prepareAsync() {
        // Preparation is asynchronous only; its end arrives through onPrepared.
        state.prepare();
    }

    public void start() {
        state.start();
    }

    public void pause() {
        state.pause();
    }

    public void seekTo(int millis) {
        state.seekTo(millis);
    }

    /**
     * @param immediate stop without reporting a stop that the current state does not allow
     */
    public void stop(boolean immediate) {
        state.stop(immediate);
    }

    public void release() {
        // The state object is left unchanged; released alone makes getState report END and
        // isPlaying false.
        player.release();
        released = true;
    }

    public boolean isPlaying() {
        // The tracked state and the player must both agree; player.isPlaying() is never asked
        // after release, where MediaPlayer would throw.
        return !released && state.getStatus() == PlaybackStatus.STARTED && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Goes straight to the player, with no check of state or release.
        return player.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state switches before the listener runs, so the listener already sees
        // PREPARED_PLAYBACK_COMPLETED.
        state = new MediaPlayerState.PreparedState(this);
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = new MediaPlayerState.PreparedState(this);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The flag is set before the listener is asked; returning false with no listener lets
        // MediaPlayer go on to call onCompletion.
        failed = true;
        return errorListener != null && errorListener.onError(what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // With no listener this returns false, meaning the info was not handled.
        return infoListener != null && infoListener.onInfo(what, extra);
    }
}
