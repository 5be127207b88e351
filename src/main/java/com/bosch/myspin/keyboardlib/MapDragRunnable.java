package com.bosch.myspin.keyboardlib;

/**
 * Runnable that forwards a map drag to its listener.
 */
public final class MapDragRunnable implements Runnable {
    public final MapController.OnMapDragListener listener;

    public MapDragRunnable(MapController.OnMapDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null listener makes run throw NullPointerException, since the constructor does not
        // check it.
        listener.onMapDrag();
    }
}
