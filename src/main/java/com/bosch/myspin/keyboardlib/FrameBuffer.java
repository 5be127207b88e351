/*
 * Pairs a bitmap with a canvas that draws into it and an id fixed at construction, so a captured
 * frame can be drawn and identified. Both configuration methods reset the canvas matrix to
 * identity first, so repeated calls do not compound scaling.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

final class FrameBuffer {
    private static final LogCategory logCategory = LogCategory.ScreenCapturing;

    private final Canvas canvas;
    private final Bitmap bitmap;

    private int frameId = 0;

    FrameBuffer(final int id, final Bitmap bitmap) {
        frameId = id;
        this.bitmap = bitmap;
        canvas = new Canvas(bitmap);
    }

    void setDensity(final int density) {
        canvas.setMatrix(new Matrix());
        canvas.setDensity(density);
    }

    void configureScaledCanvas(final int realWidth,
                               final int realHeight,
                               final int densityDpi) {
        Logger2.logDebug(logCategory, "FrameBuffer/configureScaledCanvas() called with: realWidth = [" + realWidth + "], realHeight = [" + realHeight + "], densityDpi = [" + densityDpi + "]");

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        canvas.setMatrix(new Matrix());
        canvas.setDensity(densityDpi);

        // The scale maps real screen coordinates onto the bitmap; for example, a 1600x960 screen
        // drawn into an 800x480 bitmap gives 0.5 on both axes.
        final float scaleX = (float) width / realWidth;
        final float scaleY = (float) height / realHeight;
        canvas.scale(scaleX, scaleY);
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    Canvas getCanvas() {
        return canvas;
    }

    int getFrameId() {
        return frameId;
    }

    void recycle() {
        // The isRecycled check makes a second call do nothing.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
