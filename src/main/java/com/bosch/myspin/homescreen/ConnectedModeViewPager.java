package com.bosch.myspin.homescreen;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bosch.myspin.myspinui.WebAppSettings;

/**
 * <p>
 * The ConnectedModeViewPager is a custom implementation of the android.support.v4.view.ViewPager
 * class which handles the focus control key events.
 * <p>
 * In right-to-left layouts the page indices are mirrored, so that page 0 stays the first page
 * for the callers.
 *
 * @see android.support.v4.view.ViewPager
 */
@Keep
public class ConnectedModeViewPager extends ViewPager {

    /**
     * Tag for this pager's log messages.
     */
    private static final String TAG = "MySpin:ConnViewPager.";

    /** The duration between horizontal events which will be generated and executed as long as a control key is pressed */
    private static final int LONGPRESS_DELAY = 50;

    /** The long-press handler which will execute all key events in a certain time observed by the main-thread handler. */
    private Handler mLongPressHandler;
    /** The action which will be executed on each run of the handler {@link #mLongPressHandler} */
    private Runnable mLongPressAction;

    /**
     * ReversedPageChangeListener is a wrapper class for ViewPager.OnPageChangeListener class. In
     * right-to-left layouts the selected page index is mirrored before it is passed on.
     *
     * @see ViewPager.OnPageChangeListener
     */
    private class ReversedPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Equality goes by the delegate, so removeOnPageChangeListener can find the wrapper
         * created in addOnPageChangeListener by wrapping the same listener again.
         */
        private ViewPager.OnPageChangeListener delegate;

        ReversedPageChangeListener(ViewPager.OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {
            delegate.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // Mirrors the index in right-to-left layouts. For example, with 4 pages, raw
                // position 0 is reported as 3.
                delegate.onPageSelected(getAdapter().getCount() - 1 - position);
            } else {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            delegate.onPageScrollStateChanged(state);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o != null && ReversedPageChangeListener.class == o.getClass()))
                return false;
            ReversedPageChangeListener o2 = (ReversedPageChangeListener) o;
            return delegate != null ? delegate.equals(o2.delegate) : o2.delegate == null;
        }

        @Override
        public int hashCode() {
            return this.delegate != null ? delegate.hashCode() : 0;
        }

    }

    public ConnectedModeViewPager(Context context) {
        super(context);
    }

    public ConnectedModeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Every listener is wrapped, so callers always see page indices in left-to-right order.
        super.addOnPageChangeListener(new ReversedPageChangeListener(listener));
    }

    @Override
    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        View nextTarget = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        boolean movedFocus = false;
        // forward/backward moves must follow the next-focus-forward order, other directions are always taken
        final boolean followsFocusOrder = currentFocused == null || nextTarget == null
                || (direction == View.FOCUS_FORWARD
                ? nextTarget.getId() == currentFocused.getNextFocusForwardId()
                : (direction != View.FOCUS_BACKWARD
                || nextTarget.getNextFocusForwardId() == currentFocused.getId()));

        if (currentFocused != null && nextTarget != null && nextTarget != currentFocused
                && followsFocusOrder) {
            movedFocus = nextTarget.requestFocus();
        } else {
            int newDirection = direction;
            // When focus cannot move inside the page, forward and backward turn into right and
            // left page moves.
            if (direction == View.FOCUS_FORWARD) newDirection = View.FOCUS_RIGHT;
            else if (direction == View.FOCUS_BACKWARD) newDirection = View.FOCUS_LEFT;
            int orient = WebAppSettings.getInstance().getOrientation(getContext());
            // In orientation 1, up and down also change pages.
            if (orient == 1) {
                if(direction ==View.FOCUS_UP) newDirection = View.FOCUS_LEFT;
                else if(direction ==View.FOCUS_DOWN) newDirection = View.FOCUS_RIGHT;
            }

            // page direction passed to the adapter for the initial focus of the new page
            int pageDirection = direction;
            if(newDirection==View.FOCUS_LEFT) pageDirection=View.FOCUS_BACKWARD;
            else if(newDirection ==View.FOCUS_RIGHT) pageDirection=View.FOCUS_FORWARD;

            int positionOfCurrentFocusedView = -1;
            // focusType is 4 for arrow directions, 2 for forward or backward, and -1 for anything
            // else. It is passed to the adapter's initial focus on the new page.
            int focusType = 2;
            if (direction == View.FOCUS_UP || direction == View.FOCUS_RIGHT
                    || direction == View.FOCUS_DOWN || direction == View.FOCUS_LEFT) {
                focusType = 4;
            } else if (direction != View.FOCUS_FORWARD && direction != View.FOCUS_BACKWARD) {
                focusType = -1;
            }

            if (newDirection == View.FOCUS_LEFT) {
                int nextPager = getCurrentItem() - 1;
                // getCurrentItem is already mirrored, so minus one is always the logical previous
                // page. The bounds check stops at the first page.
                movedFocus = nextPager != getCurrentItem() && nextPager >= 0 && nextPager < getAdapter().getCount();
                if (movedFocus) {
                    if (direction == View.FOCUS_UP && getAdapter() instanceof HomeFragment.HomePagerAdapter
                            && nextPager == 0) {
                        return false;
                    }
                    if (getAdapter() instanceof BasePagerAdapter) {
                        // The position is read before setCurrentItem, while currentFocused still
                        // belongs to the old page.
                        positionOfCurrentFocusedView = ((BasePagerAdapter) getAdapter()).getPositionOfView(currentFocused);
                    }
                    setCurrentItem(nextPager, true);
                    if (getAdapter() instanceof BasePagerAdapter) {
                        ((BasePagerAdapter) getAdapter()).setInitialFocus(pageDirection,
                                focusType, positionOfCurrentFocusedView);
                    }
                }
            } else if (newDirection == View.FOCUS_RIGHT) {
                int nextPager_right = getCurrentItem() + 1;
                if (nextPager_right != getCurrentItem() && nextPager_right >= 0 && nextPager_right < getAdapter().getCount()) {
                    movedFocus = true;
                }
                if (movedFocus) {
                    if (getAdapter() instanceof BasePagerAdapter) {
                        positionOfCurrentFocusedView = ((BasePagerAdapter) getAdapter()).getPositionOfView(currentFocused);
                    }
                    setCurrentItem(nextPager_right, true);
                    if (getAdapter() instanceof BasePagerAdapter) {
                        ((BasePagerAdapter) getAdapter()).setInitialFocus(pageDirection,
                                focusType, positionOfCurrentFocusedView);
                    }
                }
            } else {
                // Directions that are not page moves are left to ViewPager's own arrow scrolling.
                movedFocus = super.arrowScroll(newDirection);
            }
        }
        return movedFocus;
    }

    @Override
    public int getCurrentItem() {
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Returns the logical index. For example, with 4 pages in right-to-left layout, raw
            // item 3 reads as 0.
            return getAdapter().getCount() - 1 - super.getCurrentItem();
        } else {
            return super.getCurrentItem();
        }
    }

    /**
     * Executes the key events sent by the MySpin Server. Direction keys scroll between the pages,
     * a long press (action 1010) scrolls repeatedly until it is released (action 2000), and
     * BACK returns to the first page.
     *
     * @param event The event to execute.
     *
     * @see android.view.ViewGroup#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean executeKeyEvent(final KeyEvent event) {
        boolean handled = false;

        final int eventAction = event.getAction();
        if (eventAction == KeyEvent.ACTION_DOWN || eventAction == KeyEvent.ACTION_UP
                || eventAction == 1010 || eventAction == 2000) {
            final int keyCode = event.getKeyCode();
            // DPAD left and right map to FOCUS_LEFT or FOCUS_RIGHT depending on layout direction,
            // so in right-to-left layout DPAD_LEFT goes right. Codes 1000 and 1002 map to
            // backward, 1001 and 1003 to forward, and any other code to -1.
            int direction = View.FOCUS_LEFT;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = View.FOCUS_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (getLayoutDirection() != View.LAYOUT_DIRECTION_LTR)
                        direction = View.FOCUS_RIGHT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                        direction = View.FOCUS_RIGHT;
                    break;
                default:
                    switch (keyCode) {
                        case 1000:
                        case 1002:
                            direction = View.FOCUS_BACKWARD;
                            break;
                        case 1001:
                        case 1003:
                            direction = View.FOCUS_FORWARD;
                            break;
                        default:
                            direction = -1;
                            break;
                    }
                    break;
            }

            // Key up ends a running long press without scrolling once more. Otherwise it triggers
            // a single scroll.
            if (eventAction == KeyEvent.ACTION_UP) {
                if (mLongPressHandler != null) {
                    // long-key: stop sending dpad events
                    if (mLongPressAction != null) {
                        mLongPressHandler.removeCallbacks(mLongPressAction);
                    }
                    mLongPressHandler = null;
                } else {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        if (keyCode != KeyEvent.KEYCODE_ENTER && direction != -1) {
                            handled = arrowScroll(direction);
                        }
                        return handled;
                    }
                    // no Back on Connected Mode
                    if (getAdapter() instanceof HomeFragment.HomePagerAdapter) {
                        // On the home adapter, BACK moves to item 1, but only when there is more
                        // than one child.
                        if (getChildCount() > 1) {
                            setCurrentItem(1);
                        }
                        return handled;
                    }
                    if (!(getAdapter() instanceof BasePagerAdapter)) {
                        return handled;
                    }
                    if (getCurrentItem() == 0) {
                        ((BasePagerAdapter) getAdapter()).setInitialFocus(View.FOCUS_FORWARD, 4, 0);
                    } else if (getAdapter().getCount() > 1) {
                        setCurrentItem(0);
                    }
                }
            } else if (eventAction == 1010) {
                // long-key: start sending dpad events
                mLongPressHandler = new Handler();
                final int longPressDirection = direction;
                mLongPressAction = new Runnable() {
                    @Override
                    public void run() {
                        if (longPressDirection != -1) {
                            arrowScroll(longPressDirection);
                        }
                        // The runnable reposts itself every 50 ms until the handler field is
                        // cleared by key up or by action 2000.
                        if (mLongPressHandler != null) {
                            mLongPressHandler.postDelayed(this, LONGPRESS_DELAY);
                        }
                    }
                };
                mLongPressHandler.postDelayed(mLongPressAction, LONGPRESS_DELAY);
            } else if (eventAction == 2000) {
                if (mLongPressHandler == null) {
                    return handled;
                }
                if (mLongPressAction != null) {
                    mLongPressHandler.removeCallbacks(mLongPressAction);
                }
                mLongPressHandler = null;
            } else if (direction == -1 && keyCode != KeyEvent.KEYCODE_BACK
                    && keyCode != KeyEvent.KEYCODE_ENTER) {
                return handled;
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.removeOnPageChangeListener(new ReversedPageChangeListener(listener));
    }

    @Override
    public void setCurrentItem(int item) {
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            super.setCurrentItem(getAdapter().getCount() - 1 - item);
        } else {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            super.setCurrentItem(getAdapter().getCount() - 1 - item, smoothScroll);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // A disabled pager never intercepts touches, so its children receive them.
        return isEnabled() && super.onInterceptTouchEvent(event);
    }

    /**
     * If the pager is enabled, the event is passed to {@link ViewPager#onTouchEvent(MotionEvent)}; a cancel
     * event is turned into an up event before. An {@link IllegalArgumentException} for an illegal pointer
     * index is caught and logged.<br/>
     * If it is disabled, it doesn't check the event and returns false.
     *
     * @param event The {@link MotionEvent} to be processed
     * @return true if this view is enabled and the call of {@link ViewPager#onTouchEvent(MotionEvent)} returned true. False is returned otherwise.
     * @see ViewPager#onInterceptTouchEvent(MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The event is modified in place, so later handlers see UP instead of CANCEL.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // re-send an up event
            event.setAction(MotionEvent.ACTION_UP);
        }

        // catch "illegal argument exception: pointerIndex out of range"
        // to not crash the process in that case
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "IllegalArgumentException: \"pointerIndex out of range\" was thrown in onTouchEvent()");
            return false;
        }
    }
}
