/*
 * Declares a MusicScreen that can switch a search mode on and off, select a tab by index, and
 * create list adapters typed as MediaBrowserAdapter from a media id, caption, parent item, item
 * listener and position listener.
 */
package com.bosch.myspin.virtualapps.music.ui;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.keyboardlib.MediaBrowserAdapter;
import com.bosch.myspin.keyboardlib.PositionListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;

/**
 * Variant adding search mode and tabs, with adapters returned as MediaBrowserAdapter.
 */
public interface ExtendedMusicScreen extends MusicScreen{

    void setSearchMode(boolean onOff);
    boolean isSearchMode();
    void setTabIndex(int tabIndex);

    <T extends MediaListItem> MediaBrowserAdapter<T> createAdapter(String mediaId, String caption,
                                                  MediaListItem parent,
                                        ScrollItemListener<T> itemListener,
                                        PositionListener offsetListener);
}
