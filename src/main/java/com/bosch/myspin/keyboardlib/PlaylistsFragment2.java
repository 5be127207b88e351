package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;

/**
 * Fragment to display a list of playlists
 */
public class PlaylistsFragment2 extends MediaListFragment<Playlist> {

    @Override
    public String getScreenName() {
        return "PlaylistsList";
    }

    @Override
    protected String getParentMediaId() {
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
            mediaId = arguments.getString("MediaItemId");
            filter = arguments.getParcelable("Filter");
            restore = arguments.getBoolean("Restore");
            nowPlaying = arguments.getBoolean("NowPlaying");
        }
    }

    /**
     * Manual selection opens tracks with restore and nowPlaying both false.
     */
    @Override
    public void onItemClick(Playlist playlist) {
        // navigate to the tracks of the clicked playlist
        musicScreen.showFragment(TrackListFragment.newInstance(playlist.toMediaItem().getMediaId(),
                null, null, playlist, false, false));
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onListContentStateChanged(state);
        // Restored navigation waits until the list is FILLED, so the selection can be resolved
        // against loaded items.
        if (restore && state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            // navigate to the tracks of the restored selected playlist
            MediaListItem selectedItem = listAdapter.getPlayable();
            // Only a playlist selection goes on to the tracks screen; any other item is ignored.
            if (selectedItem instanceof Playlist) {
                Playlist playlist = (Playlist) selectedItem;
                musicScreen.showFragment(TrackListFragment.newInstance(playlist.toMediaItem().getMediaId(), null, null, playlist, true, nowPlaying));
            }
            // Cleared in both cases, so the restore happens at most once even if the list fills
            // again.
            restore = false;
        }
    }
}
