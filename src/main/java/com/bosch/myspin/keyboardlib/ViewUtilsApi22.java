/*
 * Sets all four bounds of a view at once by calling View's non-public setLeftTopRightBottom
 * through reflection. The method is looked up once and cached in static fields shared by all
 * instances; if the lookup failed, setBounds does nothing.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/* package */ class ViewUtilsApi22 extends ViewHelper {

    private static Method setLeftTopRightBottomMethod;
    private static boolean reflectionInitialized;

    @SuppressLint("PrivateApi")
    private void loadSetLeftTopRightBottomMethod() {
        // reflectionInitialized is set even when the lookup fails, so a missing method is not
        // searched for again.
        if (!reflectionInitialized) {
            try {
                setLeftTopRightBottomMethod = View.class.getDeclaredMethod("setLeftTopRightBottom", int.class,
                        int.class, int.class, int.class);
                setLeftTopRightBottomMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i(("ViewUtilsApi22"), "Failed to retrieve setLeftTopRightBottom method", e);
            }
            reflectionInitialized = true;
        }
    }

    @Override
    public void setBounds(View view, int left, int top, int right,
                             int bottom) {
        loadSetLeftTopRightBottomMethod();
        if (setLeftTopRightBottomMethod != null) {
            try {
                // An IllegalAccessException is ignored; an exception thrown by the method itself
                // is unwrapped and rethrown as a RuntimeException.
                setLeftTopRightBottomMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
