package com.bosch.myspin.keyboardlib;

/**
 * Empty subclass; all behaviour comes from BaseKeyboardView.
 */
class DefaultKeyboardView extends BaseKeyboardView
    {
    }
