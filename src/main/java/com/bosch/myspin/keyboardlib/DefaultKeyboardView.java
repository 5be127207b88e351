/*
 * Package-private keyboard view whose constructor passes the context, screen size, an optional
 * boxed focus colour and the display metrics unchanged to the base view.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardBaseView;

/**
 * Empty subclass; all behaviour comes from MySpinKeyboardBaseView.
 */
class DefaultKeyboardView extends MySpinKeyboardBaseView
    {
    DefaultKeyboardView(Context context, int screenWidth, int screenHeight, Integer focusColor, DisplayMetrics displayMetrics)
        {
        super(context, screenWidth, screenHeight, focusColor, displayMetrics);
        }
    }
