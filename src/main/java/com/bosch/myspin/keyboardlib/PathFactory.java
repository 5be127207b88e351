/*
 * Abstract factory that turns a start point and an end point into an Android Path.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Path;

public abstract class PathFactory
{
    public abstract Path createPath(final float startX, final float startY, final float endX, final float endY);
}
