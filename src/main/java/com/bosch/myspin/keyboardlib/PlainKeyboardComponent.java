package com.bosch.myspin.keyboardlib;

/**
 * Adds nothing to KeyboardViewBase and is visible only inside this package.
 */
class PlainKeyboardComponent extends KeyboardViewBase {}
