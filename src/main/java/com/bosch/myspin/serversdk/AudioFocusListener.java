package com.bosch.myspin.serversdk;

import com.bosch.myspin.keyboardlib.AudioFocus;
import com.bosch.myspin.keyboardlib.AudioFocusChangeReason;
import com.bosch.myspin.keyboardlib.AudioFocusGainType;

/**
 * Told when the app's audio focus on the head unit changes.
 */
public interface AudioFocusListener {
    void onAudioFocusChanged(AudioFocusGainType gainType, AudioFocus audioFocus, AudioFocusChangeReason reason);
}
