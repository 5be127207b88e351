package com.bosch.myspin.homescreen;

/**
 * Callbacks from the home screen fragments to the hosting activity.
 */
public interface HomeScreenCallbacks {

    /**
     * Get the index of the page to show initially.
     *
     * @return 0 based index of the current page.
     */
    int getInitialPage();

    /**
     * Called when one of the launcher items was selected / clicked.
     *
     * @param position of the clicked item on the grid page.
     */
    void onItemSelected(int position);

    /**
     * Called when a new launch pager was selected.
     *
     * @param position index of the page
     */
    void onPageSelected(int position);

    /**
     * Called when the pages are shown.
     */
    void onPagesShown();
}
