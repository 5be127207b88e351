/*
 * The contract between a car-screen keyboard and the code that hosts it. The host calls
 * createKeyboard with the screen size to get the view, and getKeyboard to reach it later. It
 * points the keyboard at a text field and an input writer, then shows, hides or dismisses it.
 * hidePredictions and removeFlyin return a boolean, and setType, the language-key switches and
 * setFocusColor adjust a keyboard that already exists.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardinterface;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.uielements.KeyboardInputWriter;

import java.util.List;

/**
 * A car-screen keyboard as the keyboard host (KeyboardRegister) uses it: it creates the keyboard view for the
 * screen size, points it at the text field and shows or hides it.
 */
public interface KeyboardExtension {

    /**
     * @return the keyboard view for a screen of the given size, shown at the bottom of the screen
     */
    View createKeyboard(Context activityContext, int width, int height, DisplayMetrics dimension);

    void disableLanguageButton();

    void dismiss();

    void enableLanguageButton();

    View getKeyboard();

    /**
     * @return the keyboard id as the launcher names it (KeyboardLanguages)
     */
    String getId();

    List<String> getSupportedKeyboardLocals();

    int getType();

    void hide();

    boolean hidePredictions();

    boolean removeFlyin();

    void setEditText(EditText editText);

    /**
     * Takes a boxed Integer, unlike the int colour of MySpinKeyboardButton.
     */
    void setFocusColor(Integer focusColor);

    void setInputWriter(KeyboardInputWriter inputWriter);

    void setType(int type);

    void show();
}
