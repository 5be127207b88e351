package com.bosch.myspin.virtualapps.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playback may run only while the system and (when connected) the head unit grant audio focus. */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusHandlerTest {

    // The handler's focus states: loss, transient loss, ducking, gain.
    private static final int LOSS = 0;
    private static final int LOSS_TRANSIENT = 2;
    private static final int CAN_DUCK = 3;
    private static final int GAIN = 5;

    @Test
    public void withoutHeadUnitTheSystemFocusDecides() {
        final List<Integer> told = new ArrayList<>();
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioFocusHandler handler = new AudioFocusHandler(audioManager, new AudioFocusHandler.FocusListener() {
            @Override
            public void onAudioFocusChange(int updatedState) {
                told.add(updatedState);
            }

            @Override
            public void onFocusUpdate() {
            }
        });

        // No head unit is connected: no request is posted to it and its state does not block playback.
        assertFalse(handler.requestFocus());
        assertEquals(GAIN, handler.combinedFocus());

        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        handler.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // A repeated state is told once; a hard loss releases the focus and blocks playback.
        assertEquals(List.of(CAN_DUCK, LOSS_TRANSIENT, GAIN, LOSS), told);
        assertEquals(LOSS, handler.combinedFocus());
        // A new request takes the focus back.
        handler.requestFocus();
        assertEquals(GAIN, handler.combinedFocus());
    }
}
