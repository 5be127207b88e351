/*
 * Keeps static state shared by all callers: the mode of the current key sequence and a weak
 * reference to the window of the last dispatch. dispatchEvent updates both for every event. It
 * first offers the event to the view tree and, only if no view takes it, moves the focus or clicks
 * the focused view. performBack and reset end the sequence, and performBack sends BACK to the
 * remembered window. The state is plain static fields without synchronization.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

import java.lang.ref.WeakReference;

/**
 * Turns the focus control events of the head unit into key events of a window and moves the focus
 * for direction keys that no view takes.
 * <p>
 * Actions: 0 press, 1 release, 1010 long press, 1011 click, 2000 abort. Key codes: the Android DPAD,
 * ENTER and BACK codes, 1000/1002 knob backward, 1001/1003 knob forward.
 * <p>
 * The focus control mode tells where the current key sequence stands: {@link #MODE_IDLE} when no key
 * of the screen is held, {@link #MODE_PRESSED}, {@link #MODE_LONG_PRESSED}, {@link #MODE_CLICKED} and
 * {@link #MODE_RELEASED}. BACK keys leave it as it is.
 */
public final class FocusControlUtil {

    public static final int MODE_IDLE = 0;
    public static final int MODE_PRESSED = 1;
    public static final int MODE_LONG_PRESSED = 2;
    public static final int MODE_CLICKED = 3;
    public static final int MODE_RELEASED = 4;

    /**
     * Set on every non-BACK dispatch. reset and performBack set it back to idle.
     */
    private static int mode = MODE_IDLE;
    /**
     * Weak, so a closed window can still be collected. It starts empty, so performBack does
     * nothing before the first dispatch.
     */
    private static WeakReference<Window> lastWindow = new WeakReference<>(null);

    private FocusControlUtil() {
    }

    /**
     * @return the focus control mode, see the class description.
     */
    public static int getFocusControlMode() {
        return mode;
    }

    /**
     * Ends the current key sequence.
     */
    public static void reset() {
        mode = MODE_IDLE;
    }

    /**
     * Sends BACK to the window that got the last event, the way Android delivers the BACK key.
     */
    public static void performBack() {
        reset();
        Window window = lastWindow.get();
        if (window != null && window.getCallback() != null) {
            // Sends down and then up, because Android handles BACK once the key comes back up
            // after a tracked press.
            window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Dispatches the event as key event into the view tree of rootView. A press or click of a
     * direction key that no view takes moves the focus to the next view in that direction.
     *
     * @param event    the event of the head unit
     * @param rootView the root view of the window
     * @param window   the window showing rootView
     * @return {@code true} if a view took the event or the focus moved
     */
    public static boolean dispatchEvent(MySpinFocusControlEvent event, View rootView, Window window) {
        // Stored before the BACK check, so a later performBack also reaches the window of a BACK
        // event.
        lastWindow = new WeakReference<>(window);
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();
        // Returns before the mode is updated, so BACK leaves the mode unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // BACK is mapped by the caller (performBack or a dialog dismission)
            return false;
        }
        mode = modeOf(action);
        // The head unit's own action codes, 1010 and 1011, go into the KeyEvent unchanged.
        if (rootView.dispatchKeyEvent(new KeyEvent(action, keyCode))) {
            return true;
        }
        // Only a press or a click falls back to moving the focus; long press, release and abort do
        // not.
        if (action == KeyEvent.ACTION_DOWN || action == 1011) {
            int direction = directionOf(keyCode);
            View focused = rootView.findFocus();
            // Example: a DPAD_DOWN press that no view takes, with a button focused, calls
            // focusSearch(FOCUS_DOWN) and requests focus on the result. Knob code 1001 moves the
            // focus forward in the same way.
            if (direction != 0 && focused != null) {
                View next = focused.focusSearch(direction);
                // Gives false when no view lies in that direction or that view refuses the focus.
                return next != null && next.requestFocus(direction);
            }
            // Reached for non-direction keys, or when no view has focus. Only a click of ENTER or
            // DPAD_CENTER clicks the focused view.
            if (action == 1011 && focused != null && isClickKey(keyCode)) {
                return focused.performClick();
            }
        }
        return false;
    }

    /**
     * Leaves the touch mode of the window so that the focus is shown.
     */
    public static void requestFocusMode(Window window) {
        // Falls back to the decor view when nothing in the window has focus.
        View focused = window.getCurrentFocus();
        (focused != null ? focused : window.getDecorView()).requestFocusFromTouch();
    }

    /**
     * Puts the window into touch mode.
     */
    public static void requestTouchMode(Window window) {
        // Instrumentation sets touch mode for the app process, not only for the given window.
        new Instrumentation().setInTouchMode(true);
    }

    /**
     * Any action other than 0, 1010 and 1011 counts as released, including 1 and the abort code
     * 2000.
     */
    private static int modeOf(int action) {
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return MODE_PRESSED;
            case 1010:
                return MODE_LONG_PRESSED;
            case 1011:
                return MODE_CLICKED;
            default:
                return MODE_RELEASED;
        }
    }

    private static boolean isClickKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /**
     * 0 means "no direction". All View focus direction constants are non-zero, so callers can test
     * for 0.
     */
    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case 1000:
            case 1002:
                return View.FOCUS_BACKWARD;
            case 1001:
            case 1003:
                return View.FOCUS_FORWARD;
            default:
                return 0;
        }
    }
}
