/*
 * Owns one DefaultKeyboardView and forwards the keyboard calls to it, creating the view lazily in
 * createKeyboard. The view is rebuilt only when the activity context or the size changes, so a
 * focus colour set later reaches the screen only at the next rebuild. Most forwards skip a missing
 * view, but the two language-button methods need createKeyboard to have run first.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.uielements.KeyboardInputWriter;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keyboard extension of the default (English) keyboard, {@link DefaultKeyboardView}.
 */
class DefaultKeyboardExtension implements KeyboardExtension {

    static final String ID = "com.bosch.myspin.keyboard.en";

    private DefaultKeyboardView keyboard;
    private int lastWidth;
    private int lastHeight;
    /**
     * Null means no colour has been set; the value goes to the view's constructor as it is.
     */
    private Integer focusColor;

    @Override
    public View createKeyboard(Context activityContext, int width, int height, DisplayMetrics dimension) {
        // Example: the same context at 800x200 reuses the view, while 800x240 or another activity
        // builds a new one and drops the old view's edit text and writer.
        if (keyboard == null || keyboard.getContext() != activityContext || lastWidth != width || lastHeight != height) {
            keyboard = new DefaultKeyboardView(activityContext, width, height, focusColor, dimension);
        }
        // Recorded after the check, so the next call compares against this size.
        lastWidth = width;
        lastHeight = height;
        return keyboard;
    }

    @Override
    public void disableLanguageButton() {
        keyboard.enableLanguageButton(false);
    }

    @Override
    public void dismiss() {
        if (keyboard != null) {
            keyboard.dismiss();
        }
    }

    @Override
    public void enableLanguageButton() {
        keyboard.enableLanguageButton(true);
    }

    @Override
    public View getKeyboard() {
        return keyboard;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public List<String> getSupportedKeyboardLocals() {
        return Collections.singletonList(Locale.ENGLISH.toString());
    }

    @Override
    public int getType() {
        // Gives 0 before the first createKeyboard.
        return keyboard != null ? keyboard.getType() : 0;
    }

    @Override
    public void hide() {
        if (keyboard != null) {
            keyboard.hide();
        }
    }

    @Override
    public boolean hidePredictions() {
        return false;
    }

    @Override
    public boolean removeFlyin() {
        return false;
    }

    @Override
    public void setEditText(EditText editText) {
        if (keyboard != null) {
            keyboard.setEditText(editText);
        }
    }

    @Override
    public void setFocusColor(Integer focusColor) {
        this.focusColor = focusColor;
    }

    @Override
    public void setInputWriter(KeyboardInputWriter inputWriter) {
        if (keyboard != null) {
            keyboard.setInputWriter(inputWriter);
        }
    }

    @Override
    public void setType(int type) {
        if (keyboard != null) {
            keyboard.setType(type);
        }
    }

    @Override
    public void show() {
        if (keyboard != null) {
            keyboard.show();
        }
    }
}
