/*
 * Shows playlists grouped, and opens the chosen group or playlist. newInstance stores the media id
 * and the restore and now-playing flags as arguments, and onCreate copies them into the inherited
 * fields. Clicks open either a playlist group in PlaylistsFragment2 or a playlist's tracks in
 * TrackListFragment. The restore flag replays that navigation once when the view becomes visible.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;

public class PlaylistsFragment3 extends MusicGroupListFragment<Playlist> {

    /**
     * The argument keys must match those read back in onCreate.
     */
    public static PlaylistsFragment3 newInstance(String mediaId, boolean restore, boolean fromNowPlaying){
        PlaylistsFragment3 fragment = new PlaylistsFragment3();
        Bundle args = new Bundle();
        args.putString("MediaItemId", mediaId);
        args.putBoolean("Restore", restore);
        args.putBoolean("NowPlaying", fromNowPlaying);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the group listener, so a group click opens PlaylistsFragment2 with restore and
     * now-playing both false.
     */
    @Override
    protected ScrollItemListener<MusicGroup> createItemAdapter() {
        return groupAdapterListener;
    }

    @Override
    protected boolean usesGroupAdapter() {
        return false;
    }

    /**
     * Restore runs only once: when the groups are shown, the selected group's list is reopened;
     * otherwise the current playlist's tracks are shown if the current item is a playlist.
     */
    @Override
    public void onVisibilityChanged(boolean groupsShown) {
        super.onVisibilityChanged(groupsShown);
        if (restore && groupsShown) {
            MusicGroup mediaGroup = groupAdapter.getSelectedGroup();
            musicScreen.showFragment(PlaylistsFragment2.newInstance(mediaId, mediaGroup, true, nowPlaying));
            restore = false;
        } else if (restore) {
            MediaListItem mediaItem = listAdapter.getPlayable();
            if (mediaItem instanceof Playlist) {
                Playlist playlist = (Playlist) mediaItem;
                musicScreen.showFragment(TrackListFragment.newInstance(playlist.toMediaItem().getMediaId(), null, null, playlist, true, nowPlaying));
            }
            restore = false;
        }
    }

    @Override
    public void onItemClick(Playlist item) {
        // A direct click opens the track list with restore and now-playing both false.
        musicScreen.showFragment(TrackListFragment.newInstance(item.toMediaItem().getMediaId(), null, null, item, false, false));
    }

    @Override
    protected String getParentMediaId() {
        // Fixed parent media id handed to the base class.
        return "__playlists__";
    }

    @Override
    public String getScreenName() {
        return "PlaylistsGroupingList";
    }

    private ScrollItemListener<MusicGroup> groupAdapterListener = new ScrollItemListener<MusicGroup>() {

        @Override
        public void onItemClick(MusicGroup item) {
            musicScreen.showFragment(PlaylistsFragment2.newInstance(mediaId, item, false, false));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, mediaId, restore and nowPlaying keep the values they already held.
        if (arguments != null) {
            String parentMediaId = arguments.getString("MediaItemId");
            mediaId = parentMediaId;
            restore = arguments.getBoolean("Restore");
            nowPlaying = arguments.getBoolean("NowPlaying");
        }
    }
}
