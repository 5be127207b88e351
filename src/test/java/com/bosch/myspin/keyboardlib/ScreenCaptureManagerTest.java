/*
 * Drives ScreenCaptureManager with a Transport that records each setBounds call as its data size
 * and screen ID, and keeps the last bytes written to shared memory. Every test follows one order:
 * init with the transport, a CompressionManager, a LayerHost and display metrics, then connect,
 * then updateFrameAttributes for screen 2, before starting a capture or requesting a virtual
 * display. The finally blocks stop where a capture was started, disconnect, and unregister the
 * LayerHost from the application's lifecycle callbacks. The tests check that frames go out only
 * for screen 2 after a swap, that the scale follows density, that a window drawn after an empty
 * start is captured, and that the virtual display takes the new width.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;

import com.bosch.myspin.serversdk.compression.CompressionManager;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The capture's rules: a frame is compressed only for the head unit's current screen and only once a captured
 * frame has been swapped in; it is written to the shared memory in the head unit's pixel format.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureManagerTest {

    /** Records the frames handed to the service and the bytes written to the shared memory. */
    private static class Transport implements ServiceCallback {
        /**
         * Holds at most four frames, and add throws if a fifth arrives unread.
         */
        final BlockingQueue<int[]> frames = new ArrayBlockingQueue<>(4);
        /**
         * Holds only the last write, since write resets it first.
         */
        final ByteArrayOutputStream memory = new ByteArrayOutputStream();

        @Override
        public void setBounds(int dataSize, int frameId, int offset, int screenId) {
            // Only dataSize and screenId are kept. frameId and offset are ignored.
            frames.add(new int[]{dataSize, screenId});
        }

        @Override
        public SharedMemoryFile getController() {
            // Each call returns a new wrapper, but all of them write into the same memory stream.
            return new SharedMemoryFile() {
                @Override
                public void release() {
                }

                @Override
                public long getAddress() {
                    return 0;
                }

                @Override
                public int getSize() {
                    // Reports 1 << 20 = 1,048,576 bytes, well above the 40,000 that one frame of
                    // screen 2 takes.
                    return 1 << 20;
                }

                @Override
                public void write(byte[] data) {
                    // Resetting first makes memory.size() equal the length of the last frame
                    // alone.
                    memory.reset();
                    memory.write(data, 0, data.length);
                }
            };
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnected(Bundle rect) {
        }

        @Override
        public void onRestore(Bundle parameters) {
        }

        @Override
        public void onCommand(int type, Bundle parameters) {
        }

        @Override
        public void onEvent(int type, String category, Bundle parameters) {
        }

        @Override
        public Bundle request(int type, Bundle parameters) {
            // Every request is answered with null.
            return null;
        }
    }

    /** The head unit's screen 2: 200 by 100 pixels of RGB565. */
    private static ClientDataBundle screen() {
        // The ClientDataBundle wraps this Bundle. requestVirtualDisplay's test later edits it
        // through getBundle.
        Bundle screen = new Bundle();
        // Screen 2 is the ID that later frame requests must name to be answered.
        screen.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_ID", 2);
        screen.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", 200);
        screen.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", 100);
        screen.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", 2);
        return new ClientDataBundle(screen);
    }

    @Test
    public void onlyASwappedFrameOfTheCurrentScreenIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Transport transport = new Transport();
        ScreenCaptureManager capture = new ScreenCaptureManager();
        LayerHost layers = new LayerHost(app);
        // The LayerHost is unregistered from the application's lifecycle callbacks in finally, so
        // it cannot reach later tests.
        capture.init(transport, new CompressionManager(), layers, app.getResources().getDisplayMetrics());
        capture.connect();
        try {
            // The frame attributes are set before start, which makes screen 2 the current screen.
            capture.updateFrameAttributes(screen(), app.getResources().getDisplayMetrics());
            capture.start(ScreenCaptureManager.CaptureType.ACTIVITY);

            // another screen's request is dropped; the current one's waits for a captured frame
            capture.onFrameRequest(1);
            capture.onFrameRequest(2);
            // Nothing arrives within 300 ms, because no frame has been swapped in yet.
            assertNull(transport.frames.poll(300, TimeUnit.MILLISECONDS));
            // The swap releases the pending request for screen 2.
            capture.swapBuffers();
            int[] frame = transport.frames.poll(5, TimeUnit.SECONDS);
            // raw RGB565: two bytes a pixel
            assertEquals(200 * 100 * 2, frame[0]);
            // The frame carries screen ID 2, so the request for screen 1 produced nothing.
            assertEquals(2, frame[1]);
            // The bytes in shared memory equal the data size given to setBounds.
            assertEquals(frame[0], transport.memory.size());
        } finally {
            // Stop comes before disconnect, the reverse of the order in which connect and start
            // ran.
            capture.stop();
            capture.disconnect();
            app.unregisterActivityLifecycleCallbacks(layers);
        }
    }

    @Test
    public void changedDisplayMetricsAloneChangeTheScale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A private copy, so raising the density below never touches the application's own
        // metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(app.getResources().getDisplayMetrics());
        ScreenCaptureManager capture = new ScreenCaptureManager();
        LayerHost layers = new LayerHost(app);
        capture.init(new Transport(), new CompressionManager(), layers, metrics);
        capture.connect();
        try {
            capture.updateFrameAttributes(screen(), metrics);
            // The baseline scale at the original density.
            float scale = capture.getScreenScale();

            // the same screen on a denser display: the scale follows the new density
            DisplayMetrics denser = new DisplayMetrics();
            denser.setTo(metrics);
            // Only the density changes, while width, height and screen stay the same. Any change
            // in scale must therefore come from the density.
            denser.density = metrics.density * 2;
            capture.updateFrameAttributes(screen(), denser);
            // The tolerance of 0.001 absorbs float rounding when the scale is doubled.
            assertEquals(scale * 2, capture.getScreenScale(), 0.001f);
        } finally {
            capture.disconnect();
            app.unregisterActivityLifecycleCallbacks(layers);
        }
    }

    @Test
    public void aWindowThatDrawsAfterAStartWithoutWindowsIsCaptured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Transport transport = new Transport();
        ScreenCaptureManager capture = new ScreenCaptureManager();
        LayerHost layers = new LayerHost(app);
        capture.init(transport, new CompressionManager(), layers, app.getResources().getDisplayMetrics());
        capture.connect();
        // Stays null until built, so finally tears down only an activity that exists.
        ActivityController<Activity> activity = null;
        try {
            capture.updateFrameAttributes(screen(), app.getResources().getDisplayMetrics());
            // a capture asked for before the start, which finds no window to draw
            capture.onActivityStopped();
            // The start comes after the stopped activity, so no window exists when capture begins.
            capture.start(ScreenCaptureManager.CaptureType.ACTIVITY);

            // then a window resumes and draws
            activity = Robolectric.buildActivity(Activity.class).setup();
            // dispatchOnDraw fires the draw listeners of the new window's view tree.
            activity.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
            // Running the main looper's queued tasks lets any work posted in reaction to the draw
            // finish before the request.
            shadowOf(Looper.getMainLooper()).idle();
            // This test never calls swapBuffers, so the frame has to follow from the window that
            // drew.
            capture.onFrameRequest(2);
            assertNotNull(transport.frames.poll(5, TimeUnit.SECONDS));
        } finally {
            if (activity != null) {
                // Drives the activity through pause, stop and destroy before the capture is
                // stopped.
                activity.pause().stop().destroy();
            }
            capture.stop();
            capture.disconnect();
            app.unregisterActivityLifecycleCallbacks(layers);
        }
    }

    @Test
    public void aRequestedVirtualDisplayFollowsTheScreenSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenCaptureManager capture = new ScreenCaptureManager();
        LayerHost layers = new LayerHost(app);
        capture.init(new Transport(), new CompressionManager(), layers, app.getResources().getDisplayMetrics());
        capture.connect();
        try {
            capture.updateFrameAttributes(screen(), app.getResources().getDisplayMetrics());
            // The display is made at screen 2's size of 200 by 100.
            capture.requestVirtualDisplay();

            // the head unit's screen widens: the display is made again at the new width
            ClientDataBundle wider = screen();
            // Only the width changes, from 200 to 400.
            wider.getBundle().putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", 400);
            capture.updateFrameAttributes(wider, app.getResources().getDisplayMetrics());
            // Exactly one presentation display exists, so the old one was replaced rather than
            // joined by a second.
            Display[] displays = app.getSystemService(DisplayManager.class).getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
            assertEquals(1, displays.length);
            DisplayMetrics metrics = new DisplayMetrics();
            displays[0].getRealMetrics(metrics);
            // The display's real width follows the screen, at 400.
            assertEquals(400, metrics.widthPixels);
        } finally {
            // Only disconnect is called here, since start never ran in this test.
            capture.disconnect();
            app.unregisterActivityLifecycleCallbacks(layers);
        }
    }
}
