/*
 * Receives seek bar drag events: a drag starting, moves during the drag, and the released
 * position.
 */
package com.bosch.myspin.keyboardlib;

public interface SeekBarCallbacks {
    void onStartPositionChange();

    void onReachEnd();

    void onStopPositionChange(int position);

    void onPositionChange(int position);
}
