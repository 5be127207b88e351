/*
 * Throttles frame delivery between an app that pushes encoded frames and a sink that asks for
 * them. onFrameUpdate reads each frame from a ByteStreamSource into a single CachedFrame and calls
 * refresh, which posts a delayed onFrameRequest to the Handler so requests come no faster than
 * maxFps. setScreenState selects the screen and either sends the cache at once or marks an
 * incremental request pending until a changed frame for that screen arrives. start loads maxFps
 * from the TimeoutProvider and must run before refresh is used; reset clears the cache and
 * counters but keeps maxFps and screenId.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Caches frame data of the connected application and passes it on when frames are requested,
 * limited by the maximal frame rate.
 */
public class LayoutManager {

    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.ScreenCapturing;

    /**
     * Receives both the frame bytes through sendFrame and the render requests through
     * onFrameRequest that refresh posts.
     */
    private final FrameListener frameSink;

    /**
     * Set when a requested changed frame was not available yet. The next matching addFrame sends
     * it.
     */
    private boolean pendingIncrementalRequest;

    /**
     * Uptime in ms of the last render runnable that ran; it is 0 after construction or reset, so
     * the next refresh gets delay 0 once uptime exceeds the frame interval.
     */
    private long lastRenderTime;

    /**
     * Stays 0 until onRuntimeBegins. scheduleRender divides by it, so onRuntimeBegins must run
     * first or 1000 / maxFps throws ArithmeticException.
     */
    private int maxFps;

    /**
     * Only the latest frame is kept: each successful read replaces the whole object, and null
     * means nothing was cached yet or reset ran.
     */
    private CachedFrame cachedFrame;

    /**
     * Starts at 0 and is read by each posted render only when it runs, so it decides which screen
     * is requested.
     */
    private int screenId;

    private final Handler handler;

    /**
     * Its getTimeout value is used directly as the frame rate cap, not as a duration.
     */
    private final TimeoutProvider frameRateSource;

    /**
     * Start of the current one-second window and the frames handed to the sink in it, for the
     * FPS-IVI log line.
     */
    private long lastIviFpsTime;
    private int iviFrameCount;


    /**
     * Start of the current one-second window and the frames pushed by the app in it, for the
     * FPS-APP log line.
     */
    private long lastAppFpsTime;
    private int appFrameCount;

    /**
     * dirty is true from the moment a frame is read until sendCachedFrame hands it to the sink.
     */
    private static class CachedFrame {
        byte[] content = new byte[0];
        boolean dirty;
        int compression;
        int hash;
        int screenId;

        @Override
        public String toString() {
            return "CachedFrame{" +
                    "content.length=" + content.length +
                    ", isDirty=" + dirty +
                    ", compression=" + compression +
                    ", hash=" + hash +
                    ", screenId=" + screenId +
                    '}';
        }

    }


    /**
     * Only stores its collaborators; maxFps stays 0 here, so onFrameUpdate and a screen change
     * through setScreenState both need start to have run first.
     */
    public LayoutManager(FrameListener frameSink, Handler handler,
                         TimeoutProvider frameRateSource) {
        if (frameSink == null) {
            throw new IllegalArgumentException("FrameProviderInterface must not be null.");
        }
        if (handler == null) {
            throw new IllegalArgumentException("Handler must not be null.");
        }
        if (frameRateSource == null) {
            throw new IllegalArgumentException("FrameRateProviderInterface must not be null.");
        }

        this.frameSink = frameSink;
        this.handler = handler;
        this.frameRateSource = frameRateSource;
    }

    /**
     * Example: a value of 30 is accepted, while 0 or 61 throws; the rejected value is logged and
     * stored in maxFps before the throw.
     */
    private void calculateMaxFps() {
        maxFps = frameRateSource.getTimeout();
        Logger2.logInfo(LOG_CATEGORY, "FrameProvider/calculateMaxFPS: Will render with maximal frame rate = " + maxFps);
        // Only 1 to 60 frames per second are accepted.
        if (maxFps <= 0 || maxFps > 60) {
            throw new IllegalStateException("Calculated max FPS value is invalid, cannot proceed");
        }

    }

    /**
     * Drops a request left from before start, so a frame pushed afterwards is sent only once a new
     * request arrives.
     */
    private void resetPendingRequest() {
        if (!pendingIncrementalRequest) {
            Logger2.logInfo(LOG_CATEGORY, "FrameProvider/resetPendingFramebufferUpdateRequest: Not resetting pending incremental reset, because there is none.");
            return;
        }
        Logger2.logInfo(LOG_CATEGORY, "FrameProvider/resetPendingFramebufferUpdateRequest: Resetting pending incremental request!");
        pendingIncrementalRequest = false;
    }

    /**
     * Returns false only when there is nothing to send; true means the request is settled, either
     * because the frame went to the sink or because an unchanged frame was skipped.
     */
    private boolean sendCachedFrame(boolean reqiresChangedFrame) {
        // Returning false keeps the caller's request pending.
        if (cachedFrame == null || cachedFrame.content.length <= 0) {
            // no cached frame to send available
            return false;
        }

        // Returns true without sending. An unchanged frame is not resent, yet the request counts
        // as settled.
        if (!cachedFrame.dirty && reqiresChangedFrame) {
            // dirty is required, but cached frame comes from previous requests -> do not send
            return true;
        }

        frameSink.sendFrame(cachedFrame.screenId, cachedFrame.content, cachedFrame.compression);

        // After sending, the next incremental request waits for a new frame.
        this.cachedFrame.dirty = false;
        // Only frames actually handed to the sink count toward the FPS-IVI figure.
        countIviFrame();
        return true;
    }


    /**
     * Example: with lastAppFpsTime 0, the first call logs 1 at once if uptime is past 1000 ms;
     * later windows log the count gathered over at least one second.
     */
    private void countAppFrame() {
        ++appFrameCount;

        long now = SystemClock.uptimeMillis();

        // Logs the frames counted in each window of at least 1000 ms, then starts a new window.
        if (now >= lastAppFpsTime + 1000) {
            Logger2.logInfo(LOG_CATEGORY, "FrameProvider/FPS-APP: " + appFrameCount);

            lastAppFpsTime = now;
            appFrameCount = 0;
        }
    }

    /**
     * Uses the same one-second windowing as countAppFrame, over frames sent to the sink.
     */
    private void countIviFrame() {
        ++iviFrameCount;

        long now = SystemClock.uptimeMillis();

        if (now >= lastIviFpsTime + 1000) {
            Logger2.logInfo(LOG_CATEGORY, "FrameProvider/FPS-IVI: " + iviFrameCount);
            lastIviFpsTime = now;
            iviFrameCount = 0;
        }
    }

    /**
     * Receives and caches a frame to be sent to the headunit.
     * <p>
     *
     * @param screenId    the screen's ID
     * @param frameSize   the size of the data in {@code inputStream}
     * @param inputStream frame data
     * @param compression the type of compression applied to the frame data, 0 being no compression
     */
    public void onFrameUpdate(int compression, int screenId, ByteStreamSource inputStream, int frameSize) {
        // Every argument is checked before any state changes, so a rejected call neither schedules
        // a render nor counts a frame.
        if (screenId < 0 || inputStream == null || frameSize <= 0 || compression < 0) {
            throw new IllegalArgumentException("addFrame: invalid input.");
        }

        // The render is scheduled even if reading the frame below fails.
        refresh();

        countAppFrame();

        // The buffer is sized by frameSize and filled by a single read call; any positive byte
        // count caches the whole array.
        byte[] frame = new byte[frameSize];
        try {
            int bytesRead = inputStream.read(frame, 0, frameSize);
            // If no bytes are read, the previous cached frame stays.
            if (bytesRead > 0) {
                // A new object replaces the old one, so the previous frame's screen, compression
                // and dirty flag are dropped together.
                cachedFrame = new CachedFrame();
                cachedFrame.hash = -1;
                cachedFrame.content = frame;
                cachedFrame.compression = compression;
                cachedFrame.screenId = screenId;
                cachedFrame.dirty = true;
            } else {
                Logger2.logWarning(LOG_CATEGORY, "FrameProvider/addFrame, cannot read from input stream");
            }
        } catch (IOException ex) {
            Logger2.logError(LOG_CATEGORY, "FrameProvider/addFrame failed: ", ex);
        }

        // A pending request is served only for the screen currently requested.
        if (pendingIncrementalRequest && cachedFrame != null && (this.screenId == cachedFrame.screenId)) {
            // send recent image, it has changed since last request:
            pendingIncrementalRequest = !sendCachedFrame(true);
        }
    }

    /**
     * Call this at the beginning of each runtime call
     *
     */
    public void start() {
        Logger2.logInfo(LOG_CATEGORY, "FrameProvider/onRuntimeBegins");
        // The pending request is cleared before maxFps is checked, so it is cleared even when the
        // frame rate is rejected.
        resetPendingRequest();
        calculateMaxFps();
    }


    /**
     * Schedules the rendering queue at the proper time
     */
    public void refresh() {
        final long now = SystemClock.uptimeMillis();
        // Example: maxFps 30 gives a 33 ms interval (integer division). 10 ms after the last
        // render the delay is 23, and after more than 33 ms it is 0.
        long delay = ((now - lastRenderTime) > (1000 / maxFps)) ? 0 : (1000 / maxFps) - (now - lastRenderTime);
        // Each call posts its own runnable, and nothing cancels earlier ones.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // screenId is read at run time, so a render posted before a screen change requests
                // the new screen.
                frameSink.onFrameRequest(screenId);
                // The time is taken when the runnable runs, not when it is posted.
                lastRenderTime = SystemClock.uptimeMillis();
            }
        }, delay);
    }

    /**
     * Requests the current frame for a screen.
     * <p>
     *
     * @param screenId        screen's id
     * @param requestNewFrame true to send only a frame that has changed since the last request;
     *                        false to send the cached frame of the screen in any case
     */
    public void setScreenState(int screenId, boolean requestNewFrame) {
        // A screen change schedules a render for the new screen right away.
        if (this.screenId != screenId) {
            this.screenId = screenId;
            refresh();
        }

        // A non-incremental request sends the screen's cached frame whether or not it changed.
        if (!requestNewFrame && cachedFrame != null && cachedFrame.screenId == screenId) {
            // cachedFrame is only ever set with a non-empty buffer, so this call always reaches
            // the sink, dirty or not, and marks the frame clean.
            sendCachedFrame(false);
            return;
        }
        // With no changed frame for this screen, the request waits for the next addFrame.
        if (cachedFrame == null || cachedFrame.screenId != screenId || !cachedFrame.dirty) {
            // A non-incremental request for a screen that has no cached frame also ends here and
            // then waits like an incremental one.
            pendingIncrementalRequest = true;
        } else {
            // Here the cached frame is dirty and belongs to this screen, so it is sent now and
            // marked clean.
            sendCachedFrame(true);
        }
    }

    /**
     * Resets the cached frame and all internal counters to initial states.
     */
    public void reset() {
        Logger2.logInfo(LOG_CATEGORY, "FrameProvider/resetState, will reset current frame buffer and internal state");
        pendingIncrementalRequest = false;
        lastRenderTime = 0;

        // Zeroed window starts make the next counted frame log at once.
        iviFrameCount = 0;
        lastIviFpsTime = 0;

        lastAppFpsTime = 0;
        appFrameCount = 0;


        // maxFps and screenId are kept; only onRuntimeBegins recomputes maxFps.
        cachedFrame = null;
    }
}
