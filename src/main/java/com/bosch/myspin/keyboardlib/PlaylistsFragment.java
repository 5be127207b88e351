/*
 * Shows the device's playlists on the car screen and opens a SongsListFragment for the chosen one.
 * newInstance packs the parent id and the restore and now-playing flags into arguments. onCreate
 * reads them back into the inherited sourceId, hasPendingRefresh and keepsFocus fields. When
 * restoring, onListContentStateChanged reopens the selected playlist's songs once the list has
 * filled.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;

/**
 * The playlists of the device on the car screen; a playlist opens its songs.
 */
public class PlaylistsFragment extends MusicListFragment<Playlist> {

    public static PlaylistsFragment newInstance(String parentMediaId, boolean restore, boolean nowPlaying) {
        PlaylistsFragment fragment = new PlaylistsFragment();
        Bundle arguments = new Bundle();
        // These three keys must match the ones onCreate reads back.
        arguments.putString("MediaItemId", parentMediaId);
        arguments.putBoolean("Restore", restore);
        arguments.putBoolean("NowPlaying", nowPlaying);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onListContentStateChanged(state);
        // On restore, reopen the songs of the selected playlist once the list has content.
        if (hasPendingRefresh && state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            // Only a Playlist selection is reopened; any other selected item, or none, opens
            // nothing, but the flag is still cleared below.
            MediaListItem item = adapter.getSelectedItem();
            if (item instanceof Playlist) {
                Playlist playlist = (Playlist) item;
                callback.showFragment(SongsListFragment.newInstance(playlist.toMediaItem().getMediaId(), null, playlist, true, keepsFocus));
            }
            // Cleared so that later FILLED states, for example after a reload, don't open the
            // songs again.
            hasPendingRefresh = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the inherited defaults of the three fields stay in place.
        if (args != null) {
            sourceId = args.getString("MediaItemId");
            hasPendingRefresh = args.getBoolean("Restore");
            keepsFocus = args.getBoolean("NowPlaying");
        }
    }

    @Override
    public void onItemClick(Playlist playlist) {
        // A click opens the songs as a fresh screen, with neither restore nor focus keeping.
        callback.showFragment(SongsListFragment.newInstance(playlist.toMediaItem().getMediaId(), null, playlist, false, false));
    }

    @Override
    public String getScreenName() {
        return "PlaylistsList";
    }

    @Override
    protected String getListTag() {
        return "__playlists__";
    }
}
