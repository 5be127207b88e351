/*
 * Package-private contract for objects that accept a drawable through two separate methods.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.drawable.Drawable;

interface DrawableHolder {
    void setDrawable(Drawable drawable);
    void applyDrawable(Drawable drawable);
}
