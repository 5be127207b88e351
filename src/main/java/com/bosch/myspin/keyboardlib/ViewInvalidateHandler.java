/*
 * Invalidates its view when it handles a message whose what is 0; other codes are ignored. After
 * clearView, later messages do nothing.
 */
package com.bosch.myspin.keyboardlib;

public class ViewInvalidateHandler extends android.os.Handler {
    private android.view.View view;

    public ViewInvalidateHandler(android.view.View view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    @Override
    public void handleMessage(android.os.Message message) {
        if (message.what == 0) {
            // Read once into a local, so the null check and the call use the same reference even
            // if clearView runs in between.
            android.view.View view = this.view;
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
