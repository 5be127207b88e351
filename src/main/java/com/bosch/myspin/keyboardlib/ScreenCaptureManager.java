/*
 * Captures the app's screen into a pair of bitmaps and compresses finished frames into shared
 * memory for the connected client. The order of calls is init, connect, updateFrameAttributes and
 * then start: connect creates the compression thread and both capturers, and updateFrameAttributes
 * builds the front and back FrameBuffers that start and getBackCanvas need. A capturer draws into
 * the back canvas and calls swapBuffers, which exchanges the buffers under attributesLock and sets
 * frameReady under swapLock. onFrameRequest posts the screen id to the compression thread, whose
 * CompressionCallback waits for frameReady, compresses the front bitmap and reports the result
 * through sendFrame; disconnect tears this down and release drops what init stored.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;
import com.bosch.myspin.serversdk.FrameListener;
import com.bosch.myspin.serversdk.compression.CompressionManager;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Class in charge of capturing and compressing the screen. Each compressed frame is handed to the frame transport
 * to be sent to the MySpin client.
 */
public class ScreenCaptureManager implements CanvasSurface
{

    /** Category for Logger. */
    private static final LogCategory logCategory = LogCategory.ScreenCapturing;
    /**
     * Attributes of the client screen in use; null until the first updateFrameAttributes and again
     * after disconnect, and the source of the screen id that every frame request must match.
     */
    private FrameAttributes screenAttributes;
    private DisplayMetrics displayMetrics;
    /**
     * Set at the end of connect and cleared at the end of disconnect; most public methods throw or
     * return early while it is false.
     */
    private boolean connected;
    private ViewCapturer activityCapturer;
    private VirtualDisplayCapturer presentationCapturer;

    /**
     * Background thread whose messages carry a screen id in what and are handled by
     * CompressionCallback.
     */
    FrameScheduler compressionThread;
    private CapturerFactory factory;
    /** Frame listeners. */
    private final Set<FrameListener> frameListeners = new CopyOnWriteArraySet<>();
    /**
     * Per screen id, true while a frame request is posted and not yet answered, so repeated
     * requests for one screen are not queued twice; cleared by sendFrame, stop and disconnect.
     */
    private final ConcurrentHashMap<Integer, Boolean> frameRequested = new ConcurrentHashMap<>();
    private boolean initialized;
    private ServiceCallback frameTransport;
    private CompressionManager compressor;
    /**
     * Divisor in the screen scale; with the default 1.5, a density of 3.0 and a screen height of
     * 424 the scale is 3.0 / (1.5 × 1.0) = 2.0.
     */
    private float densityScale = 1.5f;
    /**
     * Monitor for frameReady: the compression thread waits on it and swapBuffers notifies it.
     */
    private final Object swapLock = new Object();
    /**
     * True from the moment swapBuffers puts a new frame in front until that frame is compressed or
     * pause or stop resets it; volatile so the capture and compression threads see the same value.
     */
    private volatile boolean frameReady;

    /**
     * Chosen in start and read by stop to decide which capturer to stop.
     */
    private CaptureType captureType;
    private Paint textPaint;

    /**
     * Reads the current displayMetrics, so callers must assign displayMetrics before calling this.
     * The compression type is resolved by CompressionManager from three bundle values.
     */
    private FrameAttributes createFrameAttributes(ClientDataBundle currentScreen) {
        int screenHeight = currentScreen.getScreenHeight();
        int screenWidth = currentScreen.getScreenWidth();
        int physicalHeight = currentScreen.getPhysicalHeight();
        int physicalWidth = currentScreen.getPhysicalWidth();

        int compression_support = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED");
        int compression_override = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE");
        int compression_type = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE");
        int pixelFormat = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT");
        int pixelEndianess = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS");
        int scr_rotation = currentScreen.getScreenId();
        int rowCount = currentScreen.getRowCount();
        // The scale grows with device density and shrinks with screen height; e.g. density 3.0,
        // height 480 and densityScale 1.5 give 3.0 / (1.5 × 1.132) ≈ 1.77.
        float screenScale = displayMetrics.density / (densityScale * (screenHeight / 424.0F));

        FrameAttributes.FrameAttributesBuilder builder = new FrameAttributes.FrameAttributesBuilder();
        builder.setScreenId(scr_rotation);
        builder.setScreenSize(screenWidth, screenHeight);
        builder.setPhysicalSize(physicalWidth, physicalHeight);
        builder.setPixelEndianess(pixelEndianess);
        builder.setPixelFormat(pixelFormat);
        builder.setRowCount(rowCount);
        builder.setCompressionType(CompressionManager.getCompressionType(compression_support, compression_override, compression_type));
        builder.setScale(screenScale);
        return builder.build();

    }

    public enum CaptureType {
        ACTIVITY, PRESENTATION
    }

    /**
     * Request a frame to capture.
     * @param screenId current screen id
     */
    public void onFrameRequest(final int screenId) {
        // Requests arriving before connect or after disconnect are logged and ignored.
        if (!connected) {
            Logger2.logError(logCategory, "ScreenCaptureManager/onFrameRequestImpl: not connected");
            return;
        }
        // A request for a screen other than the one the buffers were built for is dropped, so
        // screenAttributes must already be set by updateFrameAttributes.
        if (screenAttributes.getScreenId() != screenId) {
            String logMessage = "ScreenCaptureManager/onFrameRequestImpl() is dropped" + ", screenId = ["
                    + screenId + "], does not match with current screen id=" + screenAttributes.getScreenId();
            Logger2.logWarning(logCategory, logMessage );
            return;
        }
        // Only one request may be outstanding per screen: a second request made before sendFrame
        // clears the flag returns here.
        Boolean requested = frameRequested.get(screenId);
        if (Boolean.TRUE.equals(requested)) {
            return;
        }
        FrameBuffer frontFrameBuffer = frontBuffer.get();
        // Without buffers there is nothing to compress, so the flag stays false and a later
        // request can go through.
        if (frontFrameBuffer == null) {
            frameRequested.put(screenId, false);
            Logger2.logWarning(logCategory, "ScreenCaptureManager/onFrameRequestImpl, frontFrameBuffer is null");
            return;
        }
        // The screen is marked before posting so later calls see the pending request. The message
        // id is the screen id, which CompressionCallback checks against the front buffer.
        frameRequested.put(screenId, true);
        compressionThread.sendEmptyMessage(screenId);
    }

    /**
     * Update MySPIN SDK for specified screen attributes.
     *
     * @param currentScreen
     *            current screen attributes.
     */
    public void updateFrameAttributes(ClientDataBundle currentScreen, DisplayMetrics updatedDisplayMetrics) {
        // Throws unless connect has run, because the capturer and compressor used below are set up
        // there.
        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/updateFrameAttributes: initialized");
        }
        // Comparing before assigning lets a change in metrics alone force a rebuild even when the
        // attributes are equal.
        boolean isMetricsChanged = !updatedDisplayMetrics.equals(displayMetrics);
        displayMetrics = updatedDisplayMetrics;
        FrameAttributes newScreenAttributes = createFrameAttributes(currentScreen);
        // Listeners are told only when a previous screen existed and its id differs, so the first
        // update does not notify them.
        boolean isScreenIdChanged = screenAttributes != null && screenAttributes.getScreenId() != newScreenAttributes.getScreenId();
        boolean isUpdateNeeded = isMetricsChanged || !newScreenAttributes.equals(screenAttributes);

        Logger2.logInfo(logCategory, "ScreenCaptureManager/updateFrameAttributes(): " + "newScreen = [" + newScreenAttributes + "]" + ", metrics = ["
                + updatedDisplayMetrics + "]" + ", isUpdateNeeded = [" + isUpdateNeeded + "]");

        // When both metrics and attributes match, the existing buffers and any pending frame stay
        // as they are.
        if (!isUpdateNeeded) {
            Logger2.logInfo(logCategory, "ScreenCaptureManager/updateFrameAttributes(): no update is needed");
            return;
        }

        final int compression_support = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED");
        final int compression_override = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE");
        final int compression_type = currentScreen.getBundle().getInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE");

        // Holding attributesLock keeps the compression thread from reading the buffers or the
        // shared memory while they are replaced.
        synchronized (attributesLock) {
            displayMetrics = updatedDisplayMetrics;
            // Reacting upon change in display metrics
            initPaint();
            Logger2.logInfo(logCategory, "ScreenCaptureManager/updateFrameAttributes, updating attributes");
            // The shared memory target is refreshed on each rebuild. If it is null the rebuild
            // still goes on, and CompressionCallback then skips compression.
            sharedMemoryFile = frameTransport.getController();
            if (sharedMemoryFile == null) {
                Logger2.logError(logCategory, "ScreenCaptureManager/updateFrameAttributes not possible to obtain the shared memory");
            }
            screenAttributes = newScreenAttributes;

            // The capture format starts from the client pixel format and is widened to ARGB_8888
            // when the resolved compression type is 1 or the device runs Android 8.0 or later.
            Bitmap.Config config = toBitmapConfig(screenAttributes.getPixelFormat());
            /* If compression is included, capture in ARGB_8888 */
            if(CompressionManager.getCompressionType(compression_support, compression_override, compression_type) == 1){
                config = Bitmap.Config.ARGB_8888;
            }
            /* From Android 8.0 on always capture in ARGB_8888 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                config = Bitmap.Config.ARGB_8888;
            }

            // True when capture uses a different bitmap format than the client format maps to. For
            // example, pixel format 2 on Android 8.0 gives ARGB_8888 against RGB_565, and that
            // flag is passed to the compressor.
            final boolean pixelFormatChanged = config != toBitmapConfig(screenAttributes.getPixelFormat());
            int width = screenAttributes.getScreenSize().getWidth();
            int height = screenAttributes.getScreenSize().getHeight();
            int pixelFormat = screenAttributes.getPixelFormat();
            int pixelEndianess = screenAttributes.getPixelEndianess();
            // Both buffers share size and config and are tagged with the new screen id, which
            // CompressionCallback compares with each request.
            Bitmap frontFrameBufferImage = Bitmap.createBitmap(width, height, config);
            frontFrameBufferImage.setHasAlpha(false);
            Bitmap backFrameBufferImage = Bitmap.createBitmap(width, height, config);
            backFrameBufferImage.setHasAlpha(false);
            backBuffer.set(new FrameBuffer(screenAttributes.getScreenId(), backFrameBufferImage));
            frontBuffer.set(new FrameBuffer(screenAttributes.getScreenId(), frontFrameBufferImage));
            compressor.setImageAttributes(width, height, pixelFormat, pixelEndianess, pixelFormatChanged);
            // update CompressionManager
            compressor.setCompressionConfig(compression_support, compression_override, compression_type );
            // The activity capturer gets the same size, scale and config as the buffers it draws
            // into.
            activityCapturer.setAttributes(width, height, screenAttributes.getScale(), config, displayMetrics.densityDpi);
        }
        // This runs after the lock is released, with screenAttributes already holding the new
        // values.
        if (virtualDisplayName != null) {
            requestVirtualDisplay();
        }

        if (isScreenIdChanged) {
            // Listeners are held in a copy-on-write set, so they can be added or removed while
            // this loop runs.
            for (FrameListener listener : frameListeners) {
                listener.onFrameAttributesChanged(screenAttributes);
            }
        }
    }

    /**
     * Converts pixel format to Bitmap configuration.
     *
     * @return Bitmap configuration
     */
    public static Bitmap.Config toBitmapConfig(int pixelFormat) {
        // Pixel format 2 and any unknown value map to RGB_565, and 3 or 4 map to ARGB_8888;
        // unknown values are also logged.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        switch (pixelFormat) {
            case 2:
                break;
            case 3:
            case 4:
                config = Bitmap.Config.ARGB_8888;
                break;
            default:
                Logger2.logWarning(logCategory, "ScreenCaptureManager/Unknown pixel format: " + pixelFormat);
                break;
        }
        return config;
    }

    /**
     * Rebuilt on each attribute update because the text size follows the device density: density
     * 2.0 gives 12 × 2.0 = 24 px.
     */
    private void initPaint() {
        final int fontSize = (int) (12 * displayMetrics.density);

        this.textPaint = new Paint();
        final Typeface typeface = Typeface.create("Helvetica", Typeface.BOLD);
        this.textPaint.setTypeface(typeface);
        this.textPaint.setTextScaleX(1.25f);
        // An ARGB color, alpha 0xAA over pure red, so the text is partly transparent.
        this.textPaint.setColor(0xAAFF0000);
        this.textPaint.setTextSize(fontSize);
    }

    /**
     * Checks whether the given screen attributes differ from the current ones.
     *
     * @param currentScreen
     *            current screen attributes.
     */
    public boolean isUpdateNeeded(ClientDataBundle currentScreen) {
        // Uses the same comparison as updateFrameAttributes but changes no state. It ignores
        // display metrics, so it can return false where updateFrameAttributes would still rebuild.
        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/isUpdateNeeded: not connected");
        }
        FrameAttributes newScreenAttributes = createFrameAttributes(currentScreen);
        return !newScreenAttributes.equals(screenAttributes);
    }



    /**
     * @see ScreenCaptureManager#setDrawToScreen(boolean) ScreenCaptureManager.setDrawToScreen
     * @return value
     */
    public static boolean isDrawToScreen() {
        // Reads the static flag shared by every ViewCapturer.
        return ViewCapturer.drawToScreen;
    }

    /** Serialize access to frontFrameBuffer and backFrameBuffer. */
    private final Object attributesLock = new Object();

    /**
     * Writes static ViewCapturer flags, so the setting applies to all capturers and needs no
     * instance.
     */
    public static void setCaptureEnabled(boolean captureEnabled) {
        ViewCapturer.captureEnabled = captureEnabled;
    }

    public static void setDrawToScreen(boolean drawToScreen) {
        ViewCapturer.drawToScreen = drawToScreen;
    }

    /**
     * Runs on the compression thread, one message per frame request, with msg.what holding the
     * requested screen id.
     */
    private class CompressionCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            final int imageId = msg.what;

            // Only the wait holds swapLock. Compression then runs under attributesLock, so a
            // swapBuffers call waits until the front bitmap has been compressed.
            synchronized (swapLock) {
                // Waits until a new frame has been swapped in. An interrupt is recorded and
                // ends handling of this request.
                while (!frameReady) {
                    try {
                        swapLock.wait();
                    } catch (InterruptedException ex) {
                        Logger2.logWarning(LogCategory.ScreenCapturing, "ScreenCaptureManager/FrameBuffer swapping failed", ex);
                        Thread.currentThread().interrupt();
                        return true;
                    }
                }
            }

            synchronized (attributesLock) {
                if (frontBuffer.get() != null) {
                    int frameScreenId = frontBuffer.get().getFrameId();
                    // A front frame tagged with another screen id was built for a different screen
                    // and is not sent.
                    if (frameScreenId != imageId) {
                        Logger2.logWarning(LogCategory.ScreenCapturing, "ScreenCaptureManager/" + "Dropping frame: requested screen id = " + imageId
                                + ", frame screenId = " + frameScreenId);
                        return true;
                    }
                    int imageSize = 0;

                    try {
                        // When getController returned null there is nowhere to write, so the
                        // request ends here.
                        if (sharedMemoryFile == null) {
                            Logger2.logError(logCategory, "ScreenCaptureManager/SharedMemoryFile is null. Compression not started!");
                            return true;
                        }
                        imageSize = compressor.compress(frontBuffer.get().getBitmap(), sharedMemoryFile);
                    } catch (IOException e) {
                        Logger2.logError(logCategory, "CompressionCallback/ compression failed.", e);
                    }

                    // If compression throws, imageSize stays 0 and a frame of length 0 is
                    // reported. sendFrame also clears the pending flag for the screen.
                    sendFrame(imageSize, compressor.getSharedMemoryOffset(), imageId);
                    // Clearing frameReady makes the next request wait for a fresh swap instead of
                    // resending this frame.
                    frameReady = false;
                } else {
                    Logger2.logError(logCategory, "ScreenCaptureManager/FrontBuffer is null. Compression not started!");
                }
            }
            return true;
        }
    }

    /**
     * Release screen capturer resources.
     */
    public void release() {
        // Only drops what init stored, and connect throws until init runs again. Buffers, threads
        // and capturers are freed by disconnect, not here.
        frameTransport = null;
        displayMetrics = null;
        factory = null;
        initialized = false;
    }

    @Override
    public Canvas getBackCanvas() {
        // Capturers draw here. The buffer exists only between updateFrameAttributes and
        // disconnect.
        FrameBuffer curBackBuffer = backBuffer.get();
        return curBackBuffer.getCanvas();
    }

    private SharedMemoryFile sharedMemoryFile;

    private String virtualDisplayName;

    public void requestVirtualDisplay() {
        Logger2.logInfo(logCategory, "ScreenCaptureManager/onVirtualDisplayRequested");
        // Once named, the display is also recreated by updateFrameAttributes.
        virtualDisplayName = "MySpinDisplay";
        // Uses the current screenAttributes, so updateFrameAttributes must have run first.
        presentationCapturer.createDisplay(virtualDisplayName, screenAttributes);
    }

    /** The back frame buffer. */
    private final AtomicReference<FrameBuffer> backBuffer = new AtomicReference<>();

    /** The front frame buffer. */
    private final AtomicReference<FrameBuffer> frontBuffer = new AtomicReference<>();

    /**
     * Throws unless connect has run and updateFrameAttributes has created both buffers.
     */
    public void start(CaptureType captureType) {
        Logger2.logInfo(logCategory, "ScreenCaptureManager/start with type: " + captureType);

        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/start: not connected");
        }
        synchronized (attributesLock) {
            if (frontBuffer.get() == null || backBuffer.get() == null) {
                throw new IllegalStateException("ScreenCaptureManager/start: no attributes");
            }
            this.captureType = captureType;

            if (captureType == CaptureType.ACTIVITY) {
                // Activity capture draws into a canvas scaled by the screen scale; e.g. 800 × 480
                // at scale 2.0 configures 1600 × 960 on both buffers.
                final int targetWidth = (int) (screenAttributes.getScreenSize().getWidth() * screenAttributes.getScale());
                final int targetHeight = (int) (screenAttributes.getScreenSize().getHeight() * screenAttributes.getScale());
                frontBuffer.get().configureScaledCanvas(targetWidth, targetHeight, displayMetrics.densityDpi);
                backBuffer.get().configureScaledCanvas(targetWidth, targetHeight, displayMetrics.densityDpi);
                activityCapturer.start();
            } else {
                // Presentation capture only sets the density on both buffers.
                frontBuffer.get().setDensity(displayMetrics.densityDpi);
                backBuffer.get().setDensity(displayMetrics.densityDpi);

                presentationCapturer.start();
            }
        }
    }

    public void stop() {
        Logger2.logInfo(logCategory, "ScreenCaptureManager/stop");

        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/stop: not connected");
        }
        // captureType is null when start never ran, and in that case the presentation capturer is
        // the one stopped.
        if (captureType == CaptureType.ACTIVITY) {
            activityCapturer.stop();
        } else {
            presentationCapturer.stop();
        }
        // Clearing pending requests and frameReady makes a later start wait for new frames instead
        // of sending a stale one.
        frameRequested.clear();
        frameReady = false;
    }

    public float getScreenScale() {
        return screenAttributes.getScale();
    }

    /**
     * Initialize screen capturer.
     *
     * @param frameTransport
     *            callback interface for posting new frames
     * @param compressionManager
     *            the screen compression manager
     * @param factory
     *            factory creating the capturers
     * @param displayMetrics
     *            display metrics of the device
     */
    public void init(ServiceCallback frameTransport, CompressionManager compressionManager,
            CapturerFactory factory, DisplayMetrics displayMetrics) {
        // Only stores collaborators; nothing is created until connect.
        this.frameTransport = frameTransport;
        compressor = compressionManager;
        this.displayMetrics = displayMetrics;
        this.factory = factory;

        initialized = true;
    }

    /**
     * Send frame to client.
     *
     * @param compressedDataLength
     *            length of compressed data
     * @param sharedMemoryOffset
     *            compressed data offset in shared memory
     * @param screenId
     *            the id of current screen
     */
    void sendFrame(final int compressedDataLength, final int sharedMemoryOffset, final int screenId) {
        // The flag is cleared before the length and offset are handed to the transport, so
        // onFrameRequest accepts the next request for this screen.
        frameRequested.put(screenId, false);
        frameTransport.setBounds(compressedDataLength, 0, sharedMemoryOffset, screenId);
    }

    /**
     * Factory for activity capturer to be used.
     */
    public interface CapturerFactory {

        /**
         * Creates new instance of {@link VirtualDisplayCapturer} for current screen.
         *
         * @param canvasSurface
         *            the surface for which capturer will be used.
         * @return Returns proper capturer.
         */
        VirtualDisplayCapturer createPresentationCapturer(CanvasSurface canvasSurface);

        /**
         * Creates new instance of {@link ViewCapturer} for current screen.
         *
         * @param canvasSurface
         *            the surface for which capturer will be used.
         * @return Returns proper capturer.
         */
        ViewCapturer createActivityCapturer(CanvasSurface canvasSurface);
    }

    public float getDensityScale() {
        return densityScale;
    }

    /**
     * The same ratio as the screen scale but without densityScale: density 3.0 at height 424 gives
     * 3.0.
     */
    public float getDensityRatio() {
        final int height = screenAttributes.getScreenSize().getHeight();
        return displayMetrics.density / (height / 424.0F);
    }

    public void pause() {
        // Makes the compression thread wait for the next swap before it compresses again.
        frameReady = false;
    }

    public void onActivityStopped() {
        // Delegates to the activity capturer, which exists only after connect.
        activityCapturer.scheduleCapture();
    }

    /**
     * Called when the capturer is connected.
     */
    public void connect() {
        Logger2.logInfo(logCategory, "ScreenCaptureManager/onConnected");
        if (!initialized) {
            throw new IllegalStateException("ScreenCaptureManager/onConnected: not initialized");
        }
        // A new compression thread is created for each connection, passed priority 10, and quit in
        // disconnect.
        compressionThread = BackgroundThreads.createWithCallback("CompressionBGThread", new CompressionCallback());
        compressionThread.setThreadPriority(10);
        compressionThread.start();
        // Capturers receive this object as their CanvasSurface, which gives them getBackCanvas and
        // swapBuffers.
        activityCapturer = factory.createActivityCapturer(this);
        presentationCapturer = factory.createPresentationCapturer(this);
        connected = true;
    }

    /**
     * Called when the capturer is disconnected.
     */
    public void disconnect() {
        Logger2.logInfo(logCategory, "ScreenCaptureManager/onDisconnected");
        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/onDisconnected: not connected");
        }
        // Pending requests are cleared and the thread is quit before the buffers are recycled.
        frameRequested.clear();
        compressionThread.quitSafely();
        compressionThread = null;
        // Shared memory and buffers are freed under attributesLock, so a compression already
        // running finishes before its bitmap is recycled.
        synchronized (attributesLock) {
            if (sharedMemoryFile != null) {
                sharedMemoryFile.release();
            }
            sharedMemoryFile = null;

            if (backBuffer.get() != null) {
                backBuffer.get().recycle();
                backBuffer.set(null);
            }

            if (frontBuffer.get() != null) {
                frontBuffer.get().recycle();
                frontBuffer.set(null);
            }
        }
        if (compressor != null) {
            compressor.release();
            compressor = null;
        }
        textPaint = null;

        if (activityCapturer != null) {
            activityCapturer.recycle();
            activityCapturer = null;
        }
        if (presentationCapturer != null) {
            presentationCapturer.releaseDisplay();
            presentationCapturer = null;
        }
        // With screenAttributes null and connected false, later frame requests are ignored and
        // updateFrameAttributes throws until connect runs again.
        screenAttributes = null;
        connected = false;
    }

    /**
     * Swap front and back frame buffers.
     */
    @Override
    public void swapBuffers() {
        // The exchange happens under attributesLock, so the compression thread never sees a
        // half-done swap.
        synchronized (attributesLock) {
            FrameBuffer tmp = frontBuffer.get();
            frontBuffer.set(backBuffer.get());
            backBuffer.set(tmp);
        }
        // frameReady is set while swapLock is held, so waiters woken by notifyAll see true once
        // they get the lock back.
        synchronized (swapLock) {
            swapLock.notifyAll();
            frameReady = true;
        }
    }
}
