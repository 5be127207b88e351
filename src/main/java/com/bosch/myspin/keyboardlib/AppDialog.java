/*
 * Wraps Dialog with a focus control flag so that, when the dialog shows, a chosen initial view
 * takes the focus. The show listener and setFocusControlActive both lead to focusInitialView, and
 * onFocusKeyInTouchMode turns the flag on and pulls the initial view out of touch mode.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog of the car screen. Under focus control (keys of the head unit instead of touch) its
 * initial focus view takes the focus when the dialog shows.
 */
public class AppDialog extends Dialog {
    private View dividerView;
    private View initialFocusView;
    private boolean focusControlActive;

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The listener reads the flag at show time, so the flag's value before show() decides
        // whether the focus moves.
        setOnShowListener(dialog -> {
            if (focusControlActive) {
                focusInitialView();
            }
        });
    }

    /** The line between the content and the buttons. */
    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    public View getDividerView() {
        return dividerView;
    }

    /** The view that gets the focus first under focus control. */
    public void setInitialFocusView(View initialFocusView) {
        this.initialFocusView = initialFocusView;
    }

    /** Shows the dialog, with the initial view focused when focus control is active. */
    public void setFocusControlActive(boolean active) {
        focusControlActive = active;
        // A dialog that is already up is focused here directly instead of through the show
        // listener.
        if (active && isShowing()) {
            focusInitialView();
        }
        // show() runs whether active is true or false, so turning focus control off also shows the
        // dialog.
        show();
    }

    public void showDialog(boolean focusControlActive) {
        setFocusControlActive(focusControlActive);
    }

    /** A focus key while the screen is in touch mode leaves touch mode at the initial focus view. */
    public void onFocusKeyInTouchMode() {
        focusControlActive = true;
        if (initialFocusView != null) {
            // requestFocusFromTouch, unlike requestFocus, leaves touch mode, so the focus becomes
            // visible for key navigation.
            initialFocusView.requestFocusFromTouch();
        }
    }

    /** The root of the dialog's views, or null before it has a window. */
    public View getRootView() {
        Window window = getWindow();
        // Null until the dialog has a window, so callers must check the result.
        return window != null ? window.getDecorView().getRootView() : null;
    }

    private void focusInitialView() {
        if (initialFocusView != null) {
            initialFocusView.requestFocus();
        }
    }
}
