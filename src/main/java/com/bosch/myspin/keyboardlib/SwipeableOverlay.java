/*
 * Shows a full-screen black backdrop with a centered ScreensaverView and, once configure gets a
 * closable configuration, a close view and hint text that the user drags to dismiss the overlay.
 * Touches go through a GestureDetector: onDown accepts only touches near the close view, onScroll
 * moves the whole layout along the axis that points up on the rotated display, and onFling or the
 * release handler chooses between swipeAwayAndUnlock and swipeBackToLockedMode. Each of those runs
 * an ObjectAnimator on scrollX or scrollY whose end listener reports onSwipedAway or onSwipedBack
 * to the SwipeCallback. The swiping flag and pendingEvent are shared by the gesture callbacks and
 * the swipe-back animation so that a new touch can interrupt it.
 */
package com.bosch.myspin.keyboardlib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

/**
 * A fullscreen overlay that can be swiped. If swiped long enough, a callback will
 * inform the listener that the overlay has been swiped away.
 */
class SwipeableOverlay extends RelativeLayout{

    /**
     * Receiver of the gesture outcome; set by configure and called from gesture callbacks and
     * animation ends.
     */
    interface SwipeCallback {
        void onTouchedDown();
        void onTouchRejected();
        void onSwipedAway();
        void onSwipedBack();
    }

    /**
     * Scroll axis an interrupted swipe-back animation must reset.
     */
    private enum Axis {
        X,
        Y
    }
    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.UI;

    /**
     * Outcome reported by an animation's end listener.
     */
    private enum SwipeState{
        TOUCHED_DOWN,
        SWIPED_AWAY,
        SWIPED_BACK
    }
    private final RelativeLayout backdrop;
    /**
     * Side of the square close view and height of the hint text: 45 dp converted to pixels for
     * this display.
     */
    private final int buttonSizePx;
    private final Context context;
    private final Display display;
    private final ScreensaverView lockView;
    /**
     * Longer side of the display in pixels, used as the full swipe distance in every rotation.
     */
    private final int screenSize;

    private View overlayView;
    private TextView hintText;
    private SwipeCallback listener;
    /**
     * True from a down event until swipeBackToLockedMode starts; the swipe-back animation checks
     * it on each frame to tell whether a new touch began. Volatile because gesture callbacks and
     * animator updates both touch it.
     */
    private volatile boolean swiping;
    /**
     * Last down event, replayed to onTouchEvent when a new touch interrupts the swipe-back
     * animation.
     */
    private MotionEvent pendingEvent;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        // Only reached after configure installed the touch listener, which happens only when
        // overlayView exists. Returning true for a touch within the enlarged close-view area lets
        // the detector report scroll and fling for that gesture; a touch elsewhere is rejected,
        // yet swiping and pendingEvent are set in both cases.
        @Override
        public boolean onDown(MotionEvent event) {
            if (isTouchInsideView(overlayView, (int) event.getRawX(), (int) event.getRawY())) {
                listener.onTouchedDown();
                swiping = true;
                pendingEvent = event;
                return true;
            }
            listener.onTouchRejected();
            swiping = true;
            pendingEvent = event;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The swipe direction follows display rotation so it always points up for the viewer.
            // Math.min keeps only movement in that direction, so distance is zero or negative;
            // with ROTATION_0 a finger moving from y=1500 to y=900 gives -600.
            int displayRotation = display.getRotation();
            float velocity = 0.0f;
            float distance = 0.0f;
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    distance = Math.min(0, e2.getRawY() - e1.getRawY());
                    velocity = Math.abs(velocityY);
                    break;
                case Surface.ROTATION_90:
                    distance = Math.min(0, e2.getRawX() - e1.getRawX());
                    velocity = Math.abs(velocityX);
                    break;
                case Surface.ROTATION_180:
                    distance = Math.min(0, e1.getRawY() - e2.getRawY());
                    velocity = Math.abs(velocityY);
                    break;
                case Surface.ROTATION_270:
                    distance = Math.min(0, e1.getRawX() - e2.getRawX());
                    velocity = Math.abs(velocityX);
                    break;
            }

            // An unlock fling needs more than 3000 px/s and more than a fifth of screenSize; with
            // screenSize 1920 the finger must travel over 384 px, so the example above qualifies
            // if fast enough.
            if (distance < 0 && velocity > 3000 && Math.abs(distance) > screenSize * 0.2) {
                swipeAwayAndUnlock(velocity);
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int displayRotation = display.getRotation();
            float totalDistanceX = e1.getRawX() - e2.getRawX();
            float totalDistanceY = e1.getRawY() - e2.getRawY();
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    setScrollY((int) Math.max(totalDistanceY, 0));
                    break;
                case Surface.ROTATION_90:
                    setScrollX((int) Math.max(totalDistanceX, 0));
                    break;
                case Surface.ROTATION_180:
                    setScrollY((int) Math.min(totalDistanceY, 0));
                    break;
                case Surface.ROTATION_270:
                    setScrollX((int) Math.min(totalDistanceX, 0));
                    break;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        // Returns false so a tap's ACTION_UP is not consumed and the touch listener still decides
        // between unlock and snap-back.
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    };

    SwipeableOverlay(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 45 dp at a density of 2 gives 90 px.
        buttonSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, metrics);
        screenSize = Math.max(metrics.heightPixels, metrics.widthPixels);

        FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backdrop = new RelativeLayout(context);
        backdrop.setLayoutParams(rparams);
        backdrop.setBackgroundColor(Color.BLACK);

        lockView = new ScreensaverView(context);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lockView.setLayoutParams(rp);

        backdrop.addView(lockView);

        addView(backdrop);
    }

    /**
     * Rotates the views opposite to the display rotation so they stay upright for the viewer;
     * ROTATION_90 maps to -90 degrees and ROTATION_270 to 90.
     */
    private void rotateViews(View... views) {
        Logger2.logInfo(LOG_CATEGORY, "SwipeableOverlay/updateViewsRotation");
        final int displayRotation = display.getRotation();
        Logger2.logInfo(LOG_CATEGORY, "SwipeableOverlay/display rotation [displayRotation=" + displayRotation + "]");
        switch (displayRotation) {
            case Surface.ROTATION_0:
                setViewsRotation(0, views);
                break;
            case Surface.ROTATION_90:
                setViewsRotation(-90, views);
                break;
            case Surface.ROTATION_180:
                setViewsRotation(180, views);
                break;
            case Surface.ROTATION_270:
                setViewsRotation(90, views);
                break;
        }
    }

    /**
     * With unlock and a positive speed, the duration falls linearly with fling speed and is
     * clamped to 50..300 ms: 3600 px/s gives about 300 - 50 = 250 ms. Otherwise it uses r, the
     * fraction of screenSize still to travel (distance for a swipe back, 1 minus distance for an
     * unlock), in (3 - 2r) * sqrt(r) * 300. A swipe back from 480 of 1920 has r = 0.25 and lasts
     * (3 - 0.5) * 0.5 * 300 = 375 ms; r = 1 gives 300 ms and r = 0 gives 0.
     */
    private int computeSwipeDuration(int distance, boolean unlock, float speed) {
        double duration;
        if (unlock && speed > 0) {
            final double distR = speed * -0.013888888992369175 + 300.0;
            duration = Math.min(Math.max(distR, 50), 300);
        } else {
            double distR = distance / (double) screenSize;
            if (unlock) {
                distR = 1 - distR;
            }
            final double unlockPos = distR;
            duration = (3 - 2 * unlockPos) * Math.sqrt(unlockPos) * 300;
        }
        return (int) duration;
    }

    /**
     * Called on every frame of a swipe-back animation. If onDown set swiping again, the animation
     * stops, the scroll offset snaps to 0, onSwipedBack is reported and the stored down event goes
     * to this view's onTouchEvent, so a new touch takes effect without waiting for the animation
     * to finish.
     */
    private ValueAnimator.AnimatorUpdateListener createScrollUpdateListener(final Axis axis) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (swiping) {
                    animation.cancel();
                    if (axis == Axis.X) {
                        setScrollX(0);
                    } else {
                        setScrollY(0);
                    }
                    listener.onSwipedBack();

                    if (pendingEvent != null) {
                        onTouchEvent(pendingEvent);
                    }
                }
            }
        };
    }

    /**
     * Maps the given SwipeState to the matching callback method once the animation ends.
     */
    private Animator.AnimatorListener createSwipeEndListener(final SwipeCallback callback,
                                                             final SwipeState state) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                switch (state) {
                    case TOUCHED_DOWN:
                        callback.onTouchedDown();
                        break;
                    case SWIPED_AWAY:
                        callback.onSwipedAway();
                        break;
                    case SWIPED_BACK:
                        callback.onSwipedBack();
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Nothing to do
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Nothing to do
            }
        };
    }

    /**
     * Builds the view's hit rectangle in parent coordinates, enlarges it by 150 px left, right and
     * top and by 45 px at the bottom, then shifts it by the parent's screen position so it can be
     * compared with raw screen coordinates. The view must be attached to a parent.
     */
    private boolean isTouchInsideView(View view, int x, int y) {
        View parent = (View) view.getParent();
        int[] location = new int[2];
        Rect rect = new Rect();
        view.getHitRect(rect);
        int extra = 150;
        rect.left -= extra;
        rect.right += extra;
        rect.top -= extra;
        rect.bottom = (int) (rect.bottom + 45.0f);

        parent.getLocationOnScreen(location);
        rect.offset(location[0], location[1]);

        return rect.contains(x, y);
    }

    private void setViewsRotation(float rotation, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setRotation(rotation);
            }
        }
    }

    /**
     * The detector sees every event first; only an ACTION_UP or ACTION_CANCEL it did not consume,
     * meaning no unlock fling, triggers the decision below.
     */
    private void installTouchListener(final GestureDetector detector) {
        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final boolean result = detector.onTouchEvent(event);
                // on release without a handled gesture, either finish the swipe or snap back
                if (!result) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        // A release away from the close area always snaps back, however far the
                        // layout was scrolled.
                        if (!isTouchInsideView(overlayView, (int) event.getRawX(), (int) event.getRawY())) {
                            swipeBackToLockedMode();
                        } else {
                            float distance = 0.0f;
                            final int displayRotation = display.getRotation();
                            Logger2.logInfo(LOG_CATEGORY, "SwipeableOverlay/onTouch/display rotation [displayRotation=" + displayRotation + "]");
                            switch (displayRotation) {
                                case Surface.ROTATION_0:
                                    distance = getScrollY();
                                    break;
                                case Surface.ROTATION_90:
                                    distance = getScrollX();
                                    break;
                                case Surface.ROTATION_180:
                                    distance = getScrollY();
                                    break;
                                case Surface.ROTATION_270:
                                    distance = getScrollX();
                                    break;
                            }
                            // Otherwise the swipe unlocks only past half the screen: with
                            // screenSize 1920 a scroll offset of 1000 unlocks and 900 snaps back.
                            // Speed 0 makes computeSwipeDuration use the remaining-distance
                            // formula.
                            if (Math.abs(distance) > screenSize * 0.5) {
                                swipeAwayAndUnlock(0);
                            } else {
                                swipeBackToLockedMode();
                            }
                        }
                    }
                }
                return result;
            }
        });
    }

    /**
     * Removes the touch listener first, so no further gesture can start or interrupt the exit;
     * until configure installs a new one, the overlay ignores touches. Scrolls the layout a full
     * screenSize in the unlock direction and reports onSwipedAway at the end. For ROTATION_180 and
     * 270 the scroll offset is negative, so it is negated to give computeSwipeDuration a positive
     * distance. If the rotation matches none of the cases, no animation runs and nothing is
     * reported.
     */
    private void swipeAwayAndUnlock(float velocity) {
        Logger2.logInfo(LOG_CATEGORY, "SwipeableOverlay/swipeAwayAndUnlock");
        setOnTouchListener(null);

        ObjectAnimator animation = null;
        final int displayRotation = display.getRotation();
        switch (displayRotation) {
            case Surface.ROTATION_0:
                animation = ObjectAnimator.ofInt(this, "scrollY", new int[]{screenSize});
                animation.setDuration(computeSwipeDuration(getScrollY(), true, velocity));
                break;
            case Surface.ROTATION_90:
                animation = ObjectAnimator.ofInt(this, "scrollX", new int[]{screenSize});
                animation.setDuration(computeSwipeDuration(getScrollX(), true, velocity));
                break;
            case Surface.ROTATION_180:
                animation = ObjectAnimator.ofInt(this, "scrollY", new int[]{-screenSize});
                animation.setDuration(computeSwipeDuration(-getScrollY(), true, velocity));
                break;
            case Surface.ROTATION_270:
                animation = ObjectAnimator.ofInt(this, "scrollX", new int[]{-screenSize});
                animation.setDuration(computeSwipeDuration(-getScrollX(), true, velocity));
                break;
        }
        if(animation == null) {
            return;
        }
        animation.addListener(createSwipeEndListener(listener, SwipeState.SWIPED_AWAY));
        animation.start();
    }

    /**
     * Fades the close view and hint text in over 1.5 s; fill-after keeps them fully opaque
     * afterwards. The lock view's highlight color is applied even when there are no close
     * controls.
     */
    void showOverlay() {
        if(overlayView != null && hintText !=null) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(1500);
            animation.setFillAfter(true);
            overlayView.startAnimation(animation);
            hintText.startAnimation(animation);
        }
        lockView.applyHighlightColor();
    }

    /**
     * The callback and lock-view configuration are always applied, but the close view, hint text
     * and touch listener are added only when the configuration is closable and has both a close
     * view and disconnect text; without them the overlay cannot be swiped.
     */
    void configure(ConnectedScreenConfiguration connectedScreenConfiguration, String hintMessage, SwipeCallback callback, Typeface typeface) {
        this.listener = callback;
        lockView.applyConfiguration(connectedScreenConfiguration, hintMessage, typeface);

        if(connectedScreenConfiguration.isClosable() && connectedScreenConfiguration.getCloseView() != null && connectedScreenConfiguration.getDisconnectText() != null) {
            RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(buttonSizePx, buttonSizePx);
            iparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // The close view is built from the configuration inside the backdrop and centered;
            // updateOrientation later moves it toward the screen edge.
            overlayView = connectedScreenConfiguration.getCloseView().apply(context.getApplicationContext(), backdrop);
            overlayView.setLayoutParams(iparams);
            backdrop.addView(overlayView);

            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, buttonSizePx);
            tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            hintText = new TextView(context);
            hintText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            hintText.setGravity(Gravity.CENTER);
            hintText.setLayoutParams(tvParams);
            hintText.setTextColor(Color.WHITE);
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            hintText.setTypeface(typeface);
            hintText.setText(connectedScreenConfiguration.getDisconnectText());

            backdrop.addView(hintText);
            installTouchListener(new GestureDetector(context, gestureListener));
        }
    }

    /**
     * With synchronous true the fade lasts 0 ms, so the close controls disappear at once; the lock
     * view always switches to its dim color.
     */
    void hideOverlay(boolean synchronous) {
        if(overlayView != null && hintText !=null) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(synchronous ? 0 : 1500);
            animation.setFillAfter(true);
            overlayView.startAnimation(animation);
            hintText.startAnimation(animation);
        }
        lockView.applyDimColor();
    }

    void startLock() {
        lockView.startMoving();
    }

    void stopLock() {
        lockView.stopMoving();
    }

    /**
     * Clears swiping before the animation starts, so the per-frame check in
     * createScrollUpdateListener runs the animation to the end unless a new down event sets the
     * flag. Animates the scroll offset back to 0 and reports onSwipedBack at the end; for
     * ROTATION_180 and 270 the offset is negated to give a positive distance.
     */
    void swipeBackToLockedMode() {
        Logger2.logInfo(LOG_CATEGORY, "SwipeableOverlay/swipeBackToLockedMode");
        swiping = false;
        ObjectAnimator animation = null;

        final int displayRotation = display.getRotation();
        switch (displayRotation) {
            case Surface.ROTATION_0:
                animation = ObjectAnimator.ofInt(this, "scrollY", new int[]{0});
                animation.setDuration(computeSwipeDuration(getScrollY(), false, 0));
                animation.addUpdateListener(createScrollUpdateListener(Axis.Y));
                break;
            case Surface.ROTATION_90:
                animation = ObjectAnimator.ofInt(this, "scrollX", new int[]{0});
                animation.setDuration(computeSwipeDuration(getScrollX(), false, 0));
                animation.addUpdateListener(createScrollUpdateListener(Axis.X));
                break;
            case Surface.ROTATION_180:
                animation = ObjectAnimator.ofInt(this, "scrollY", new int[]{0});
                animation.setDuration(computeSwipeDuration(-getScrollY(), false, 0));
                animation.addUpdateListener(createScrollUpdateListener(Axis.Y));
                break;
            case Surface.ROTATION_270:
                animation = ObjectAnimator.ofInt(this, "scrollX", new int[]{0});
                animation.setDuration(computeSwipeDuration(-getScrollX(), false, 0));
                animation.addUpdateListener(createScrollUpdateListener(Axis.X));
                break;
        }
        if(animation == null) {
            return;
        }
        animation.addListener(createSwipeEndListener(listener, SwipeState.SWIPED_BACK));
        animation.start();
    }

    void setMessage(String message) {
        lockView.setSubtitle(message);
    }

    /**
     * Rotates the views to stay upright, then moves the close view and hint from the center toward
     * the edge that is at the bottom for the viewer. With screenSize 1920 and a 90 px button,
     * ROTATION_0 places the close view 960 - 135 = 825 px and the hint 960 - 45 = 915 px below
     * center; ROTATION_180 uses the negated offsets and ROTATION_90 and 270 apply them on the X
     * axis.
     */
    void updateOrientation() {
        Logger2.logInfo(LOG_CATEGORY, "SwipeableOverlay/updateOrientation");
        rotateViews(lockView, overlayView, hintText);

        final int displayRotation = display.getRotation();
        Logger2.logInfo(LOG_CATEGORY, "SwipeableOverlay/display rotation [displayRotation=" + displayRotation + "]");
        if(overlayView != null) {
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    overlayView.setTranslationY(0.5f * screenSize - 1.5f * buttonSizePx);
                    overlayView.setTranslationX(0);
                    break;
                case Surface.ROTATION_90:
                    overlayView.setTranslationX(0.5f * screenSize - 1.5f * buttonSizePx);
                    overlayView.setTranslationY(0);
                    break;
                case Surface.ROTATION_180:
                    overlayView.setTranslationY(-0.5f * screenSize + 1.5f * buttonSizePx);
                    overlayView.setTranslationX(0);
                    break;
                case Surface.ROTATION_270:
                    overlayView.setTranslationX(-0.5f * screenSize + 1.5f * buttonSizePx);
                    overlayView.setTranslationY(0);
                    break;
            }
        }
            if(hintText != null) {
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                        hintText.setTranslationY(0.5f * screenSize - 0.5f * buttonSizePx);
                        hintText.setTranslationX(0);
                        break;
                    case Surface.ROTATION_90:
                        hintText.setTranslationX(0.5f * screenSize - 0.5f * buttonSizePx);
                        hintText.setTranslationY(0);
                        break;
                    case Surface.ROTATION_180:
                        hintText.setTranslationY(-0.5f * screenSize + 0.5f * buttonSizePx);
                        hintText.setTranslationX(0);
                        break;
                    case Surface.ROTATION_270:
                        hintText.setTranslationX(-0.5f * screenSize + 0.5f * buttonSizePx);
                        hintText.setTranslationY(0);
                        break;
                }
            }
    }
}
