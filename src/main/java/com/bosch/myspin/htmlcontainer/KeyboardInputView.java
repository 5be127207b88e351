/*
 * A single-line text field that stays gone until show makes it visible and focused and hands it to
 * the KeyboardRegister as the keyboard's target. hide clears the focus and hides the field, and
 * asks the register to hide the keyboard only while this field is still the target.
 */
package com.bosch.myspin.htmlcontainer;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

/**
 * The text field the car-screen keyboard writes into while the web app asks for text.
 */
public class KeyboardInputView extends EditText {

    public KeyboardInputView(Context context) {
        super(context);
        setSingleLine(true);
        setVisibility(View.GONE);
    }

    /**
     * Shows the field and gives it the focus, which brings up the keyboard.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        setFocusableInTouchMode(true);
        requestFocus();
        KeyboardRegister.getInstance().onShowRequest(this);
    }

    /**
     * Hides the field and with it the keyboard.
     */
    public void hide() {
        clearFocus();
        setVisibility(View.GONE);
        // Checked so that hiding this field does not close a keyboard that another view now owns.
        if (KeyboardRegister.getInstance().getTarget() == this) {
            KeyboardRegister.getInstance().onHideRequest();
        }
    }
}
