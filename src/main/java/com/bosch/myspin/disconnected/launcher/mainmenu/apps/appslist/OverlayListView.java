/*
 * Couples a scrolling list with a sticky title and a parallax background: setHeader installs the
 * header and the two views, and every scroll then decides whether the sticky title shows and where
 * the background sits. Until setHeader is called, scrolling only reports idle states.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * List that lies over the home screen background: its header lets the background show through, and a sticky
 * header takes its place when it has scrolled away.
 */
public class OverlayListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told when the list comes to rest after a scroll.
     */
    public interface OnScrollIdleListener {
        void onScrollIdle();
    }

    private OnScrollIdleListener scrollIdleListener;
    private View header;
    private StickyHeader stickyHeader;
    private ImageView background;

    public OverlayListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /**
     * Adds the header of the given layout on top of the list.
     *
     * @param headerLayout the layout of the list's header
     * @param stickyHeader the header shown instead while the list's header is scrolled away
     * @param background   the background under the list, moved along with the header
     */
    public void setHeader(final int headerLayout, final StickyHeader stickyHeader, final ImageView background) {
        header = LayoutInflater.from(getContext()).inflate(headerLayout, this, false);
        addHeaderView(header, null, false);
        this.stickyHeader = stickyHeader;
        this.background = background;
        stickyHeader.setStuck(false);
    }

    public void setOnScrollIdleListener(final OnScrollIdleListener listener) {
        scrollIdleListener = listener;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && scrollIdleListener != null) {
            scrollIdleListener.onScrollIdle();
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        if (header == null) {
            return;
        }
        // The header is position 0, so it is on screen only while the first visible item is 0 and
        // the header is still attached to this list.
        final boolean headerShown = firstVisibleItem == 0 && header.getParent() == this;
        // Sticks once the header's bottom edge rises above the sticky title's height: a title
        // height of 48 and a header bottom of 30 give stuck.
        stickyHeader.setStuck(!headerShown || header.getBottom() < stickyHeader.getHeight());
        if (background != null) {
            // Moves the background at half the header's speed, so a header top of -120 gives -60;
            // Math.min keeps a positive top from pushing it down, and with the header gone it
            // rests at half its own height up.
            background.setTranslationY(headerShown ? Math.min(0, header.getTop()) / 2f : -background.getHeight() / 2f);
        }
    }
}
