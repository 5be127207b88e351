/*
 * Each layer supplies the view to draw into a captured frame and says whether that view needs the
 * density scale.
 */
package com.bosch.myspin.keyboardlib;

import android.view.View;

/**
 * One window of the app that is drawn into the captured frame.
 */
interface CaptureLayer {
    View getView();

    /**
     * @return true if the view is laid out in head-unit pixels and has to be drawn with the density scale
     */
    boolean isScaled();
}
