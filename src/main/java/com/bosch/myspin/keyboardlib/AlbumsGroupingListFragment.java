/*
 * Shows the two-wheeler top-level album list on top of MusicGroupListFragment and opens the next
 * screen on a tap: a letter group opens an AlbumListFragment for that group, and an album opens
 * its TrackListFragment. newInstance packs the media id and the restore and now-playing flags into
 * arguments, and onCreate reads them back into inherited fields. onVisibilityChanged then uses the
 * restore flag once to reopen the screen under the playing item.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

/**
 * Two-wheeler top level list of albums, in letter groups once the list is long.
 */
public class AlbumsGroupingListFragment extends MusicGroupListFragment<Album> {

    public static AlbumsGroupingListFragment newInstance(String mediaId, boolean restore, boolean nowPlaying) {
        AlbumsGroupingListFragment fragment = new AlbumsGroupingListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads, or the fragment starts without its media
        // id and flags.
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
        // Without arguments, the inherited fields keep their previous values.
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
                // Opened from a tap, so both the restore and now-playing flags are false.
                musicScreen.showFragment(AlbumListFragment.newInstance(mediaId, group, null, false, false));
            }
        };
    }

    @Override
    protected boolean usesGroupAdapter() {
        return false;
    }

    /**
     * A restore reopens the group of the playing item when the groups are shown, else the list
     * below the playing item.
     */
    @Override
    public void onVisibilityChanged(boolean groupsShown) {
        super.onVisibilityChanged(groupsShown);
        if (restore && groupsShown) {
            // Passes restore as true and the now-playing flag on, so the group's list can keep
            // restoring further down.
            musicScreen.showFragment(AlbumListFragment.newInstance(mediaId, groupAdapter.getSelectedGroup(), null, true, nowPlaying));
            // Cleared in both branches, so a later visibility change never restores again.
            restore = false;
        } else if (restore) {
            MediaListItem item = listAdapter.getPlayable();
            // Opens nothing when the playable item is not an Album, but the flag is still cleared
            // below.
            if (item instanceof Album) {
                Album album = (Album) item;
                musicScreen.showFragment(TrackListFragment.newInstance(album.toMediaItem().getMediaId(), null, album, null, true, nowPlaying));
            }
            restore = false;
        }
    }

    @Override
    public void onItemClick(Album item) {
        // A tap opens the album's tracks with restore and now-playing both false.
        musicScreen.showFragment(TrackListFragment.newInstance(item.toMediaItem().getMediaId(), null, item, null, false, false));
    }

    @Override
    protected String getParentMediaId() {
        return "__albums__";
    }

    @Override
    public String getScreenName() {
        return "AlbumsGroupingList";
    }
}
