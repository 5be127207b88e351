/*
 * Lets a view be dragged upward by touches that begin near a target view, moving the swiped view's
 * scrollY and fading a background view as it goes. A fast upward fling, or a release past half the
 * screen's longer side, flings the view out with a FlingAnimation and then calls the dismiss
 * listener. Any other release snaps it back with a spring. A GestureDetector handles down, scroll
 * and fling, and onTouch handles the release. flingOut removes the touch listener, so no later
 * gesture can interrupt the exit.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.animation.DynamicAnimation;
import android.support.animation.FlingAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

/**
 * Touch listener that lets a view be swiped up to dismiss it.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
   /**
    * Called when the fling-out animation ends, whether it was cancelled or not.
    */
   interface DismissListener {
      void onDismissed();
   }
   private final GestureDetector gestureDetector;
   /**
    * Set by a down inside the target and cleared by snapBack. A running snap-back spring checks it
    * to give way to a new drag.
    */
   private boolean dragging;
   private final Display display;
   /**
    * The latest down event, replayed into the swiped view when a new drag interrupts a snap-back.
    */
   private MotionEvent lastEvent;
   private final DismissListener dismissListener;

   private final View swipeView;

   /**
    * Pixels of scroll for a full dismissal. It caps the fling, scales the fling threshold and sets
    * where the background alpha reaches 0.
    */
   private final int swipeDistance;
   /**
    * The longer display side in pixels, so the release threshold is the same in either
    * orientation.
    */
   private final int screenSize;

   private final View backgroundView;

   private final float density;

   private View touchTarget;

   SwipeDismissTouchListener(Context context, View swipementView, View touchTarget, View backgroundView,
                             DismissListener dismissListener, int swipeDistance) {
      this.swipeView = swipementView;
      this.backgroundView = backgroundView;
      this.touchTarget = touchTarget;
      this.dismissListener = dismissListener;
      this.swipeDistance = swipeDistance;
      display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      density = metrics.scaledDensity;
      screenSize = Math.max(metrics.heightPixels, metrics.widthPixels);

      GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
         @Override
         public boolean onDown(MotionEvent e) {
            // Claims the gesture only inside the widened target area, which makes onTouch report
            // the down as handled.
            if (isTouchInsideView(SwipeDismissTouchListener.this.touchTarget, (int) e.getRawX(), (int) e.getRawY())) {
               dragging = true;
               lastEvent = e;
               return true;
            }
            return false;
         }

         @Override
         public void onShowPress(MotionEvent e) {
            /*
             * ignore
             */
         }

         @Override
         public boolean onSingleTapUp(MotionEvent e) {
            /*
             * ignore
             */
            return false;
         }

         @Override
         public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isTouchInsideView(SwipeDismissTouchListener.this.touchTarget, (int) e1.getRawX(), (int) e1.getRawY())) {
               // Positive when the finger has moved up. For example, a start at y 800 and a
               // current y of 650 give scrollY 150. Clamping at 0 keeps the view from scrolling
               // downward.
               float deltaY = e1.getRawY() - e2.getRawY();

               SwipeDismissTouchListener.this.swipeView.setScrollY((int) Math.max(deltaY, 0f));
               updateAlpha(SwipeDismissTouchListener.this.swipeView.getScrollY());
            }
            // Returns false so that the following ACTION_UP still reaches the release logic in
            // onTouch.
            return false;
         }

         @Override
         public void onLongPress(MotionEvent e) {
            /*
             * ignore
             */
         }

         @Override
         public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isTouchInsideView(SwipeDismissTouchListener.this.touchTarget, (int) e1.getRawX(), (int) e1.getRawY())) {
               // only allow upward flings
               float deltaY = Math.min(0f, e2.getRawY() - e1.getRawY());
               float vy = Math.abs(velocityY);
               if (deltaY < 0 && vy > 3000 && Math.abs(deltaY) > swipeDistance * .2) {
                  // fast fling that covered at least 20% of the swipe distance
                  vy = Math.max(vy, 4000);
                  flingOut(vy);
                  return true;
               }
            }
            return false;
         }
      };
      gestureDetector = new GestureDetector(context, onGestureListener);
   }

   /**
    * Check if a touch event took place in a view
    *
    * @param view        view in which we are interested in
    * @param touchRawX   raw x coordinate of the touch
    * @param touchRawY   raw y coordinate of the touch
    * @return true if view is in touched point
    */
   private boolean isTouchInsideView(View view, int touchRawX, int touchRawY) {
      // The hit rectangle in parent coordinates grows by half the view's width on the left, right
      // and top, and by 15 scaled pixels at the bottom. It is then shifted by the parent's screen
      // position so it can be compared with raw coordinates. A 100 px wide view, for example, gets
      // 50 px margins.
      View parent = (View) view.getParent();
      int touch = view.getWidth() / 2;
      int[] location = new int[2];
      Rect frame = new Rect();
      view.getHitRect(frame);
      frame.left -= touch;
      frame.right += touch;
      frame.top -= touch;
      frame.bottom += (15 * density);
      parent.getLocationOnScreen(location);
      frame.offset(location[0], location[1]);
      return frame.contains(touchRawX, touchRawY);
   }

   private void flingOut(float velocity) {
      // Detaching the listener stops any further drag while and after the view flies out.
      swipeView.setOnTouchListener(null);
      DynamicAnimation anim = new FlingAnimation(swipeView, DynamicAnimation.SCROLL_Y);
      FlingAnimation spring = (FlingAnimation) anim;
      spring.setStartVelocity(velocity);
      // The fling stops at swipeDistance, and the near-zero friction keeps its speed from decaying
      // much before that.
      spring.setMaxValue(swipeDistance);
      spring.setFriction(0.0001f);
      spring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
         @Override
         public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            dismissListener.onDismissed();
         }
      });
      spring.start();
   }

   private void snapBack() {
      // Cleared first, so the update listener cancels the spring only when a new onDown sets the
      // flag again. The spring then resets scrollY to 0 and replays the last down event.
      dragging = false;
      SpringAnimation spring = new SpringAnimation(swipeView, DynamicAnimation.SCROLL_Y, 0f);
      spring.setStartValue(swipeView.getScrollY());
      spring.setSpring(new SpringForce(0));
      spring.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
         @Override
         public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
            if (dragging) {
               animation.cancel();
               swipeView.setScrollY(0);
               if (lastEvent != null) {
                  swipeView.onTouchEvent(lastEvent);
               }
            }
         }
      });
      SpringAnimation sp = spring;
      // A damping ratio of 1 settles the view at 0 without overshoot.
      sp.getSpring().setDampingRatio(1);
      sp.getSpring().setStiffness(200);
      sp.start();
   }

   /**
    * As the swipe percentage goes down, alpha goes up
    *
    * @param scrollY scroll position of view.
    */
   private void updateAlpha(int scrollY) {
      // With swipeDistance 1000, scrollY 0 gives 1.3, 500 gives 0.65, and 1000 or more gives 0
      // after clamping.
      float alpha = Math.max(1.3f - (float) scrollY / swipeDistance * 1.3f, 0f);
      backgroundView.setAlpha(alpha);
   }

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // Release handling runs only when the detector did not consume the event, that is, when no
      // qualifying fling has already flung the view out.
      boolean handled = gestureDetector.onTouchEvent(event);
      if (!handled && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {

         // when finger is up, if it does not fling out, snap back
         if (!isTouchInsideView(touchTarget, (int) event.getRawX(), (int) event.getRawY())) {
            snapBack();
            return handled;
         }
         float deltayOrX;
         // Rotations of 90 and 270 read the touched view's horizontal scroll, and 0 and 180 read
         // its vertical scroll. Any other value counts as no movement.
         switch (display.getRotation()) {
         case Surface.ROTATION_90:
            deltayOrX = v.getScrollX();
            break;
         case Surface.ROTATION_270:
            deltayOrX = v.getScrollX();
            break;
         case Surface.ROTATION_180:
            deltayOrX = v.getScrollY();
            break;
         case Surface.ROTATION_0:
            deltayOrX = v.getScrollY();
            break;
         default:
            deltayOrX = 0;
            break;
         }
         // On a 1920 px long side, for example, more than 960 px of scroll flings the view out
         // with zero start velocity; anything less snaps back.
         if (Math.abs(deltayOrX) > screenSize * .5) {
            flingOut(0);
         } else {
            snapBack();
         }
      }
      return handled;
   }
}
