/*
 * Drives SwipeDismissTouchListener with synthetic drags on a laid-out view and lets the main
 * looper run the snap or dismiss animation. The swipe view is a screen wide and two screens tall,
 * with a 100-pixel touch target at its top. A drag longer than half the screen scrolls it up and
 * calls the dismiss callback once. A short drag scrolls it back to zero without dismissing. Every
 * drag goes through one helper, so the timing is always the same: ten moves over one second, then
 * a release.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WLAN connection overlay is swiped up to dismiss it: a drag over half the screen dismisses, a short one
 * snaps back.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTouchListenerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bumped by the dismiss callback; the test checks it is 1 after the long drag and still 1
     * after the short one.
     */
    private int dismissals;

    @Test
    public void longDragDismissesAndShortDragSnapsBack() {
        // The larger display dimension is used, so the 55 % drag below is measured against the
        // longer side whatever the orientation.
        int screen = Math.max(context.getResources().getDisplayMetrics().heightPixels,
                context.getResources().getDisplayMetrics().widthPixels);
        FrameLayout swipeView = new FrameLayout(context);
        View touchTarget = new View(context);
        View background = new View(context);
        swipeView.addView(touchTarget, new FrameLayout.LayoutParams(screen, 100));
        // Measured and laid out at twice the screen height, so that the view has real dimensions
        // and a scrollY beyond half the screen is possible.
        swipeView.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * screen, View.MeasureSpec.EXACTLY));
        swipeView.layout(0, 0, screen, 2 * screen);
        SwipeDismissTouchListener listener = new SwipeDismissTouchListener(context, swipeView, touchTarget,
                background, () -> dismissals++, screen);

        // released within the target after a drag of 55 % of the screen height
        drag(listener, swipeView, 95, 95 - (int) (screen * .55f));
        // For example, with screen = 1000 the drag runs from y 95 to y -455, 550 pixels, and
        // scrollY must end above 500.
        assertTrue(swipeView.getScrollY() > screen / 2);
        assertEquals(1, dismissals);

        // Resets the scroll left by the dismissal so that the short drag starts from rest.
        swipeView.setScrollY(0);
        // A 50-pixel drag is far below half a screen, so the view is expected back at scrollY 0.
        drag(listener, swipeView, 95, 45);
        assertEquals(1, dismissals);
        assertEquals(0, swipeView.getScrollY());
    }

    /**
     * Sends down at fromY, ten evenly spaced moves 100 ms apart, then up at toY after 1100 ms, all
     * at the view's horizontal centre.
     */
    private void drag(SwipeDismissTouchListener listener, View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        listener.onTouch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            listener.onTouch(view, MotionEvent.obtain(down, down + 100L * step, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * step / 10f, 0));
        }
        listener.onTouch(view, MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, toY, 0));
        // Three seconds of looper time let the snap-back or dismiss animation finish before the
        // caller checks scrollY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
