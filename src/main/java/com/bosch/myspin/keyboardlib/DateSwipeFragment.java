/*
 * Base fragment for date screens that rotate three recycled pages through a ViewSwiper around one
 * shared Calendar. onStart and onStop register it with DateChangeNotifier, and onResume realigns
 * the calendar's time zone and rebinds through the subclass's updatePage. refreshAdjacentPages
 * binds the current page right away and posts the binding of its neighbours. While a page-enter
 * animator runs, actions are disabled through actionCallback.
 */
package com.bosch.myspin.keyboardlib;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.view.View;

import com.bosch.myspin.virtualapps.common.ui.DateChangeNotifier;
import com.bosch.myspin.virtualapps.common.ui.ViewSwiper;

import java.util.Calendar;

public abstract class DateSwipeFragment extends BaseCalendarFragment implements ViewSwiper.SwipeListener, DateChangeNotifier.DateChangeListener {

    /**
     * Three tab IDs, matching the three entries of datePages.
     */
    static final int[] TAB_VIEW_IDS = { ViewIds.tab0, ViewIds.tab1, ViewIds.tab2 };
    static final int[] ITEM_VIEW_IDS = { ViewIds.item0, ViewIds.item1, ViewIds.item2, ViewIds.item3, ViewIds.item4, ViewIds.item5, ViewIds.item6 };
    protected Calendar calendar = Calendar.getInstance();
    protected ViewSwiper swiper;
    /**
     * Indexed by swiper.getCurrentIndex(); the modulo-3 neighbour arithmetic in
     * refreshAdjacentPages depends on this length staying 3.
     */
    protected DatePage[] datePages = new DatePage[3];

    protected abstract class DatePage {
        protected abstract void bindDate(Calendar calendarDate);
        protected abstract void setActive(boolean isActive);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animation = null;
        // Only the two page-enter animators, and only when entering, are inflated; every other
        // transition returns null.
        if ((nextAnim == AnimatorRes.pageEnter || nextAnim == AnimatorRes.pageEnterReverse) && enter) {
            animation = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            if (animation != null && enter) {
                animation.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Disables actions for the length of the animation; both end and cancel
                        // re-enable them, so a cancelled transition does not leave them off.
                        actionCallback.onEnabledChanged(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // do nothing
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        actionCallback.onEnabledChanged(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        actionCallback.onEnabledChanged(true);
                    }
                });
            }
        }
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The calendar is compared with a fresh instance so that a zone change made while paused
        // shows the same instant in the new zone.
        if (!calendar.getTimeZone().equals(Calendar.getInstance().getTimeZone())) {
            // rebuild the calendar in the current time zone, keeping its time
            long timeInMillis = calendar.getTimeInMillis();
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
        }
        if(swiper != null) {
            swiper.setOnSwipeListener(this);
        }
        // A direction of 0 rebinds the pages without moving the calendar.
        updatePage(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener stays registered only between onStart and the matching onStop.
        DateChangeNotifier.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        DateChangeNotifier.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void onDateChanged() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The date-change callback is moved onto the UI thread and skipped once the activity
            // is gone or finishing.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updatePage(0);
                }
            });
        }
    }

    @Override
    public boolean shouldContinueSwipe(boolean forward) {
        // A detached fragment does no page update and returns false.
        if (isAdded()) {
            // A forward swipe maps to +1 and a backward swipe to -1.
            updatePage(forward ? 1 : -1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSwipeFinished() {
        if(isAdded()) {
            // After a swipe settles, only the page now at the swiper's current index is marked
            // active.
            datePages[swiper.getCurrentIndex()].setActive(true);
        }
    }

    /**
     * Update swiped page
     * @param swipeDirection
     */
    protected abstract void updatePage(int swipeDirection);

    /**
     * Refresh later visible pages
     */
    protected void refreshAdjacentPages(final boolean refreshPrevious, final boolean refreshNext, int multiplyFactor) {
        final Calendar previousDate, nextDate;
        int currentIndex = swiper.getCurrentIndex();
        datePages[currentIndex].bindDate(calendar);
        // The current page is active only when both neighbours are refreshed.
        datePages[currentIndex].setActive(refreshPrevious && refreshNext);
        previousDate = Calendar.getInstance();
        // Both neighbour dates are copies, so the shared calendar is not shifted.
        previousDate.setTimeInMillis(calendar.getTimeInMillis());
        // multiplyFactor is used as a Calendar field ID, so with Calendar.DAY_OF_MONTH the
        // neighbours are the day before and the day after.
        previousDate.add(multiplyFactor, -1);
        nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(calendar.getTimeInMillis());
        nextDate.add(multiplyFactor, 1);
        if(refreshPrevious || refreshNext) {
            final int prev, next;
            // In right-to-left layouts, previous and next swap. With currentIndex 0, left-to-right
            // gives prev 2 and next 1, while right-to-left gives prev 1 and next 2. Adding 3 keeps
            // the modulo from going negative.
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                prev = (currentIndex + 1) % 3;
                next = (currentIndex + 3 - 1) % 3;
            } else {
                prev = (currentIndex + 3 - 1) % 3;
                next = (currentIndex + 1) % 3;
            }
            // Neighbour binding is deferred to the swiper's message queue; the dates were copied
            // above, so later calendar changes do not reach them.
            swiper.post(new Runnable() {

                @Override
                public void run() {
                    if (refreshPrevious) {
                        datePages[prev].bindDate(previousDate);
                    }
                    if (refreshNext) {
                        datePages[next].bindDate(nextDate);
                    }
                }
            });
        }
    }
}
