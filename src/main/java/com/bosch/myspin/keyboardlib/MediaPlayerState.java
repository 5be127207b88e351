/*
 * Runs the playback lifecycle of a controller's player as a set of state objects, each reporting
 * one PlaybackStatus. A state that accepts a call drives owner.getPlayer() and, where the call
 * changes state, installs the next state through owner.setState. A call that a state does not
 * accept falls back to the base method, which leaves player and state unchanged and reports the
 * current status to the listener. The transitions are: Idle to Initialized on setDataSource,
 * Initialized or Stopped to Preparing on prepare, Prepared or Paused to Started on start, Started
 * to Paused on pause, and Prepared, Started or Paused to Stopped on stop.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * internal state of player
 */
abstract class MediaPlayerState {

    /**
     * Controller whose player this state drives and whose current state a transition replaces; the
     * subclass overrides use it without a null check, only the base methods test it.
     */
    protected MediaPlayerController owner;

    /**
     * Private, so only the nested subclasses can call it and the set of states is fixed to this
     * file.
     */
    private MediaPlayerState(MediaPlayerController owner) {
        this.owner = owner;
    }

    /**
     * Status reported to the listener whenever a call is not accepted in this state.
     */
    abstract MediaPlayerController.PlaybackStatus getStatus();

    /**
     * Default for an action the state does not accept: nothing happens to the player and the
     * unchanged status is sent back to the listener, if one is set. The same pattern serves
     * prepare, seekTo, setDataSource and start below.
     */
    public void pause() {
        if (owner != null && owner.getListener() != null) {
            owner.getListener().onPlaybackStatusChanged(getStatus());
        }
    }

    public void prepare() {
        if (owner != null && owner.getListener() != null) {
            owner.getListener().onPlaybackStatusChanged(getStatus());
        }
    }

    public void seekTo(int millis) {
        if (owner != null && owner.getListener() != null) {
            owner.getListener().onPlaybackStatusChanged(getStatus());
        }
    }

    /**
     * This default never throws IOException; only IdleState overrides setDataSource and can pass
     * one up from the player.
     */
    public void setDataSource(Context context, Uri uri) throws IOException {
        if (owner != null && owner.getListener() != null) {
            owner.getListener().onPlaybackStatusChanged(getStatus());
        }
    }

    public void start() {
        if (owner != null && owner.getListener() != null) {
            owner.getListener().onPlaybackStatusChanged(getStatus());
        }
    }

    public void stop(boolean retestLock) {
        if (owner != null && owner.getListener() != null) {
            // With retestLock true a rejected stop stays silent; with false the listener hears the
            // current status as for the other actions.
            if (!retestLock) {
                owner.getListener().onPlaybackStatusChanged(getStatus());
            }
        }
    }

    /**
     * Starting state and the only one that accepts setDataSource.
     */
    static class IdleState extends MediaPlayerState {

        IdleState(MediaPlayerController owner) {
            super(owner);
        }

        @Override
        protected MediaPlayerController.PlaybackStatus getStatus() {
            return MediaPlayerController.PlaybackStatus.IDLE;
        }

        @Override
        public void setDataSource(Context context, Uri uri) throws IOException {
            // The data source is set before the state changes, so if the player throws IOException
            // the state stays Idle.
            owner.getPlayer().setDataSource(context, uri);
            owner.setState(new InitializedState(owner));
        }
    }

    private static class InitializedState extends MediaPlayerState {
        private InitializedState(MediaPlayerController owner) {
            super(owner);
        }

        @Override
        protected MediaPlayerController.PlaybackStatus getStatus() {
            return MediaPlayerController.PlaybackStatus.INITIALIZED;
        }

        /**
         * Preparation is asynchronous; the state stays Preparing after this call returns.
         */
        @Override
        public void prepare() {
            owner.getPlayer().prepareAsync();
            owner.setState(new PreparingState(owner));
        }
    }

    private static class PausedState extends MediaPlayerState {
        private PausedState(MediaPlayerController owner) {
            super(owner);
        }

        @Override
        protected MediaPlayerController.PlaybackStatus getStatus() {
            return MediaPlayerController.PlaybackStatus.PAUSED;
        }

        /**
         * Already paused, so the player is paused again with no state change and no listener call.
         */
        @Override
        public void pause() {
            owner.getPlayer().pause();
        }

        @Override
        public void seekTo(int millis) {
            owner.getPlayer().seekTo(millis);
        }

        @Override
        public void start() {
            // The state is switched to Started before the player is started, the reverse order of
            // PreparedState.start.
            owner.setState(new StartedState(owner));
            owner.getPlayer().start();
        }

        @Override
        public void stop(boolean retestLock) {
            owner.getPlayer().stop();
            owner.setState(new StoppedState(owner));
        }
    }

    static class PreparedState extends MediaPlayerState {
        PreparedState(MediaPlayerController owner) {
            super(owner);
        }

        @Override
        protected MediaPlayerController.PlaybackStatus getStatus() {
            // Prepared and playback-completed share this one status value.
            return MediaPlayerController.PlaybackStatus.PREPARED_PLAYBACK_COMPLETED;
        }

        @Override
        public void seekTo(int millis) {
            owner.getPlayer().seekTo(millis);
        }

        @Override
        public void start() {
            owner.getPlayer().start();
            owner.setState(new StartedState(owner));
        }

        @Override
        public void stop(boolean retestLock) {
            owner.getPlayer().stop();
            owner.setState(new StoppedState(owner));
        }
    }

    /**
     * Overrides no action, so every call while preparing only reports PREPARING and the state does
     * not change.
     */
    private static class PreparingState extends MediaPlayerState {

        private PreparingState(MediaPlayerController owner) {
            super(owner);
        }

        @Override
        protected MediaPlayerController.PlaybackStatus getStatus() {
            return MediaPlayerController.PlaybackStatus.PREPARING;
        }
    }

    private static class StartedState extends MediaPlayerState {
        private StartedState(MediaPlayerController owner) {
            super(owner);
        }

        @Override
        protected MediaPlayerController.PlaybackStatus getStatus() {
            return MediaPlayerController.PlaybackStatus.STARTED;
        }

        @Override
        public void pause() {
            owner.getPlayer().pause();
            owner.setState(new PausedState(owner));
        }

        @Override
        public void seekTo(int millis) {
            owner.getPlayer().seekTo(millis);
        }

        @Override
        public void start() {
            // Already started, so start is re-issued to the player without a state change or
            // listener call.
            owner.getPlayer().start();
        }

        @Override
        public void stop(boolean retestLock) {
            owner.getPlayer().stop();
            owner.setState(new StoppedState(owner));
        }
    }

    private static class StoppedState extends MediaPlayerState {

        private StoppedState(MediaPlayerController owner) {
            super(owner);
        }

        @Override
        protected MediaPlayerController.PlaybackStatus getStatus() {
            return MediaPlayerController.PlaybackStatus.STOPPED;
        }

        @Override
        public void prepare() {
            owner.getPlayer().prepareAsync();
            owner.setState(new PreparingState(owner));
        }

        /**
         * Already stopped, so only the player's stop is repeated; the state stays Stopped and the
         * listener is not called.
         */
        @Override
        public void stop(boolean retestLock) {
            owner.getPlayer().stop();
        }
    }
}
