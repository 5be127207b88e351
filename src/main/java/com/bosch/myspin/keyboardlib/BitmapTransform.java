/*
 * Single-method filter from a bitmap to a new bitmap.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;

/**
 * A filter that makes a new bitmap out of a given one.
 */
interface BitmapTransform {

    Bitmap transform(Bitmap bitmap);
}
