package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

/**
 * Menu entry
 * 
 */
public interface MenuEntry {
    /**
     * Get the title of the menu item
     * 
     * @return The title of the menu item
     */
    String getTitle(Context context);

    /**
     * Get the icon of the menu item
     * 
     * @return The icon of the menu item
     */
    Drawable getIcon(Context context);

    /**
     * Get the intent to launch
     * 
     * @return The intent to launch
     */
    Intent getIntent(Context context);

    /**
     * Get the type of the menu entry
     * 
     * @return the type of the menu entry
     */
    int getType();

    /**
     * Get the fragment to launch
     * 
     * @return the fragment to launch
     */
    Fragment getFragment(Context context);

    /**
     * Check availability of the menu entry
     * 
     * @return availability of the menu entry
     */
    boolean isAvailable(Context context);

}
