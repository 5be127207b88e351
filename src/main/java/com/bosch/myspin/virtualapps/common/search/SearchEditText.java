/*
 * An edit text whose every text size, from its initial size or any setTextSize call, is scaled by
 * 6 over the display row count. It can enable or disable a separate focus view to follow its own
 * focus, keeps the touch listener it was given so triggerKeyboard can replay a touch through it,
 * and reports two extra key codes as handled.
 */
package com.bosch.myspin.virtualapps.common.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bosch.myspin.keyboardlib.DisplayUtils;

@Keep
public class SearchEditText extends AppCompatEditText {

    private View mFocusView;
    private View.OnTouchListener mOnTouchListener;
    private boolean mFocusMode;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * For example size 24 with a row count of 8 gives 6 * 24 / 8 = 18 in the same unit.
     */
    private void applyTextSizeCorrection(float size, int unit) {
        // scale relative to a reference density of 6
        super.setTextSize(unit, 6.f * size / DisplayUtils.getRowCount());
    }

    private void init() {
        float size = getTextSize();
        applyTextSizeCorrection(size, TypedValue.COMPLEX_UNIT_PX);

        // getTextSize returns px, not dp, so taking TypedValue.COMPLEX_UNIT_PX here
        // as well

        setIncludeFontPadding(false);
    }

    public void setFocusView(View view) {
        mFocusView = view;
    }

    /**
     * Turning focus mode off disables the focus view; turning it on enables it only if this field
     * has focus right now.
     */
    public void setFocusMode(boolean mode) {
        mFocusMode = mode;
        if (!mFocusMode && mFocusView != null) {
            mFocusView.setEnabled(false);
        } else if (mFocusView != null) {
            mFocusView.setEnabled(isFocused());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The focus view follows focus changes only while focus mode is on.
        if (mFocusView != null && mFocusMode) {
            mFocusView.setEnabled(focused);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        mOnTouchListener = listener;
    }

    /**
     * Does nothing unless a touch listener was set through setOnTouchListener, since only that
     * path stores it.
     */
    public void triggerKeyboard() {
        if (mOnTouchListener != null) {

            // deliver a synthetic touch on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The synthetic event is an ACTION_UP at the view's pivot point, with down
                    // time and event time both set to now.
                    mOnTouchListener.onTouch(SearchEditText.this, MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, getPivotX(), getPivotY(), 0));
                }
            });

        }
    }

    /**
     * Routes through the same scaling as every other size setter.
     */
    @Override
    public void setTextSize(float size) {
        // The single-argument form is treated as scaled pixels, as in the inherited contract.
        applyTextSizeCorrection(size, TypedValue.COMPLEX_UNIT_SP);
    }

    @Override
    public void setTextSize(int unit, float size) {
        applyTextSizeCorrection(size, unit);
    }

    /**
     * The super result comes first, so the extra codes are only claimed when nothing else handled
     * the event; their up events are not claimed.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // down events of the key codes 1000 and 1002 are reported as handled
        return super.dispatchKeyEvent(event) || ((event.getKeyCode() == 1002 || event.getKeyCode() == 1000) &&
                event.getAction() == KeyEvent.ACTION_DOWN);
    }
}
