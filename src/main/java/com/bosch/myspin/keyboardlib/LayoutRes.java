package com.bosch.myspin.keyboardlib;

/**
 * Layout resource ids.
 */
public final class LayoutRes {
    public static final int widgetFrame = R.layout.widget_frame;
}
