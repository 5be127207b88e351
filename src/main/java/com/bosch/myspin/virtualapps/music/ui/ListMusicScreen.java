/*
 * Declares the MusicScreen that the two-wheeler activity implements, adding a category view, a
 * shuffle toggle, a factory for the QueueItem queue adapter, and a factory for MusicListAdapter
 * instances chosen by media id with an optional parent item.
 */
package com.bosch.myspin.virtualapps.music.ui;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.keyboardlib.MusicListAdapter;
import com.bosch.myspin.keyboardlib.PositionListener;
import com.bosch.myspin.keyboardlib.QueueAdapter;
import com.bosch.myspin.keyboardlib.QueueItem;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;

public interface ListMusicScreen extends MusicScreen {
    //just for two-wheelers
    void showCategory(String title);
    void toggleShuffle();
    /**
     * The two-wheeler activity keeps the returned adapter and subscribes it to the media browser
     * once the connection is made.
     */
    QueueAdapter createSongAdapter(ScrollItemListener<QueueItem> itemListener);
    <T extends MediaListItem> MusicListAdapter<T> createAdapter(String mediaId, String caption,
                                MediaListItem parent,
                                ScrollItemListener<T> itemListener,
                                PositionListener offsetListener);
}
