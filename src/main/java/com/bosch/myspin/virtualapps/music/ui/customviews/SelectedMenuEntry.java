/*
 * A checkable view group that shows the current top-level menu icon, a small indicator image and a
 * background view, all measured and placed by hand. The checked state is stored in the tintable
 * icon, so checking it tints the icon with the highlight colour. Gaining focus switches this
 * view's own background to the highlight colour, and losing focus switches it back. PopupMenu sets
 * the icon and the checked state as the selection and the playing item change.
 */
package com.bosch.myspin.virtualapps.music.ui.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.bosch.myspin.keyboardlib.MediaUtils;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.virtualapps.common.ui.CheckableTintableImageView;

/**
 * Represents the selected item in the main menu.
 */
@Keep
public class SelectedMenuEntry extends ViewGroup implements Checkable {

    private CheckableTintableImageView mCheckableImageView;
    private ImageView mImageView;

    private View mBackgroundView;

    public SelectedMenuEntry(Context context) {
        super(context);
        init();
    }

    public SelectedMenuEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedMenuEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SelectedMenuEntry(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Initialize the different components.
     */
    private void init() {
        // The common padding goes around the icon and at the start of the indicator; the
        // indicator's end padding uses a separate value.
        int padding = (int) getResources().getDimension(DimenRes.menuEntryPadding);
        int paddingExt = (int) getResources().getDimension(DimenRes.menuEntryEndPadding);

        mCheckableImageView = new CheckableTintableImageView(getContext());
        mCheckableImageView.setChecked(false);
        mCheckableImageView.setImageResource(DrawableRes.songs);
        mCheckableImageView.setPadding(padding, padding, padding, padding);

        // The highlight colour-state list is what shows the checked state on the icon.
        mCheckableImageView.setTintColor(ContextCompat.getColorStateList(getContext(), ColorRes.highlight));

        mImageView = new ImageView(getContext());
        mImageView.setImageResource(DrawableRes.menuIndicator);
        mImageView.setPadding(padding, 0, paddingExt, 0);

        mBackgroundView = new View(getContext());
        mBackgroundView.setBackgroundResource(ColorRes.menuEntryBackground);

        // The order of adding sets the drawing order: background at the back, then the icon, then
        // the indicator on top.
        addView(mBackgroundView);
        addView(mCheckableImageView);
        addView(mImageView);

        // The same value is set again whenever focus is lost in onFocusChanged.
        MediaUtils.applyBackgroundResource(getContext(), this, 0);
    }

    @Override
    public boolean isChecked() {
        return mCheckableImageView.isChecked();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            MediaUtils.applyBackgroundResource(getContext(), this, ColorRes.highlight);
        } else {
            MediaUtils.applyBackgroundResource(getContext(), this, 0);
        }
    }

    /**
     * Example: content 300 by 100, icon measured 100 wide, indicator 40 wide and 28 high. The
     * indicator is placed from x 260 to 300 and y 36 to 64. The icon starts at (300 - 100) / 2 =
     * 100, and since 100 - 40 is not negative it stays there. At a width of 150, the start is 25,
     * 25 - 40 = -15, so the icon moves to 10.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int leftCoordinate = left + getPaddingLeft();
        int rightCoordinate = right - getPaddingRight();
        int topCoordinate = top + getPaddingTop();
        int bottomCoordinate = bottom - getPaddingBottom();
        int width = rightCoordinate - leftCoordinate;
        int height = bottomCoordinate - topCoordinate;
        // Place the focus indicator in the middle horizontally by default
        int focusIndicatorWidth = mCheckableImageView.getMeasuredWidth();
        // Place the indicator depending on the size of the image, if it would overlap it outsource it.
        int imageWidth = mImageView.getMeasuredWidth();

        // The parent-relative right and bottom are used here as the background's width and height
        // in its own coordinates.
        mBackgroundView.layout(0, 0, right, bottom);

        // Uses the measured height, so the indicator is centred vertically on the first layout too.
        int imageHeight = (height - mImageView.getMeasuredHeight()) / 2;
        mImageView.layout(width - imageWidth, imageHeight, width, imageHeight + mImageView.getMeasuredHeight());

        int indicatorLeftCoordinate = ((width - focusIndicatorWidth) / 2);
        indicatorLeftCoordinate += Math.min(0, indicatorLeftCoordinate - imageWidth);

        mCheckableImageView.layout(indicatorLeftCoordinate, 0, indicatorLeftCoordinate + mCheckableImageView.getMeasuredWidth(), height);
    }

    /**
     * The icon and the background are measured as squares the size of the content height; the
     * indicator may be at most half the content width, and its height is the content height
     * divided by 3.5, so 70 gives 20.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int widthSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        mCheckableImageView.measure(widthSpec, heightSpec);
        mBackgroundView.measure(widthSpec, heightSpec);

        widthSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST);
        heightSpec = MeasureSpec.makeMeasureSpec((int) (height / 3.5f), MeasureSpec.EXACTLY);

        mImageView.measure(widthSpec, heightSpec);
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckableImageView.setChecked(checked);
    }

    void setImageResource(Integer imageId) {
        if (mCheckableImageView != null) {
            mCheckableImageView.setImageResource(imageId);
        }

    }

    @Override
    public void toggle() {
        // Flips the checked state kept in the tintable icon, which also changes its tint.
        mCheckableImageView.setChecked(!mCheckableImageView.isChecked());
    }
}
