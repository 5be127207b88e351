/*
 * onTransformWindow saves the window's current attributes into the passed LayoutParams and then
 * changes size, gravity and flags. onRestoreWindow reads those same params back, so both calls
 * must get the same params object. onSizeChanged only stores the size for the next transform;
 * until it is called, both dimensions are MATCH_PARENT.
 */
package com.bosch.myspin.keyboardlib;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays a window out at the size of the head unit's screen in the app's pixels, from the top left corner, also where
 * that is larger than the phone's display.
 */
class ResizeWindowTransformation implements WindowTransformer.WindowTransformation {
    private static final int NO_LIMITS = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    private int width = WindowManager.LayoutParams.MATCH_PARENT;
    private int height = WindowManager.LayoutParams.MATCH_PARENT;

    @Override
    public void onTransformWindow(Window window, WindowManager.LayoutParams layoutParams) {
        // Copying comes first so the original size, gravity and flags are still there for
        // onRestoreWindow.
        layoutParams.copyFrom(window.getAttributes());
        window.setLayout(width, height);
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.addFlags(NO_LIMITS);
    }

    @Override
    public void onRestoreWindow(Window window, WindowManager.LayoutParams layoutParams) {
        window.setLayout(layoutParams.width, layoutParams.height);
        window.setGravity(layoutParams.gravity);
        // The mask limits the change to the no-limits bit: it is set again if it was set before
        // and cleared otherwise, while all other flags stay as they are.
        window.setFlags(layoutParams.flags & NO_LIMITS, NO_LIMITS);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
