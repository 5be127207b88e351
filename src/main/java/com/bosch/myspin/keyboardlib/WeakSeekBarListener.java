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
        // get() returns null once the target has been collected, and these calls then throw
        // NullPointerException.
        targetRef.get().onMapReady();
    }

    @Override
    public void onLongPressStarted(NowPlayingSeekBar sender) {
        targetRef.get().onMapMoved();
    }

    @Override
    public void onLongPressStopped(NowPlayingSeekBar sender) {
        targetRef.get().onMarkerDeselected(sender.getProgress());
    }
}
