/*
 * Renders a host's capture layers into a back buffer and swaps it when a new frame is ready. A
 * draw listener on the host requests a capture. Captures are posted to a capture handler while
 * started, and before that only the request is remembered. Unscaled layers go either straight to
 * the back canvas or into an offscreen frame bitmap, depending on captureEnabled. In the second
 * mode, the bitmap is then copied over and an overlay layer is drawn on top. setAttributes must
 * run before any capture, because it creates the frame canvas that drawLayers uses.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Draws the layers of a host either onto an offscreen frame bitmap or directly onto the target canvas.
 */
class ViewCapturer {

    /**
     * Log tag.
     */
    private static final Logger2.LogCategory logTag = Logger2.LogCategory.ScreenCapturing;

    /**
     * When set, all layers go to the back canvas and scaled ones are scaled. When clear, only
     * unscaled layers are drawn, into the frame bitmap, and scaled layers are skipped.
     */
    static boolean captureEnabled;

    /**
     * When false, captureFrame returns before clearing redrawPending or drawing anything.
     */
    static boolean drawToScreen = true;
    private final CanvasSurface target;

    private final WeakReference<LayerHost> viewRef;

    private final Paint paint;

    /**
     * Written from the caller of scheduleCapture and from the capture handler, and read in the
     * draw listener, so changes must be visible across threads.
     */
    private volatile boolean redrawPending;

    private boolean started;

    /** Handler to be used for capturing frames */
    private final Handler handler;
    private Bitmap frameBitmap;
    private Canvas frameCanvas;

    private float densityScale;

    ViewCapturer(CanvasSurface target, LayerHost viewRef, Handler captureHandler) {
        this.handler = captureHandler;
        this.target = target;
        this.viewRef = new WeakReference<>(viewRef);
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // SRC mode makes the frame bitmap replace the back-canvas pixels instead of blending over
        // the previous frame.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        registerDrawListener();
    }

    /**
     * Draws layers on either virtual or host canvas.
     *
     * @return true, if there was at least one layer
     */
    private boolean drawLayers() {
        // Both canvases are reset to their base save level, dropping any state left by an earlier
        // draw that failed partway.
        target.getBackCanvas().restoreToCount(1);
        frameCanvas.restoreToCount(1);
        boolean wasDrawn = false;
        for (CaptureLayer layer : viewRef.get().getLayers()) {
            if (captureEnabled) {
                if (layer.isScaled()) {
                    drawItemScaled(layer);
                } else {
                    drawItem(layer, target.getBackCanvas());
                }
            } else {
                if (!layer.isScaled()) {
                    drawItem(layer, frameCanvas);
                }
            }
            // Set for every layer, including the scaled ones skipped in frame mode, so a host with
            // any layers counts as drawn.
            wasDrawn = true;
        }

        if (wasDrawn && !captureEnabled) {
            // The composed frame is copied first and the overlay is drawn scaled on top, so the
            // overlay is never covered by the frame.
            target.getBackCanvas().drawBitmap(frameBitmap, 0, 0, paint);
            CaptureLayer layer = viewRef.get().getOverlayLayer();
            if (layer != null) {
                drawItemScaled(layer);
            }
        }

        return wasDrawn;
    }

    private void captureFrame() {
        if (!drawToScreen) {
            return;
        }
        // The flag is cleared even when there are no layers yet, so the next draw event
        // schedules a new capture.
        redrawPending = false;
        if (drawLayers()) {
            // Buffers are swapped only when something was drawn, so an empty host never shows a
            // blank back buffer.
            target.swapBuffers();
        }
    }

    void drawItem(CaptureLayer item, Canvas canvas) {
        try {
            item.getView().draw(canvas);
        } catch (Exception e) {
            Logger2.logError(logTag, "ViewCapturer/Exception while drawing", e);
        }
    }

    void drawItemScaled(CaptureLayer item) {
        // Saving and restoring to the returned count keeps the filter and scale from leaking into
        // later unscaled draws.
        int save = target.getBackCanvas().save();

        target.getBackCanvas().setDrawFilter(new PaintFlagsDrawFilter(0, 1));
        target.getBackCanvas().scale(densityScale, densityScale);
        drawItem(item, target.getBackCanvas());

        target.getBackCanvas().restoreToCount(save);
    }

    void scheduleCapture() {
        if (started) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // stop may run between posting and execution, so the flag is checked again on
                    // the handler thread.
                    if (!started) {
                        return;
                    }
                    captureFrame();
                }
            });
        } else {
            // Before start the request is only remembered; start then draws once.
            redrawPending = true;
        }
    }

    void recycle() {
        Logger2.logInfo(logTag, "ViewCapturer/ recycle()");
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
    }

    void setAttributes(int frameWidth, int frameHeight, float mySpinDensityScale,
                        Bitmap.Config pixelFormat, int densityDpi) {
        Logger2.logInfo(logTag,
                "ViewCapturer/setAttributes() called with: frameWidth = [" + frameWidth + "], frameHeight = ["
                        + frameHeight + "], mySpinDensityScale = [" + mySpinDensityScale + "], pixelFormat = ["
                        + pixelFormat + "], densityDpi = [" + densityDpi + "]");
        // The bitmap is sized in scaled pixels and truncated; for example, 800 x 480 at scale 1.5
        // gives 1200 x 720.
        frameBitmap = Bitmap.createBitmap((int) (frameWidth * mySpinDensityScale),
                (int) (frameHeight * mySpinDensityScale), pixelFormat);
        frameBitmap.setHasAlpha(false);
        frameCanvas = new Canvas(frameBitmap);
        frameCanvas.setDensity(densityDpi);

        // Stored for drawItemScaled, which applies the same factor used for the bitmap size.
        densityScale = mySpinDensityScale;
    }

    private void registerDrawListener() {
        viewRef.get().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // While a request is already remembered, further draw events add nothing.
                if (redrawPending) {
                    return;
                }
                scheduleCapture();
            }
        });
    }

    void start() {
        Logger2.logInfo(logTag, "ViewCapturer/ start()");
        started = true;
        // A request remembered before start is drawn once, synchronously on the caller's thread
        // rather than through the handler.
        if (redrawPending) {
            captureFrame();
        }
    }

    void stop() {
        Logger2.logInfo(logTag, "ViewCapturer/ stop()");
        // Runnables that are already posted still run, but they see the cleared flag and return.
        started = false;
    }
}
