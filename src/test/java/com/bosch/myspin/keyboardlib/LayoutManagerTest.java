/*
 * Wires a LayoutManager to a FrameListener that records frames sent to the head unit and render
 * requests. It also gets a main-looper handler and timeout settings for the NLI variant. The test
 * then interleaves head unit requests made through setScreenState with a frame from the app given
 * to onFrameUpdate.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frames of the app on screen go to the head unit when it asks for them: a request for a changed
 * frame waits for the app's next frame, and a frame is sent once.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutManagerTest {

    @Test
    public void aRequestedFrameIsSentWhenTheAppDeliversIt() {
        final List<String> headUnit = new ArrayList<>();
        final List<Integer> renderRequests = new ArrayList<>();
        LayoutManager layout = new LayoutManager(new FrameListener() {
            @Override
            public void onFrameRequest(int screenId) {
                renderRequests.add(screenId);
            }

            @Override
            public void sendFrame(int screenId, byte[] frame, int compression) {
                headUnit.add(screenId + ":" + frame.length + ":" + compression);
            }
        }, new Handler(Looper.getMainLooper()), new ConnectionTimeoutProvider(new ConfigSourceProvider() {
            @Override
            public ProductVariant getConfigSource() {
                return ProductVariant.NLI;
            }
        }));
        layout.start();

        // A request with true asks for a changed frame of screen 0, so nothing goes out until the
        // app delivers one.
        layout.setScreenState(0, true);
        assertEquals(0, headUnit.size());

        // The source reports max bytes for every read, so the frame is 16 bytes long. It is sent
        // as 0:16:2: screen 0, length 16, compression 2.
        layout.onFrameUpdate(2, 0, new ByteStreamSource() {
            @Override
            public int read(byte[] buffer, int off, int max) {
                return max;
            }

            @Override
            public void reset() {
            }
        }, 16);
        assertEquals(List.of("0:16:2"), headUnit);

        // A second changed-frame request waits again, but a request with false resends the stored
        // frame at once.
        layout.setScreenState(0, true);
        assertEquals(1, headUnit.size());
        layout.setScreenState(0, false);
        assertEquals(List.of("0:16:2", "0:16:2"), headUnit);

        // The render request for screen 0 is posted to the main looper, so it appears only after
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) renderRequests.get(0));
    }
}
