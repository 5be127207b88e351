package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.virtualapps.music.ui.customviews.NowPlayingSeekBar;

import java.lang.ref.WeakReference;

public class WeakSeekBarListener implements NowPlayingSeekBar.OnSeekBarLongPressListener {
    private final WeakReference<MapCallbacks> targetRef;

    public WeakSeekBarListener(MapCallbacks target) {
        targetRef = new WeakReference<MapCallbacks>(target);
    }

    @Override
    public void onMaxProgressReached(NowPlayingSeekBar sender) {
        // get() returns null once the target has been collected, and the event is then
        // ignored.
        MapCallbacks target = targetRef.get();
        if (target != null) {
            target.onReachEnd();
        }
    }

    @Override
    public void onLongPressStarted(NowPlayingSeekBar sender) {
        MapCallbacks target = targetRef.get();
        if (target != null) {
            target.onStartPositionChange();
        }
    }

    @Override
    public void onLongPressStopped(NowPlayingSeekBar sender) {
        MapCallbacks target = targetRef.get();
        if (target != null) {
            target.onStopPositionChange(sender.getProgress());
        }
    }
}
