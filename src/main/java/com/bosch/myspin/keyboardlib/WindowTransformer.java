/*
 * Applies a fixed, ordered list of window transformations to each window shown on the head unit,
 * and undoes them later. transform gives each transformation its own fresh LayoutParams to fill as
 * a backup, and stores the backups under the window. restore removes that entry and hands each
 * backup back to its transformation in reverse order. onSizeChanged first passes the new size to
 * every transformation, then restores and re-transforms each window still held, so those windows
 * follow the new size.
 */
package com.bosch.myspin.keyboardlib;

import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the windows of the app while they are shown on the head unit, and restores them afterwards.
 */
class WindowTransformer {

    interface WindowTransformation {
        /**
         * @param layoutParams receives a backup of the window's attributes
         */
        void onTransformWindow(Window window, WindowManager.LayoutParams layoutParams);

        /**
         * @param layoutParams the backup taken by {@link #onTransformWindow}
         */
        void onRestoreWindow(Window window, WindowManager.LayoutParams layoutParams);

        void onSizeChanged(int width, int height);
    }

    private final WindowTransformation[] transformations;
    /** The transformed windows, with one backup for each transformation. */
    private final Map<Window, WindowManager.LayoutParams[]> backups = new HashMap<>();

    WindowTransformer(WindowTransformation... transformations) {
        this.transformations = transformations;
    }

    void transform(Window window) {
        // A window is transformed at most once until it is restored; a second call would overwrite
        // the backups with attributes that are already transformed.
        if (backups.containsKey(window)) {
            return;
        }
        WindowManager.LayoutParams[] backup = new WindowManager.LayoutParams[transformations.length];
        for (int i = 0; i < transformations.length; i++) {
            backup[i] = new WindowManager.LayoutParams();
            transformations[i].onTransformWindow(window, backup[i]);
        }
        backups.put(window, backup);
    }

    void restore(Window window) {
        // The entry is removed first, so an unknown or already restored window gives null and the
        // loop does nothing.
        WindowManager.LayoutParams[] backup = backups.remove(window);
        // the last transformation is undone first
        for (int i = transformations.length - 1; backup != null && i >= 0; i--) {
            transformations[i].onRestoreWindow(window, backup[i]);
        }
    }

    /**
     * The head unit's screen takes a new size: the transformed windows are transformed again.
     */
    void onSizeChanged(int width, int height) {
        for (WindowTransformation transformation : transformations) {
            transformation.onSizeChanged(width, height);
        }
        // Iterates over a copy of the keys, because restore and transform remove and put entries
        // in this same map.
        for (Window window : backups.keySet().toArray(new Window[0])) {
            restore(window);
            transform(window);
        }
    }
}
