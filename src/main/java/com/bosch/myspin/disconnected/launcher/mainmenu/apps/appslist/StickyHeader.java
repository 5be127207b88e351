/*
 * Text view that OverlayListView shows or hides as the list scrolls.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title bar of the apps list that stays at the top once the list's own header has scrolled away.
 */
public class StickyHeader extends TextView {

    public StickyHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the header while the list's header view is out of sight.
     */
    void setStuck(final boolean stuck) {
        // INVISIBLE rather than GONE keeps its measured height, which OverlayListView compares
        // with the header's bottom edge.
        setVisibility(stuck ? VISIBLE : INVISIBLE);
    }
}
