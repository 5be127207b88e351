/*
 * Turns key events into stepwise scrolling of a scroll view whose position is a progress value
 * between 0 and 1. dispatchKeyEvent maps the up/down keys and the extra key codes to a direction,
 * and swaps the direction of the extra codes for right-to-left layouts. A key release moves one
 * step through scrollByStep. Action 1010 starts a Handler task that steps every 50 ms until a
 * release or any other action stops it. The handler and runnable fields are the state shared by
 * startAutoScroll and stopAutoScroll, and detaching from the window cancels a running task.
 */
package com.bosch.myspin.connectedcommon.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.bosch.myspin.keyboardlib.DisplayUtils;

public class MySpinFocusControllableScrollableScrollView extends MySpinScrollableScrollView {

    /**
     * Fraction of the progress range moved per step; with a row count of 4 it is 0.25, so four
     * steps go from top to bottom.
     */
    private float scrollStep;

    /**
     * Non-null only while an auto-scroll task is running; stopAutoScroll uses it as the flag for
     * an active task.
     */
    private Handler scrollHandler;
    private Runnable scrollRunnable;
    private boolean layoutRtl;

    private enum Direction{ UP, DOWN }

    public MySpinFocusControllableScrollableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScrollSettings();
    }

    private void initScrollSettings() {
        // Read once at construction, so a later change of layout direction is not picked up.
        layoutRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        scrollStep = 1.0f/DisplayUtils.getRowCount();
    }

    /**
     * Starting from the current progress, for example 0.9 with a step of 0.25, DOWN gives 1.15,
     * which is clamped to 1 before setProgress, so the value never leaves 0..1.
     */
    private void scrollByStep(Direction direction) {
        float currentProgress = mCurrentProgress;
        if (direction == Direction.UP) {
            currentProgress -= scrollStep;
        } else if (direction == Direction.DOWN) {
            currentProgress += scrollStep;
        }
        if (currentProgress < 0) {
            currentProgress = 0;
        } else if (currentProgress > 1) {
            currentProgress = 1;
        }
        setProgress(currentProgress);
    }

    /**
     * Each run steps once and reposts itself after 50 ms; the null check lets stopAutoScroll end
     * the chain by clearing scrollHandler, even while a run is executing.
     */
    private void startAutoScroll(final Direction direction) {
        scrollHandler = new Handler();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                scrollByStep(direction);
                if(scrollHandler != null) {
                    scrollHandler.postDelayed(this, 50);
                }
            }
        };
        scrollHandler.postDelayed(scrollRunnable, 50);
    }

    /**
     * Stops scroll task. Returns true if there was an active task.
     * */
    private boolean stopAutoScroll() {
        if (scrollHandler != null){
            if(scrollRunnable != null) {
                scrollHandler.removeCallbacks(scrollRunnable);
            }
            scrollHandler = null;
            return true;
        }
        return false;
    }

    /**
     * Scroll content if a scroll key is pressed and consume the event.
     * Key codes 1000 to 1003 are mySpin-specific keys.
     * */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = false;
        if (   event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == 1003
                || event.getKeyCode() == 1002
                || event.getKeyCode() == 1001
                || event.getKeyCode() == 1000) {

            Direction direction = null;
            // 1001 and 1003 scroll down, or up when the layout is right-to-left; 1000 and 1002 do
            // the opposite.
            switch (event.getKeyCode()) {
                case 1001:
                case 1003:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    direction = layoutRtl ? Direction.UP : Direction.DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = Direction.DOWN;
                    break;
                case 1000:
                case 1002:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    direction = layoutRtl ? Direction.DOWN : Direction.UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = Direction.UP;
                    break;
            }
            if (direction != null) {
                // The event is consumed for every action, including ACTION_DOWN, so
                // super.dispatchKeyEvent never sees these keys.
                handled = true;
                final int action = event.getAction();
                switch (action){
                    case KeyEvent.ACTION_UP:
                        // A release that ends an auto-scroll adds no extra step; a short press
                        // with no running task moves exactly one step.
                        if (!stopAutoScroll()) {
                            scrollByStep(direction);
                        }
                        break;
                    case KeyEvent.ACTION_DOWN:
                        break;
                    case 1010: // long-press action that starts continuous scrolling
                        startAutoScroll(direction);
                        break;
                    // Any other action cancels a running auto-scroll.
                    default:
                        stopAutoScroll();
                        break;
                }
            }

        }
        return handled || super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returning false means no descendant takes focus when focus is requested on this view.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the repeating task so that it stops posting once the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

}
