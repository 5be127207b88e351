package com.bosch.myspin.virtualapps.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.bosch.myspin.keyboardlib.AudioFocusChangeReason;
import com.bosch.myspin.keyboardlib.AudioFocusGainType;
import com.bosch.myspin.keyboardlib.AudioStatus;
import com.bosch.myspin.serversdk.AudioFocusListener;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.ServerSdkException;

/**
 * Holds audio focus state for Audio player app
 */
class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener, AudioFocusListener,
        ServerSdk.ConnectionStateListener {

    private static final String LOG_TAG = "MS-MP:AudioFocusHandler";

    /** Focus is lost (or closed/rejected by the head-unit). */
    static final int FOCUS_LOSS = 0;
    /** Focus is lost for a short time (or suspended by the head-unit). */
    static final int FOCUS_LOSS_TRANSIENT = 2;
    /** Focus is lost for a short time, playback may continue with lowered volume. */
    static final int FOCUS_LOSS_TRANSIENT_CAN_DUCK = 3;
    /** Focus is held (or opened by the head-unit). */
    static final int FOCUS_GAIN = 5;
    /** The head-unit is not connected, so its focus state does not prevent playback. */
    private static final int SESSION_DISCONNECTED = 6;

    private final AudioManager audioManager;
    private BroadcastReceiver noisyReceiver;
    private final FocusListener focusListener;
    /**
     * Set when a {@link AudioFocusGainType#GAIN} audio focus request was posted to the head-unit, so that
     * the next head-unit focus change is dispatched in any case.
     */
    private boolean focusRequested;
    /** Audio focus state from system */
    private volatile int audioFocusState = FOCUS_LOSS;
    /**
     * Audio focus state from the head-unit
     */
    private volatile int sessionFocusState = FOCUS_LOSS_TRANSIENT;

    /**
     * Listener for audio focus updates
     */
    interface FocusListener {

        /**
         * Invoked every time there is an audio focus change
         *
         * @param updatedState - {@link #FOCUS_GAIN}/{@link #FOCUS_LOSS}/
         *                     {@link #FOCUS_LOSS_TRANSIENT}/{@link #FOCUS_LOSS_TRANSIENT_CAN_DUCK}
         */
        void onAudioFocusChange(int updatedState);

        void onFocusUpdate();

    }


    /**
     * @param manager  audio manager to be used to request android audio focus
     * @param listener which accepts the necessary onFocusUpdate from the app
     */
    AudioFocusHandler(AudioManager manager, FocusListener listener) {
        audioManager = manager;
        focusListener = listener;
    }

    void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        noisyReceiver = new BecomingNoisyReceiver();
        context.registerReceiver(noisyReceiver, filter);

        ServerSdk.getInstance().registerConnectionStateListener(this);
        ServerSdk.getInstance().registerAudioFocusListener(this);
    }

    void unregister(Context context) {

        if (noisyReceiver != null) {
            context.unregisterReceiver(noisyReceiver);
        }
        ServerSdk.getInstance().unregisterConnectionStateListener(this);
        ServerSdk.getInstance().unregisterAudioFocusListener(this);
    }

    /* *********************************************************************************************
     * Android audio focus
     ********************************************************************************************* */

    @Override
    public void onAudioFocusChange(int focusChange) {
        boolean dispatch = false;

        // Focus change values not listed here leave dispatch false and the stored state untouched.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // Each case dispatches only when the stored state actually changes, so repeated
                // identical callbacks from the system do not notify the listener again.
                dispatch = audioFocusState != FOCUS_LOSS;
                audioFocusState = FOCUS_LOSS;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                dispatch = audioFocusState != FOCUS_LOSS_TRANSIENT;
                audioFocusState = FOCUS_LOSS_TRANSIENT;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                dispatch = audioFocusState != FOCUS_LOSS_TRANSIENT_CAN_DUCK;
                audioFocusState = FOCUS_LOSS_TRANSIENT_CAN_DUCK;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                dispatch = audioFocusState != FOCUS_GAIN;
                audioFocusState = FOCUS_GAIN;
                break;
        }

        if (dispatch) {
            dispatchFocus();
        }
    }

    /* *********************************************************************************************
     * Head-unit audio focus
     ********************************************************************************************* */

    @Override
    public void onAudioFocusChanged(AudioFocusGainType category, AudioStatus event, AudioFocusChangeReason source) {
        boolean dispatch = false;

        // Only the full gain is tracked; events for any other gain type are ignored entirely.
        if (AudioFocusGainType.GAIN.equals(category)) {
            switch (event) {
                case Suspend:
                    dispatch = sessionFocusState != FOCUS_LOSS_TRANSIENT;
                    sessionFocusState = FOCUS_LOSS_TRANSIENT;
                    break;
                case Close:
                case Reject:
                    dispatch = sessionFocusState != FOCUS_LOSS;
                    sessionFocusState = FOCUS_LOSS;
                    break;
                case Open:
                    dispatch = sessionFocusState != FOCUS_GAIN;
                    sessionFocusState = FOCUS_GAIN;
                    break;
            }

            // A disconnected head-unit overrides whatever event just arrived, so its focus state
            // can never block playback while there is no session.
            final boolean connected = ServerSdk.getInstance().isConnected();
            if (!connected) {
                dispatch = sessionFocusState != SESSION_DISCONNECTED;
                sessionFocusState = SESSION_DISCONNECTED;
            }

            // After a posted request the first head-unit answer is always dispatched, even if it
            // matches the stored state, so the listener hears the outcome of the request.
            if (dispatch || focusRequested) {
                dispatchFocus();
                focusRequested = false;
            }
        }
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        if (connected) {
            // On reconnect, focus is requested from the head-unit again unless the system focus
            // was lost outright.
            if (audioFocusState != FOCUS_LOSS) {
                requestFocus();
            }
        } else {
            // Nothing is dispatched here; the listener sees the new state on the next focus event
            // or dispatch.
            sessionFocusState = SESSION_DISCONNECTED;
        }
    }

    /* *********************************************************************************************
     * Audio focus logic.
     ********************************************************************************************* */

    /**
     * Notifies the {@link FocusListener} about audio focus state:
     * <p>If one of the audio focus handler's components' current state is preventing us from
     * playing then notifies {@link FocusListener} with: {@link #FOCUS_LOSS}</p>
     */
    private void dispatchFocus() {
        // The branch order gives precedence: full gain first, then a hard loss from either side,
        // then a transient loss from either side, then ducking. Example: system
        // FOCUS_LOSS_TRANSIENT_CAN_DUCK with head-unit FOCUS_LOSS yields FOCUS_LOSS.
        if (audioFocusState == FOCUS_GAIN && (sessionFocusState == FOCUS_GAIN ||
                sessionFocusState == SESSION_DISCONNECTED)) {
            focusListener.onAudioFocusChange(FOCUS_GAIN);
        } else if ((audioFocusState == FOCUS_LOSS || sessionFocusState == FOCUS_LOSS)) {
            // A hard loss also gives up focus on both the head-unit and the system before the
            // listener is told.
            releaseFocus();
            focusListener.onAudioFocusChange(FOCUS_LOSS);
        } else if (audioFocusState == FOCUS_LOSS_TRANSIENT || sessionFocusState ==
                FOCUS_LOSS_TRANSIENT) {
            focusListener.onAudioFocusChange(FOCUS_LOSS_TRANSIENT);
        } else if (audioFocusState == FOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            focusListener.onAudioFocusChange(FOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }

    /**
     * @return {@link #FOCUS_LOSS}/ {@link #FOCUS_LOSS_TRANSIENT}
     * if one of the audio focus handler's components current state is preventing us from playing any sound
     */
    int combinedFocus() {
        // Order is relevant do not change.
        if (audioFocusState == FOCUS_GAIN && (sessionFocusState == FOCUS_GAIN ||
                sessionFocusState == SESSION_DISCONNECTED)) {
            return FOCUS_GAIN;
        }
        if (audioFocusState == FOCUS_LOSS || sessionFocusState == FOCUS_LOSS) {
            return FOCUS_LOSS;
        }
        if (audioFocusState == FOCUS_LOSS_TRANSIENT || sessionFocusState ==
                FOCUS_LOSS_TRANSIENT) {
            return FOCUS_LOSS_TRANSIENT;
        }
        if (audioFocusState == FOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            return FOCUS_LOSS_TRANSIENT_CAN_DUCK;
        }
        // Reached when the system holds focus but the head-unit is only in a transient or ducking
        // state it never assigns, so it falls back to loss.
        return FOCUS_LOSS;
    }

    void releaseFocus() {
        try {
            // A head-unit failure is only logged so that the system focus is still abandoned
            // afterwards.
            ServerSdk.getInstance().releaseAudioFocus(AudioFocusGainType.GAIN);
        } catch (ServerSdkException e) {
            Log.w(LOG_TAG, "Could not release audio focus via MySpinSdk!", e);
        }
        final int result = audioManager.abandonAudioFocus(this);
        // The stored state becomes FOCUS_LOSS only when the system confirms the abandon; otherwise
        // it is left unchanged.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            audioFocusState = FOCUS_LOSS;
        }
    }


    /**
     * Tries to request the audio focus.
     *
     * @return true if the audio focus could really be requested on the head-unit.
     * If the head-unit is not connected once or it is disconnected already
     * this method can not post a valid request to get audio focus. Thus it
     * returns false in that case.
     */
    boolean requestFocus() {
        try {
            if (ServerSdk.getInstance().isConnected() && ServerSdk.getInstance().hasAudioHandlingCapability()) {
                // Leaving SESSION_DISCONNECTED for FOCUS_LOSS keeps playback blocked until the
                // head-unit answers the request.
                if (sessionFocusState == SESSION_DISCONNECTED) {
                    sessionFocusState = FOCUS_LOSS;
                }
                ServerSdk.getInstance().requestAudioFocus(AudioFocusGainType.GAIN, 0);
                focusRequested = true;
            } else {
                // Without a connected head-unit that supports audio focus, its state must not
                // block playback, and no answer is awaited.
                sessionFocusState = SESSION_DISCONNECTED;
                focusRequested = false;
            }
        } catch (ServerSdkException e) {
            Log.w(LOG_TAG, "Could not request/release audio focus via MySpinSdk!", e);
        }

        // System focus is requested even when the head-unit request failed or was skipped; the
        // stored system state follows the grant result.
        final int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            audioFocusState = FOCUS_GAIN;
        } else {
            audioFocusState = FOCUS_LOSS;
        }
        return focusRequested;
    }

    /* *********************************************************************************************
     * Becoming noisy
     ********************************************************************************************* */

    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Audio becoming noisy, for example an unplugged headset, is passed on as a generic
            // update rather than a focus change.
            focusListener.onFocusUpdate();
        }
    }
}
