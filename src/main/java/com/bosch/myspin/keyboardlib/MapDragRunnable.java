package com.bosch.myspin.keyboardlib;

/**
 * Runnable that forwards a map drag to its listener.
 */
public final class MapDragRunnable implements Runnable {
    public final MapListeners.OnMapDragListener listener;

    public MapDragRunnable(MapListeners.OnMapDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null listener makes run throw NullPointerException, since the constructor does not
        // check it.
        listener.onMapDrag();
    }
}
