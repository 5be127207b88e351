package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

/**
 * Controller class dummy if no focus is supposed to be managed.
 */
class EmptyFocusController extends KeyboardFocusController {

    /**
     * Creates a new instance of this focus controller.
     *
     * @param host the host which is managed.
     */
    EmptyFocusController(KeyboardFocusHost host) {
        // Used when no key focus is managed; every callback is a no-op.
        super(host);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearFocus() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreState() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveState() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean process(KeyEvent event) {
        // Never handles a key, so every event passes on to other handlers.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void determineLastSelectedButtonIndex(MySpinKeyboardButton selectedButton) {

    }
}
