package com.bosch.myspin.connectedcommon.scroll.adapter;

/**
 * Interface for handling list item click.
 *
 * @param <T> The element to accept on view's click.
 */

public interface ScrollItemListener<T> {

    /**
     * Method to receive a call when the view has been clicked.
     *
     * @param t the {@link T} object.
     */
    void onItemClick(T t);
}
