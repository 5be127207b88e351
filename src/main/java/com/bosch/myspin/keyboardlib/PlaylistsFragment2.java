package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.datatypes.MusicItem;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;

/**
 * Fragment to display a list of playlists
 */
public class PlaylistsFragment2 extends MusicListFragment2<Playlist> {

    @Override
    public String getScreenName() {
        return "PlaylistsList";
    }

    @Override
    protected String getStorageKey() {
        return "__playlists__";
    }

    /**
     * Create a new instance of this fragment.
     * @param mediaId the id of the current media item
     * @param filter  the filter to be applied
     * @param restore if true, this navigation is restored
     * @param nowPlaying the now playing flag passed on to the tracks screen
     * @return new instance
     */
    public static PlaylistsFragment2 newInstance(String mediaId, MusicGroup filter, boolean restore, boolean nowPlaying) {
        // Arguments travel in a Bundle, so they are restored after the fragment is recreated.
        PlaylistsFragment2 fragment = new PlaylistsFragment2();
        Bundle args = new Bundle();
        args.putString("MediaItemId", mediaId);
        args.putParcelable("Filter", filter);
        args.putBoolean("Restore", restore);
        args.putBoolean("NowPlaying", nowPlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults from the superclass.
        if (arguments != null) {
            mediaItemId = arguments.getString("MediaItemId");
            filter = arguments.getParcelable("Filter");
            restore = arguments.getBoolean("Restore");
            nowPlaying = arguments.getBoolean("NowPlaying");
        }
    }

    /**
     * Manual selection opens tracks with restore and nowPlaying both false.
     */
    @Override
    public void onPlaylistSelected(Playlist playlist) {
        // navigate to the tracks of the clicked playlist
        navigator.navigateTo(TracksListFragment.newInstance(playlist.getMediaItem().getId(),
                null, null, playlist, false, false, false));
    }

    @Override
    public void onFillStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onFillStateChanged(state);
        // Restored navigation waits until the list is FILLED, so the selection can be resolved
        // against loaded items.
        if (restore && state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            // navigate to the tracks of the restored selected playlist
            MusicItem selectedItem = selection.getSelectedItem();
            // Only a playlist selection goes on to the tracks screen; any other item is ignored.
            if (selectedItem instanceof Playlist) {
                Playlist playlist = (Playlist) selectedItem;
                navigator.navigateTo(TracksListFragment.newInstance(playlist.getMediaItem().getId(), null, null, playlist, true, false, nowPlaying));
            }
            // Cleared in both cases, so the restore happens at most once even if the list fills
            // again.
            restore = false;
        }
    }
}
