package com.bosch.myspin.homescreen.widget;

/**
 * Simple listener interface for widget changes.
 */
public interface WidgetListener {

    /**
     * Called when a new widget has been registered.
     */
    void onWidgetDataChanged();

}
