/*
 * Top-level song list that shows letter groups through the group adapter. A group click opens its
 * track list, and a song click plays it with the current shuffle setting. On the first visibility
 * change after a restore, it reopens where playback was. The media id and the restore and
 * now-playing flags travel as fragment arguments.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Song;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

/**
 * Two-wheeler top level list of songs, in letter groups once the list is long.
 */
public class SongsFragment extends MusicGroupListFragment<Song> {

    public static SongsFragment newInstance(String mediaId, boolean restore, boolean nowPlaying) {
        SongsFragment fragment = new SongsFragment();
        Bundle args = new Bundle();
        args.putString("MediaItemId", mediaId);
        args.putBoolean("Restore", restore);
        args.putBoolean("NowPlaying", nowPlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep whatever the superclass set.
        if (arguments != null) {
            mediaId = arguments.getString("MediaItemId");
            restore = arguments.getBoolean("Restore");
            nowPlaying = arguments.getBoolean("NowPlaying");
        }
    }

    @Override
    protected ScrollItemListener<MusicGroup> createItemAdapter() {
        return new ScrollItemListener<MusicGroup>() {
            @Override
            public void onItemClick(MusicGroup group) {
                // Opened with restore and now-playing off, since this is a fresh user navigation.
                musicScreen.showFragment(TrackListFragment.newInstance(mediaId, group, null, null, false, false));
            }
        };
    }

    @Override
    protected boolean usesGroupAdapter() {
        return true;
    }

    /**
     * A restore reopens the group of the playing item when the groups are shown, else the list
     * below the playing item.
     */
    @Override
    public void onVisibilityChanged(boolean groupsShown) {
        super.onVisibilityChanged(groupsShown);
        // Both branches clear restore, so only the first visibility change after a restore acts.
        // With groups shown, the selected group's track list opens and receives the restore and
        // now-playing flags. Otherwise the now-playing screen opens only when the playable item is
        // a Song and nowPlaying was requested.
        if (restore && groupsShown) {
            musicScreen.showFragment(TrackListFragment.newInstance(mediaId, groupAdapter.getSelectedGroup(), null, null, true, nowPlaying));
            restore = false;
        } else if (restore) {
            MediaListItem item = listAdapter.getPlayable();
            if (item instanceof Song && nowPlaying) {
                musicScreen.showNowPlaying();
            }
            restore = false;
        }
    }

    @Override
    public void onItemClick(Song item) {
        // Plays the tapped song, keeping the screen's current shuffle state.
        musicScreen.playSong(item, musicScreen.isShuffleEnabled());
    }

    @Override
    protected String getParentMediaId() {
        // Fixed parent id under which the song list is requested.
        return "__songs__";
    }

    @Override
    public String getScreenName() {
        return "SongsGroupingList";
    }
}
