/*
 * Shows one artist's albums as a music list and opens the songs list for a chosen album.
 * newInstance packs the fragment arguments, and onCreate unpacks them into fields inherited from
 * MusicListFragment. A user click opens the songs screen directly. A restored screen instead waits
 * until the list reports it is filled, then reopens the songs of the adapter's selected album.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;

public class AlbumsListFragment extends MusicListFragment<Album> {

    /**
     * The keys written here are the ones onCreate reads back: refresh becomes hasPendingRefresh
     * and keepFocus becomes keepsFocus.
     */
    public static AlbumsListFragment newInstance(String id, Artist parent,
                                                 boolean refresh, boolean keepFocus) {
        AlbumsListFragment fragment = new AlbumsListFragment();
        Bundle args = new Bundle();
        args.putString("MediaItemId", id);
        args.putParcelable("Parent", parent);
        args.putBoolean("Restore", refresh);
        args.putBoolean("NowPlaying", keepFocus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onListContentStateChanged(state);
        // The restore has to wait until the list is FILLED, because the adapter has no selected
        // item before that. The flag is cleared even when the selection is not an Album, so the
        // restore is tried at most once per argument set.
        if (hasPendingRefresh && state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            MediaListItem item = adapter.getSelectedItem();
            if (item instanceof Album) {
                Album album = (Album) item;
                callback.showFragment(SongsListFragment
                        .newInstance(album.toMediaItem().getMediaId(), album, null, true, keepsFocus));
            }
            hasPendingRefresh = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sourceId = args.getString("MediaItemId");
            dataItem = (MediaListItem) args.getParcelable("Parent");
            hasPendingRefresh = args.getBoolean("Restore");
            keepsFocus = args.getBoolean("NowPlaying");
        }
    }

    @Override
    public void onItemClick(Album item) {
        // A plain click passes false for both restore and focus, unlike the restore path, which
        // forwards keepsFocus.
        callback.showFragment(SongsListFragment
                .newInstance(item.toMediaItem().getMediaId(), item, null, false, false));
    }

    @Override
    public String getScreenName() {
        return "AlbumsList";
    }

    @Override
    protected String getListTag() {
        return "__albums__";
    }
}
