/*
 * Inflates a banner holding one text line at a given minimum height, slides it up into a parent
 * layout, and later fades it out and removes it. Each show() re-attaches the view, starts a 400 ms
 * slide from below, stores the time in shownAt and posts a check to the main looper after 2800 ms.
 * That check starts the shared fade-out only if no later show() has moved shownAt forward. The
 * fade's end listener hides the view and detaches it from the parent.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;

public class NotificationBanner {

    private final ViewGroup parent;
    private final View view;

    private long shownAt;

    private AlphaAnimation fadeOutAnimation;

    public NotificationBanner(
            final Context context, final ViewGroup parentLayout, final String text, final int height) {
        this.parent = parentLayout;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(LayoutIds.notificationBanner, parent, false);
        final View bannerText = view.findViewById(ViewIds.bannerText);
        bannerText.setMinimumHeight(height);
        final TextView textView = (TextView) view.findViewById(ViewIds.bannerText);
        textView.setText(text);
        createFadeOut();
    }

    private void createFadeOut() {
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
            	view.setVisibility(View.GONE);
            	parent.removeView(view);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
    }

    public void show() {
    	// Removing before adding lets show() be called again while the banner is still attached,
    	// since adding a view that already has a parent throws.
    	parent.removeView(view);
    	parent.addView(view);
        final LinearLayout bannerLayout = (LinearLayout) view.findViewById(ViewIds.bannerLayout);
        bannerLayout.setGravity(Gravity.BOTTOM);
        final TranslateAnimation slidingAnimation = new TranslateAnimation(
                0, 0, parent.getHeight() + bannerLayout.getHeight(), 0);
        slidingAnimation.setDuration(400);
        view.setVisibility(View.VISIBLE);
        bannerLayout.startAnimation(slidingAnimation);
        shownAt = SystemClock.uptimeMillis();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: shown at 1000 and again at 2000, shownAt becomes 2000. The first check
                // runs at 3800, sees 3800 < 4800 and does nothing, so only the second check, at
                // 4800, fades the banner out.
                if (SystemClock.uptimeMillis() >= (shownAt + 2800)) {
                    bannerLayout.startAnimation(fadeOutAnimation);
                }
            }
        }, 2800);
    }
}
