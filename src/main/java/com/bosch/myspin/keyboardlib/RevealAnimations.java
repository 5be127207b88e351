/*
 * Builds circular reveal animations for a reveal widget, and a listener that keeps the widget's
 * reveal cache alive while an animation runs.
 */
package com.bosch.myspin.keyboardlib;

import android.support.design.circularreveal.CircularRevealWidget;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {

    /**
     * Always animates the widget's reveal property to the target circle. Before Lollipop that
     * animator is returned alone. From Lollipop on it runs together with the platform reveal,
     * which starts from the widget's current radius, so reveal info must be set beforehand and the
     * widget must be a View.
     */
    public static Animator createCircularReveal(CircularRevealWidget revealInfoHolder, float centerX, float centerY, float finalRadius) {
        ObjectAnimator animator = ObjectAnimator.ofObject(revealInfoHolder, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, finalRadius)});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return animator;
        }
        CircularRevealWidget.RevealInfo revealInfo = revealInfoHolder.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }
        float startRadius = revealInfo.radius;
        // The centre is truncated to whole pixels, so 10.7 becomes 10.
        Animator platformReveal = ViewAnimationUtils.createCircularReveal((View) revealInfoHolder, (int) centerX, (int) centerY, startRadius, finalRadius);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{animator, platformReveal});
        return animatorSet;
    }

    /**
     * Builds the cache when the animation starts and destroys it when it ends.
     */
    public static Animator.AnimatorListener createRevealListener(final CircularRevealWidget revealInfoHolder) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                revealInfoHolder.destroyCircularRevealCache();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                revealInfoHolder.buildCircularRevealCache();
            }
        };
    }
}
