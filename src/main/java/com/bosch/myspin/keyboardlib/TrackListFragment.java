/*
 * Lists songs in the music screen and plays the one that is clicked, keeping the current shuffle
 * setting. newInstance packs the media id, the filter, an optional album or playlist parent and
 * the restore flags into the arguments, and onCreate copies them back into the inherited fields.
 * When a restore was asked for, the first FILLED state of the list may open now playing, and then
 * the restore flag is cleared.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.datatypes.Song;

/**
 * Two-wheeler list of songs: all songs of a letter group, or the songs of an album or playlist.
 * A click plays the song.
 */
public class TrackListFragment extends MediaListFragment<Song> {

    public static TrackListFragment newInstance(String mediaId, MusicGroup filter, Album album, Playlist playlist,
                                                boolean restore, boolean nowPlaying) {
        TrackListFragment fragment = new TrackListFragment();
        Bundle args = new Bundle();
        args.putString("MediaItemId", mediaId);
        args.putParcelable("Filter", filter);
        // The album wins over the playlist when both are given. With neither, no Parent key is
        // stored and onCreate reads null.
        if (album != null) {
            args.putParcelable("Parent", album);
        } else if (playlist != null) {
            args.putParcelable("Parent", playlist);
        }
        args.putBoolean("Restore", restore);
        args.putBoolean("NowPlaying", nowPlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mediaId = args.getString("MediaItemId");
            filter = args.getParcelable("Filter");
            parent = args.getParcelable("Parent");
            restore = args.getBoolean("Restore");
            nowPlaying = args.getBoolean("NowPlaying");
        }
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onListContentStateChanged(state);
        // A restore ends here, at the list of the playing song, with now playing if asked for.
        if (restore && state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            if (nowPlaying) {
                musicScreen.showNowPlaying();
            }
            // Cleared so that later refills of the list do not open now playing again.
            restore = false;
        }
    }

    @Override
    public void onItemClick(Song song) {
        // Passes the current shuffle state, so playback starts with the user's setting.
        musicScreen.playSong(song, musicScreen.isShuffleEnabled());
    }

    @Override
    public String getScreenName() {
        return "TracksList";
    }

    @Override
    protected String getParentMediaId() {
        return "__songs__";
    }
}
