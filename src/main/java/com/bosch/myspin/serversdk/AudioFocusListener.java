package com.bosch.myspin.serversdk;

import com.bosch.myspin.keyboardlib.AudioFocusChangeReason;
import com.bosch.myspin.keyboardlib.AudioFocusGainType;
import com.bosch.myspin.keyboardlib.SoftkeyState;

/**
 * Told when the app's audio focus on the head unit changes.
 */
public interface AudioFocusListener {
    void onAudioFocusChanged(AudioFocusGainType gainType, SoftkeyState audioFocus, AudioFocusChangeReason reason);
}
