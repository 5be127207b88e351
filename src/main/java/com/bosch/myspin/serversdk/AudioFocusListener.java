/*
 * Callback for audio focus changes, reporting gain type, new status and whether the head unit or a
 * request caused the change.
 */
package com.bosch.myspin.serversdk;

import com.bosch.myspin.keyboardlib.AudioFocusChangeReason;
import com.bosch.myspin.keyboardlib.AudioFocusGainType;
import com.bosch.myspin.keyboardlib.AudioStatus;

/**
 * Told when the app's audio focus on the head unit changes.
 */
public interface AudioFocusListener {
    void onAudioFocusChanged(AudioFocusGainType gainType, AudioStatus audioFocus, AudioFocusChangeReason reason);
}
