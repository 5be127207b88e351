package com.bosch.myspin.virtualapps.dialer;

import com.bosch.myspin.keyboardlib.BaseFragment;

/**
 * API for the dialer nav
 */


public interface DialerNavigator {
    /**
     * To display the next screen in the dialer
     * @param fragment the screen to display
     */
    void pushFragment(BaseFragment fragment);

    /**
     * Removes the top screen and shows the one below it.
     */
    void popFragment();

    /**
     * Shows a notice with the given title and content.
     */
    void showNotice(String title, String content);
}
