package com.bosch.myspin.serversdk.uielements.keyboardinterface;

import android.content.Intent;
import android.widget.EditText;

/**
 * Knows the edit text the car-screen keyboard types into while it is shown, and tells the
 * screens when it shows or hides (broadcast KEYBOARD_VISIBILITY_CHANGED).
 */
public final class KeyboardRegister {

    public static final String ACTION_KEYBOARD_VISIBILITY_CHANGED = "com.bosch.myspin.intent.event.KEYBOARD_VISIBILITY_CHANGED";
    public static final String EXTRA_KEYBOARD_VISIBILITY = "com.bosch.myspin.EXTRA_KEYBOARD_VISIBILITY";

    private static final KeyboardRegister INSTANCE = new KeyboardRegister();

    private EditText target;

    private KeyboardRegister() {
    }

    public static KeyboardRegister getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the keyboard for the edit text.
     */
    public void onShowRequest(EditText editText) {
        target = editText;
        editText.requestFocus();
        sendVisibility(editText, true);
    }

    /**
     * Hides the keyboard if it is shown.
     */
    public void onHideRequest() {
        EditText shown = target;
        target = null;
        if (shown != null) {
            sendVisibility(shown, false);
        }
    }

    /**
     * @return the edit text the keyboard types into, or null while it is hidden
     */
    public EditText getTarget() {
        return target;
    }

    private static void sendVisibility(EditText editText, boolean visible) {
        Intent intent = new Intent(ACTION_KEYBOARD_VISIBILITY_CHANGED);
        intent.putExtra(EXTRA_KEYBOARD_VISIBILITY, visible);
        intent.setPackage(editText.getContext().getPackageName());
        editText.getContext().sendBroadcast(intent);
    }
}
