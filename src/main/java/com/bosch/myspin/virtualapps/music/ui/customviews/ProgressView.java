/*
 * Draws a thin bar along the bottom of the view: first a full-width track, then a fill whose width
 * is the progress fraction of the view width. The bar height and both colours come from XML
 * attributes, with defaults. setProgress stores the fraction and schedules a redraw.
 */
package com.bosch.myspin.virtualapps.music.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bosch.myspin.keyboardlib.StyleableRes;

/**
 * Custom ProgressBar drawing a track and the current progress.
 */
@Keep
public class ProgressView extends View {

    private final Paint mProcessPaint = new Paint();
    private final Paint mProcessTrackPaint = new Paint();

    private float mProgressHeight;
    private float mProgress;

    public ProgressView(Context context) {
        super(context);
        init(null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableRes.progressView);
        // Falls back to 30 pixels when the attribute is not set.
        mProgressHeight = attributes.getDimension(StyleableRes.progressViewHeight, 30f);

        int progressColor = attributes.getColor(StyleableRes.progressViewColor, ContextCompat.getColor(getContext(), android.R.color.white));
        mProcessPaint.setColor(progressColor);

        // Defaults are a white fill on a dark red track.
        int progressTrackColor = attributes.getColor(StyleableRes.progressViewTrackColor, ContextCompat.getColor(getContext(), android.R.color.holo_red_dark));
        mProcessTrackPaint.setColor(progressTrackColor);

        attributes.recycle();
    }

    /**
     * Example: a view 400 wide and 100 high, bar height 30 and progress 0.25 gives a track from y
     * 70 to 100 across all 400 pixels and a fill from x 0 to 100.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw full track
        canvas.drawRect(0, getHeight() - mProgressHeight, getWidth(), getHeight(), mProcessTrackPaint);

        // Draw the progress process
        canvas.drawRect(0, getHeight() - mProgressHeight, getWidth() * mProgress, getHeight(), mProcessPaint);

    }

    /**
     * Set the progress of the ProgressView.
     *
     * @param progress As float between 0 and 1.
     */
    void setProgress(float progress) {
        mProgress = progress;
        // postInvalidate queues the redraw, so progress can be set from a thread other than the UI
        // thread.
        postInvalidate();
    }
}
