package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;

/**
 * Playlist grouping list; on restore it reopens the previously shown nested screen once.
 */
public class PlaylistsFragment3 extends GroupedListFragment<Playlist> {

    public static PlaylistsFragment3 newInstance(String mediaId, boolean restore, boolean fromNowPlaying){
        PlaylistsFragment3 fragment = new PlaylistsFragment3();
        Bundle args = new Bundle();
        args.putString("MediaItemId", mediaId);
        args.putBoolean("Restore", restore);
        args.putBoolean("NowPlaying", fromNowPlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ScrollItemListener<MusicGroup> getGroupListener() {
        return groupAdapterListener;
    }

    @Override
    protected boolean isSortable() {
        return false;
    }

    /**
     * Restore runs only once: when current, the selected group's list is reopened; otherwise the
     * current playlist's tracks are shown if the current item is a playlist.
     */
    @Override
    public void onCurrentChanged(boolean isCurrent) {
        super.onCurrentChanged(isCurrent);
        if (restore && isCurrent) {
            MusicGroup mediaGroup = groupAdapter.getSelectedGroup();
            navigator.showFragment(PlaylistsFragment2.newInstance(mediaId, mediaGroup, true, nowPlaying));
            restore = false;
        } else if (restore) {
            MediaListItem mediaItem = mediaState.getCurrentItem();
            if (mediaItem instanceof Playlist) {
                Playlist playlist = (Playlist) mediaItem;
                navigator.showFragment(PlaylistTracksFragment.newInstance(playlist.toMediaItem().getMediaId(), null, null, playlist, true, false, nowPlaying));
            }
            restore = false;
        }
    }

    @Override
    public void onItemSelected(Playlist item) {
        navigator.showFragment(PlaylistTracksFragment.newInstance(item.toMediaItem().getMediaId(), null, null, item, false, false, false));
    }

    @Override
    protected String getStorageKey() {
        return "__playlists__";
    }

    @Override
    public String getScreenName() {
        return "PlaylistsGroupingList";
    }

    private ScrollItemListener<MusicGroup> groupAdapterListener = new ScrollItemListener<MusicGroup>() {

        @Override
        public void onItemSelected(MusicGroup item) {
            navigator.showFragment(PlaylistsFragment2.newInstance(mediaId, item, false, false));
        }
    };

    /**
     * Arguments set in newInstance are read here; with no arguments, mediaId, restore and
     * nowPlaying keep their inherited values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String parentMediaId = arguments.getString("MediaItemId");
            mediaId = parentMediaId;
            restore = arguments.getBoolean("Restore");
            nowPlaying = arguments.getBoolean("NowPlaying");
        }
    }
}
