package com.bosch.myspin.keyboardlib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Dialog shown on the car screen. It can be used with touch or with the head unit's focus control:
 * in focus mode its initial focus view gets the focus.
 */
public class AppDialog extends Dialog {

    private View initialFocusView;
    private View dividerView;

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param view the view that gets the focus when the dialog is used with focus control
     */
    public void setInitialFocusView(View view) {
        initialFocusView = view;
    }

    /**
     * @param view the divider between the dialog's content and its buttons
     */
    public void setDividerView(View view) {
        dividerView = view;
    }

    /**
     * @return the root view of the dialog's window, or {@code null} before the dialog has a window
     */
    public View getRootView() {
        Window window = getWindow();
        return window != null ? window.getDecorView() : null;
    }

    /**
     * Shows the dialog.
     *
     * @param focus {@code true} to show it in focus mode
     */
    public void showDialog(boolean focus) {
        show();
        setFocusControlActive(focus);
    }

    /**
     * @param active {@code true} for focus mode: the window leaves touch mode and the initial focus
     *               view gets the focus
     */
    public void setFocusControlActive(boolean active) {
        Window window = getWindow();
        if (active && window != null) {
            FocusControlUtil.requestFocusMode(window);
            if (initialFocusView != null) {
                initialFocusView.requestFocus();
            }
        }
    }

    /**
     * A focus control key was pressed while the dialog is in touch mode: the dialog goes to focus mode.
     */
    public void onFocusKeyInTouchMode() {
        setFocusControlActive(true);
    }
}
