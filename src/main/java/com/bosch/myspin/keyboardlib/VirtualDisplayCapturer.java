/*
 * Mirrors a virtual display into a CanvasSurface. createDisplay builds an ImageReader and a
 * VirtualDisplay that renders into the reader's surface. Each frame the reader delivers on a
 * background thread is copied into a bitmap, drawn onto the surface's back canvas and swapped.
 * Frames are drawn only between start and stop; at other times they are acquired and closed.
 * releaseDisplay tears down the display, reader, thread and bitmap under the same lock the frame
 * handler holds, so teardown cannot run in the middle of a frame.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.nio.Buffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class VirtualDisplayCapturer {

    private final CanvasSurface canvasSurface;
    private final ImageReaderFactory imageReaderFactory;
    private final VirtualDisplayFactory virtualDisplayFactory;
    private final Paint paint;
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.VirtualDisplay;

    private final AtomicReference<ImageReader> imageReaderRef = new AtomicReference<>();
    private final AtomicBoolean capturing = new AtomicBoolean(false);
    private final Object lock = new Object();
    Bitmap frameBitmap;
    FrameScheduler readerThread;

    private VirtualDisplay virtualDisplay;

    VirtualDisplayCapturer(CanvasSurface canvasSurface, ImageReaderFactory imageReaderFactory, VirtualDisplayFactory virtualDisplayFactory) {
        this.canvasSurface = canvasSurface;
        this.imageReaderFactory = imageReaderFactory;
        this.virtualDisplayFactory = virtualDisplayFactory;

        this.paint = new Paint();
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
    }

    void createDisplay(String displayName, FrameAttributes frameAttributes) {
        Logger2.logDebug(logCategory, "VirtualDisplayCapturer/createMySpinDisplay() called with: displayName = [" + displayName + "], currentScreen = [" + frameAttributes + "]");
        final int width = frameAttributes.getScreenSize().getWidth();
        final int height = frameAttributes.getScreenSize().getHeight();
        // Density is derived from the pixel size together with the physical size.
        final int density = DensityCalculator.calculateDensity(width, height, frameAttributes.getPhysicalSize().getWidth(), frameAttributes.getPhysicalSize().getHeight());
        // A display whose size and density already match is kept, and the capturing state is left
        // unchanged.
        if (virtualDisplay != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            virtualDisplay.getDisplay().getMetrics(displayMetrics);
            // Keep the existing display if its size and density already match
            if (displayMetrics.heightPixels == height && displayMetrics.widthPixels == width && displayMetrics.densityDpi == density) {
                Logger2.logInfo(logCategory, "VirtualDisplayCapturer/createMySpinDisplay display already exists ");
                return;
            }
            Logger2.logDebug(logCategory, "VirtualDisplayCapturer/vd will be recreated");
            // Releasing also clears capturing, so start must be called again after a recreate.
            releaseDisplay();
        }
        // A new reader thread is made on each build because releaseDisplay quits the previous one.
        readerThread = BackgroundThreads.create("VirtualDisplayReader");
        readerThread.setThreadPriority(10);
        readerThread.start();

        imageReaderRef.set(imageReaderFactory.createImageReader(width, height, 1, 2));
        final Rect bounds = new Rect(0, 0, width, height);

        imageReaderRef.get().setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                synchronized (lock) {
                    Image im = null;
                    // A null reader means releaseDisplay has already run, so the callback returns
                    // without touching any image.
                    if (imageReaderRef.get() != null) {
                        try {
                            // acquireLatestImage discards older queued images and returns the
                            // newest, or null when none is ready.
                            im = reader.acquireLatestImage();
                        } catch (IllegalStateException e) {
                            Logger2.logWarning(logCategory, "VirtualDisplayCapturer/skipping onImageAvailable because of IllegalStateException", e);
                        }
                    } else {
                        Logger2.logDebug(logCategory, "VirtualDisplayCapturer/skipping onImageAvailable because of closed imageReader");
                        return;
                    }

                    if (im == null) {
                        return;
                    }

                    // Frames arriving while not capturing are still acquired and closed, so the
                    // reader's image queue does not fill up.
                    if (!capturing.get()) {
                        im.close();
                        return;
                    }

                    final Image.Plane[] planes = im.getPlanes();
                    final Buffer buffer = ((Buffer) planes[0].getBuffer()).rewind();
                    final int pixelStride = planes[0].getPixelStride();
                    // Extra bytes at the end of each row beyond the visible pixels
                    final int rowPadding = planes[0].getRowStride() - pixelStride * im.getWidth();
                    if (frameBitmap == null) {
                        // The bitmap is widened by the padding in pixels so copyPixelsFromBuffer
                        // can take whole padded rows. For example, width 800, pixel stride 4 and
                        // row stride 3328 give 128 bytes of padding, which is 32 pixels, so the
                        // bitmap is 832 wide. It is created once and reused until release.
                        frameBitmap = Bitmap.createBitmap(im.getWidth() + rowPadding / pixelStride, im.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    frameBitmap.copyPixelsFromBuffer(buffer);

                    im.close();
                    // Source and destination are both the display bounds, so the padding columns
                    // past the display width are not drawn.
                    canvasSurface.getBackCanvas().drawBitmap(frameBitmap, bounds, bounds, paint);
                    canvasSurface.swapBuffers();
                }
            }
        }, readerThread.getHandler());

        // The display is created last, with the listener already installed on the reader it
        // renders into.
        virtualDisplay = virtualDisplayFactory.createVirtualDisplay(displayName, width, height, density, imageReaderRef.get().getSurface(), 2);
    }

    void releaseDisplay() {
        Logger2.logDebug(logCategory, "VirtualDisplayCapturer/releaseMySpinDisplay");
        synchronized (lock) {
            // Cleared first, under the lock, so that no frame is drawn once release has begun.
            capturing.set(false);
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (imageReaderRef.get() != null) {
                imageReaderRef.get().close();
                imageReaderRef.set(null);
            }
            if (readerThread != null) {
                readerThread.quitSafely();
                readerThread = null;
            }
            if (frameBitmap != null) {
                // Recycled under the lock so the frame callback cannot be copying into it at the
                // same time.
                frameBitmap.recycle();
                frameBitmap = null;
            }
        }
    }

    void start() {
        Logger2.logDebug(logCategory, "VirtualDisplayCapturer/start");
        capturing.set(true);
    }

    void stop() {
        Logger2.logDebug(logCategory, "VirtualDisplayCapturer/stop");
        synchronized (lock) {
            // Taking the lock means stop returns only after any frame in progress has finished
            // drawing.
            capturing.set(false);
        }
    }

    interface VirtualDisplayFactory {
        VirtualDisplay createVirtualDisplay(String name, int width, int height, int density, Surface surface, int flags);
    }

    interface ImageReaderFactory {
        ImageReader createImageReader(int width, int height, int format, int maxImages);
    }
}
