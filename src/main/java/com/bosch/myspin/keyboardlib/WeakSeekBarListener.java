/*
 * Forwards seek bar long-press and end-of-progress events to a SeekBarCallbacks target held only
 * through a weak reference, so this listener does not keep the target reachable.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.music.ui.customviews.NowPlayingSeekBar;

import java.lang.ref.WeakReference;

public class WeakSeekBarListener implements NowPlayingSeekBar.OnSeekBarLongPressListener {
    /**
     * Holds the only reference this class keeps to the target; once the target is collected, every
     * event is dropped.
     */
    private final WeakReference<SeekBarCallbacks> targetRef;

    public WeakSeekBarListener(SeekBarCallbacks target) {
        targetRef = new WeakReference<SeekBarCallbacks>(target);
    }

    @Override
    public void onMaxProgressReached(NowPlayingSeekBar sender) {
        // get() returns null once the target has been collected, and the event is then
        // ignored.
        SeekBarCallbacks target = targetRef.get();
        if (target != null) {
            target.onReachEnd();
        }
    }

    @Override
    public void onLongPressStarted(NowPlayingSeekBar sender) {
        SeekBarCallbacks target = targetRef.get();
        if (target != null) {
            target.onStartPositionChange();
        }
    }

    @Override
    public void onLongPressStopped(NowPlayingSeekBar sender) {
        SeekBarCallbacks target = targetRef.get();
        if (target != null) {
            // The seek bar's progress at release is passed on as the chosen position.
            target.onStopPositionChange(sender.getProgress());
        }
    }
}
