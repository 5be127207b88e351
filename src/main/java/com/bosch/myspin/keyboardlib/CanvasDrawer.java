/*
 * Base for objects that paint a background, a foreground and an overlay placed by window layout
 * parameters onto a canvas.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;
import android.view.WindowManager.LayoutParams;

public abstract class CanvasDrawer {
    public abstract void drawBackground(Canvas canvas);

    public abstract void drawForeground(Canvas canvas);

    public abstract void drawOverlay(Canvas canvas, LayoutParams layoutParams);
}
