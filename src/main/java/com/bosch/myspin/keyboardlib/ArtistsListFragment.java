/*
 * Shows the artists under the __artists__ parent with grouped navigation. A group click opens
 * ArtistListFragment for that group, and an artist click opens AlbumListFragment for that artist.
 * newInstance stores the media id and the restore and now-playing flags as arguments, onCreate
 * reads them back into inherited fields, and onVisibilityChanged uses them once to reopen the
 * screen of the playing item.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

/**
 * Two-wheeler top level list of artists, in letter groups once the list is long.
 */
public class ArtistsListFragment extends MusicGroupListFragment<Artist> {

    public static ArtistsListFragment newInstance(String mediaId, boolean restore, boolean nowPlaying) {
        ArtistsListFragment fragment = new ArtistsListFragment();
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
        // Without arguments the fields keep the values they already hold.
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
                // Group clicks pass false for both restore and now playing, so a manual choice
                // doesn't start a restore.
                musicScreen.showFragment(ArtistListFragment.newInstance(mediaId, group, false, false));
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
        // restore is cleared after one use in either branch, so later visibility changes don't
        // navigate again.
        if (restore && groupsShown) {
            musicScreen.showFragment(ArtistListFragment.newInstance(mediaId, groupAdapter.getSelectedGroup(), true, nowPlaying));
            restore = false;
        } else if (restore) {
            // If the playable item isn't an Artist, nothing opens, but restore is still cleared.
            MediaListItem item = listAdapter.getPlayable();
            if (item instanceof Artist) {
                Artist artist = (Artist) item;
                musicScreen.showFragment(AlbumListFragment.newInstance(artist.toMediaItem().getMediaId(), null, artist, true, nowPlaying));
            }
            restore = false;
        }
    }

    @Override
    public void onItemClick(Artist item) {
        // The album list is opened with the artist's own media id and with restore and now playing
        // off.
        musicScreen.showFragment(AlbumListFragment.newInstance(item.toMediaItem().getMediaId(), null, item, false, false));
    }

    @Override
    protected String getParentMediaId() {
        return "__artists__";
    }

    @Override
    public String getScreenName() {
        return "ArtistsGroupingList";
    }
}
