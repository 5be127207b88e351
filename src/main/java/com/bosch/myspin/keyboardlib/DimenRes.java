package com.bosch.myspin.keyboardlib;

/**
 * Dimension resource ids.
 */
public final class DimenRes {
    public static final int PAGE_MARGIN = R.dimen.home_page_margin;
    public static final int CELL_PADDING = R.dimen.widget_cell_padding;
    public static final int sidebar_icon_padding = R.dimen.sidebar_icon_padding;
}
