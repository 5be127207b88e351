package com.bosch.myspin.keyboardlib;

/**
 * The screen that holds the main menu; menu pages tell it when the data behind their menu entries changed.
 */
public interface MenuHost {

    /**
     * Called from any thread when a page's menu entry has to be refreshed.
     */
    void onDataChanged();
}
