package com.bosch.myspin.virtualapps.maps;

import com.bosch.myspin.keyboardlib.BaseFragment;

/**
 * API for the maps nav
 */

public interface MapsNavigator {
    /**
     * Pushes the given screen above the current one.
     */
    void showFragment(BaseFragment fragment);
    /**
     * Shows the map again and pops the top screen.
     */
    void popToMap();

}
