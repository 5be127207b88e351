/*
 * Translates the platform seek bar listener into SeekBarCallbacks calls on a weakly held target.
 * Once the target is collected, every event is silently dropped.
 */
package com.bosch.myspin.keyboardlib;

import android.widget.SeekBar;

import java.lang.ref.WeakReference;

/**
 * Hands a seek bar's touch changes to the now-playing screen: dragging shows the position, releasing seeks there.
 * Holds the screen only weakly, like {@link WeakSeekBarListener}.
 */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Weak, so the seek bar does not keep the target alive; get() returns null after collection.
     */
    private final WeakReference<SeekBarCallbacks> targetRef;

    public SeekBarChangeListener(SeekBarCallbacks target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SeekBarCallbacks target = targetRef.get();
        // Only user drags are forwarded. Progress set from code, such as playback updates, does
        // not echo back as a position change.
        if (fromUser && target != null) {
            target.onPositionChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SeekBarCallbacks target = targetRef.get();
        if (target != null) {
            target.onStartPositionChange();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SeekBarCallbacks target = targetRef.get();
        if (target != null) {
            // The position comes from the bar at release time, so it is the final dragged value.
            target.onStopPositionChange(seekBar.getProgress());
        }
    }
}
