/*
 * Screensaver panel that stacks a title, an optional subtitle, an icon and detail text in a
 * vertical LinearLayout, and moves itself around the screen at intervals. The constructor builds
 * the text views from the display metrics. applyConfiguration then inserts the icon and copies
 * text, typeface and flags from a ConnectedScreenConfiguration. startMoving posts moveRunnable,
 * which, while animating is set, fades the view out, jumps to a random translation inside the
 * margins, fades it back in and reschedules itself every 10 seconds. stopMoving cancels the
 * pending run.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

import java.util.Random;

class ScreensaverView extends LinearLayout {

    /**
     * Only the subtitle and detail switch between these two grays; the title stays white.
     */
    private final static int DIM_COLOR = Color.argb(0xFF, 0x4D, 0x4D, 0x4D);
    private final static int HIGHLIGHT_COLOR = Color.argb(0xFF, 0x64, 0x64, 0x64);

    private final Random random = new Random();
    /**
     * Taken as the max and min of the display size, so the movement bounds do not depend on
     * orientation; onAnimationEnd swaps the axes for landscape.
     */
    private final int screenLongSide;
    private final int screenShortSide;
    private final int margin;
    /**
     * Minimum distance from the current position, on at least one axis, before a random move is
     * accepted.
     */
    private final int threshold;
    private final int contentWidth;
    private final int padding;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView detailView;
    private final TextPaint textPaint;
    /**
     * Reposts itself only while animating is true, so clearing that flag or calling stopMoving
     * ends the 10-second cycle.
     */
    private final Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                moveAndFade();
                postDelayed(this, 10000);
            }
        }

        private void moveAndFade() {
            // Fill-after keeps the end alpha, so the view does not snap back to full opacity
            // between the fade-out and the fade-in.
            final Animation in = new AlphaAnimation(0f, 1f);
            in.setFillAfter(true);
            in.setDuration(1500);

            final Animation out = new AlphaAnimation(1f, 0f);
            out.setDuration(1500);
            out.setFillAfter(true);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Free space on each axis after subtracting the view size, the bottom inset
                    // and a margin on both sides. Example: a 1080 px short side, a 600 px wide
                    // view and a 30 px margin give width 420, so maxWidthOffset is 210 and offsetX
                    // lies between -180 and 30 in portrait.
                    final int width = screenShortSide - ScreensaverView.this.getWidth() - margin * 2;
                    final int height = screenLongSide - ScreensaverView.this.getHeight() - bottomInset - margin * 2;
                    final boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    // A far-enough position can only exist when half of each range exceeds the
                    // threshold; otherwise the first random pick is kept.
                    final boolean canUseThreshold = height / 2 - threshold > 0 && width / 2 - threshold > 0;
                    final int maxHeightOffset = halfAtLeastOne(height);
                    final int maxWidthOffset = halfAtLeastOne(width);

                    // pick a random position, retrying until it is far enough from the current one
                    int newX;
                    int newY;
                    // The loop makes at most 11 draws, since retry reaches 11 on the last check.
                    // It repeats only while the new point is within threshold of the current
                    // translation on both axes.
                    int retry = 0;
                    do {
                        retry++;
                        final int offsetX;
                        final int offsetY;
                        if (isPortrait) {
                            offsetY = (int) (randomOffset(maxHeightOffset) - (height / 2.0)) + margin;
                            offsetX = (int) (randomOffset(maxWidthOffset) - (width / 2.0)) + margin;
                        } else {
                            offsetY = (int) (randomOffset(maxWidthOffset) - (width / 2.0)) + margin;
                            offsetX = (int) (randomOffset(maxHeightOffset) - (height / 2.0)) + margin;
                        }
                        newX = offsetX;
                        newY = offsetY;
                    } while (canUseThreshold && retry <= 10 &&
                            Math.abs(newX - ScreensaverView.this.getTranslationX()) <= threshold &&
                            Math.abs(newY - ScreensaverView.this.getTranslationY()) <= threshold);
                    ScreensaverView.this.setTranslationX(newX);
                    ScreensaverView.this.setTranslationY(newY);
                    // Fades the view back in at its new position.
                    startAnimation(in);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(out);
        }
    };

    final DisplayMetrics displayMetrics;
    private int bottomInset;
    private boolean subtitleEnabled;
    private boolean animating;

    ScreensaverView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(VERTICAL);

        displayMetrics = context.getResources().getDisplayMetrics();
        textPaint = new TextPaint();
        screenLongSide = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        screenShortSide = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
        // Default bottom reserve of 100 dp; applyConfiguration may set it to zero.
        bottomInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);

        final int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, displayMetrics);
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        // Half the short side, capped at 220 dp. With a 1080 px short side at density 3 this is
        // min(540, 660) = 540 px.
        contentWidth = Math.min((int) (screenShortSide * 0.5f), maxWidth);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        final int whitespace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);

        // All three text views share this one LayoutParams instance, so changing it affects all of
        // them.
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, 0, whitespace);
        textParams.gravity = Gravity.CENTER;

        titleView = new TextView(context);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setLayoutParams(textParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

        subtitleView = new TextView(context);
        subtitleView.setBackgroundColor(Color.TRANSPARENT);
        subtitleView.setLayoutParams(textParams);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColor(DIM_COLOR);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        detailView = new TextView(context);
        detailView.setBackgroundColor(Color.TRANSPARENT);
        detailView.setLayoutParams(textParams);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextColor(DIM_COLOR);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        addView(titleView);
        addView(subtitleView);
        addView(detailView);
    }

    /**
     * Shrinks the text from 25 dp toward a floor of 17 dp when it does not fit on one line within
     * the fixed layout width. A view whose layout width is not positive, such as MATCH_PARENT or
     * WRAP_CONTENT, is left unchanged.
     */
    private void fitTextToWidth(TextView textView) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics);
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, displayMetrics);
        int width = textView.getLayoutParams().width;

        if (width <= 0) {
            return;
        }

        CharSequence text = textView.getText();

        // Measures the transformed text, since that is what the view renders.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        textPaint.set(textView.getPaint());
        textPaint.setTextSize(textSize);

        if (textPaint.measureText(text, 0, text.length()) > width || countLines(textView, width, displayMetrics) > 1) {
            textSize = findFittingTextSize(textView, 1);
        }

        // The clamp keeps the applied size at no less than 17 dp in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize < minTextSize) ? minTextSize : textSize);
    }

    /**
     * Steps down one dp at a time from 25 and stops at the first size that fits within maxLines,
     * or at 17. If 25 and 24 dp wrap but 23 fits, 23 dp converted to pixels is returned.
     */
    private float findFittingTextSize(TextView textView, int maxLines) {
        int textSize = 25;
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, displayMetrics);
        while (countLines(textView, pixels, displayMetrics) > maxLines && textSize > 17) {
            pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, --textSize, displayMetrics);
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, displayMetrics);
    }

    private BitmapDrawable createIconDrawable() {
        final Context context = getContext();
        return new BitmapDrawable(context.getResources(), IconBitmaps.createIcon(context.getResources().getDisplayMetrics(), 0));
    }

    /**
     * Lays out the raw text with a StaticLayout at the view's layout width. size is already in
     * pixels, because a PX conversion returns it unchanged. It shares textPaint with
     * fitTextToWidth and overwrites that paint's size.
     */
    private int countLines(TextView textView, float size, DisplayMetrics metrics) {
        CharSequence text = textView.getText();
        int width = textView.getLayoutParams().width;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics));
        return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount();
    }

    /**
     * Returns a value from 0 to maxOffset - 1. Random.nextInt throws for a bound below 1, which
     * halfAtLeastOne prevents.
     */
    private int randomOffset(int maxOffset) {
        return random.nextInt(maxOffset);
    }

    void applyDimColor() {
        subtitleView.setTextColor(DIM_COLOR);
        detailView.setTextColor(DIM_COLOR);
    }

    /**
     * Brightens subtitle and detail; applyDimColor restores the gray set in the constructor.
     */
    void applyHighlightColor() {
        subtitleView.setTextColor(HIGHLIGHT_COLOR);
        detailView.setTextColor(HIGHLIGHT_COLOR);
    }

    /**
     * Floored at 1, so the result is a valid nextInt bound even when the free space is zero or
     * negative.
     */
    int halfAtLeastOne(int dimension) {
        return Math.max(1, dimension / 2);
    }

    /**
     * Each call inserts a new icon view at index 2, between subtitle and detail, and rereads every
     * flag. Call it before the first move fires, so animating is already set.
     */
    void applyConfiguration(ConnectedScreenConfiguration connectedScreenConfiguration, String subtitle, Typeface typeface) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        final View iconView;
        if (connectedScreenConfiguration.getIconViewFactory() != null) {
            // Factory-made views receive the application context and this view, and keep a
            // wrap-content height at contentWidth width.
            iconView = connectedScreenConfiguration.getIconViewFactory().apply(getContext().getApplicationContext(), this);
        } else {
            iconView = new ImageView(getContext());
            ((ImageView) iconView).setImageDrawable(createIconDrawable());
            ((ImageView) iconView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The default icon is a contentWidth square, scaled to fit inside it.
            layoutParams.width = contentWidth;
            layoutParams.height = contentWidth;
        }
        layoutParams.setMargins(0, padding, 0, padding);
        iconView.setLayoutParams(layoutParams);
        addView(iconView, 2);

        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);
        detailView.setTypeface(typeface);
        animating = connectedScreenConfiguration.isAnimationEnabled();
        // Keeps the current inset or sets it to zero; once zeroed, later calls cannot bring back
        // the 100 dp default.
        bottomInset = connectedScreenConfiguration.isBottomInsetEnabled() ? bottomInset : 0;
        subtitleEnabled = connectedScreenConfiguration.isSubtitleEnabled();

        // Only a non-empty title is fitted to the width; a null or empty title clears the view.
        if (connectedScreenConfiguration.getTitle() != null && !connectedScreenConfiguration.getTitle().isEmpty()) {
            titleView.setText(connectedScreenConfiguration.getTitle());
            fitTextToWidth(titleView);
        } else {
            titleView.setText("");
        }

        if (connectedScreenConfiguration.getDetailText() != null && !connectedScreenConfiguration.getDetailText().isEmpty()) {
            detailView.setText(connectedScreenConfiguration.getDetailText());
        } else {
            detailView.setText("");
        }

        setSubtitle(subtitle);
    }

    /**
     * Cancels any pending run first, so repeated calls never queue two cycles; the first move
     * comes 10 seconds later.
     */
    void startMoving() {
        stopMoving();
        postDelayed(moveRunnable, 10000);
    }

    void stopMoving() {
        removeCallbacks(moveRunnable);
    }

    /**
     * The subtitle shows only when the configuration enabled it and text is given. subtitleEnabled
     * is false until applyConfiguration runs, so the subtitle stays hidden before then.
     */
    void setSubtitle(String subtitle) {
        if (subtitleEnabled && subtitle != null) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(GONE);
            subtitleView.setText("");
        }
    }
}
