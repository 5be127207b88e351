/*
 * A music list fragment for songs. Its arguments carry a media item id, an optional album or
 * playlist parent and two flags, which onCreate copies into the superclass fields. For a restored
 * list, the first FILLED state shows the now-playing screen when the now-playing flag is set, then
 * clears the pending refresh. Clicking a song plays it with the current shuffle setting.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.datatypes.Song;

/**
 * Fragment to display a list of songs.
 */
public class SongsListFragment extends MusicListFragment<Song> {
    /**
     * Song list fragments are created from a media item id, with an optional album or playlist as parent.
     */
    public static SongsListFragment newInstance(String mediaItemId, Album album, Playlist playlist,
                                                boolean restore, boolean nowPlaying) {
        SongsListFragment f = new SongsListFragment();
        Bundle b = new Bundle();
        b.putString("MediaItemId", mediaItemId);
        // The album wins when both album and playlist are given; with neither, no Parent is stored
        // and onCreate reads null.
        if (album != null) {
            b.putParcelable("Parent", album);
        } else if (playlist != null) {
            b.putParcelable("Parent", playlist);
        }
        b.putBoolean("Restore", restore);
        b.putBoolean("NowPlaying", nowPlaying);
        f.setArguments(b);
        return f;
    }

    @Override
    public String getScreenName() {
        return "SongsList";
    }

    @Override
    protected String getListTag() {
        return "__songs__";
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onListContentStateChanged(state);
        // The refresh is handled once: after the first FILLED state the flag is cleared, so later
        // fills do not show now-playing again.
        if (hasPendingRefresh && (state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED)) {
            if (keepsFocus) {
                callback.showNowPlaying();
            }
            hasPendingRefresh = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the fields keep the values the superclass gave them.
        if (bundle != null) {
            sourceId = bundle.getString("MediaItemId");
            dataItem = (MediaListItem) bundle.getParcelable("Parent");
            hasPendingRefresh = bundle.getBoolean("Restore");
            keepsFocus = bundle.getBoolean("NowPlaying");
        }
    }

    @Override
    public void onItemClick(Song song) {
        // The current shuffle state is read at click time, so playback follows the latest setting.
        callback.playSong(song, callback.isShuffleEnabled());
    }
}
