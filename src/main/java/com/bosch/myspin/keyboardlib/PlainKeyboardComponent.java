package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardBaseView;

/**
 * Adds nothing to MySpinKeyboardBaseView and is visible only inside this package.
 */
class PlainKeyboardComponent extends MySpinKeyboardBaseView {
    PlainKeyboardComponent(Context context, int screenWidth, int screenHeight, Integer focusColor, DisplayMetrics displayMetrics) {
        super(context, screenWidth, screenHeight, focusColor, displayMetrics);
    }
}
