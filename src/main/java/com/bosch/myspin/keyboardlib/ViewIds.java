package com.bosch.myspin.keyboardlib;

/**
 * View ids of the layouts.
 */
public final class ViewIds {
    public static final int widgetContent = R.id.widgetContent;
}
