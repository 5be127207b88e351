package com.bosch.myspin.connectedcommon.scroll;

/**
 * The MySpinScrollable defines the basic behavior of views that support scrolling. They are
 * used in combination with a {@link ScrollBar} view.
 * <br />
 * Applications can use the {@link #setOnMySpinScrollableScrolledListener} to get notification on
 * scrolling related updates.
 **/
public interface MySpinScrollable {
    /**
     * To be stored in the {@link MySpinScrollable}
     *
     * @param listener the listener
     */
    void setOnMySpinScrollableScrolledListener(OnMySpinScrollableScrolledListener listener);

    /**
     * Controls setting the scroll progress from an outside caller
     *
     * @param progress the progress between 0 and 1
     */
    void setProgress(float progress);

    /**
     * Returns the vertical scroll offset.
     *
     * @return The vertical scroll offset in pixels
     */
    int getComputedVerticalScrollOffset();

    /**
     * Returns the vertical scroll range.
     *
     * @return Vertical scroll range in pixels
     */
    int getComputedVerticalScrollRange();

    /**
     * Returns the vertical scroll extent.
     *
     * @return Vertical scroll extent in pixels
     */
    int getComputedVerticalScrollExtent();

    /**
     * Interface for reacting to scrolling events.
     */
    interface OnMySpinScrollableScrolledListener {

        /**
         * Called when the {@link MySpinScrollable} was scrolled.
         */
        void onMySpinScrollableScrolled();
    }
}
