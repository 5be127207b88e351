/*
 * Receives scroll extents and selections given as absolute and bounded indices.
 */
package com.bosch.myspin.keyboardlib;

public interface IndexListener {

    public void onScrolled(int visibleRange, int scrollRange);
    public void onSelected(int absoluteIndex, int boundedIndex);
}
