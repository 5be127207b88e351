package com.bosch.myspin.keyboardlib;

import android.view.Window;
import android.view.WindowManager;

/**
 * Changes the windows of the app while they are shown on the head unit, and restores them afterwards.
 */
interface WindowTransformer {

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
}
