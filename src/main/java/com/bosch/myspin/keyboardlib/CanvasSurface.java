/*
 * Capturers call getBackCanvas to draw a frame, then swapBuffers to make that frame the front one.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;

/**
 * A double-buffered drawing surface: capturers draw a frame on the back canvas and then swap it to the front, from
 * where it is compressed and sent.
 */
public interface CanvasSurface {
    Canvas getBackCanvas();

    void swapBuffers();
}
