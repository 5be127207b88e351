/*
 * Shows a media list of artists from fragment arguments, and opens the album list for an artist
 * when it is tapped or when a restored list finishes filling. newInstance packs the media id,
 * filter and two flags into a Bundle, and onCreate reads them back into the inherited fields. The
 * string keys in both methods must therefore match.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

public class ArtistListFragment extends MediaListFragment<Artist> {
    /**
     * The keys must match those read in onCreate. The restore flag later decides whether the list
     * opens an artist on its own once filled.
     */
    public static ArtistListFragment newInstance(String mediaItemId, MusicGroup musicGroup, boolean restore, boolean nowPlaying) {
        ArtistListFragment artistListFragment = new ArtistListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MediaItemId", mediaItemId);
        bundle.putParcelable("Filter", musicGroup);
        bundle.putBoolean("Restore", restore);
        bundle.putBoolean("NowPlaying", nowPlaying);
        artistListFragment.setArguments(bundle);
        return artistListFragment;
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState listState) {
        super.onListContentStateChanged(listState);
        // When restoring, reopen the selected artist once the list is filled.
        if (restore && listState == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            MediaListItem item = listAdapter.getPlayable();
            if (item instanceof Artist) {
                Artist artist = (Artist) item;
                musicScreen.showFragment(AlbumListFragment.newInstance(artist.toMediaItem().getMediaId(), null, artist, true, nowPlaying));
            }
            // Cleared after the first FILLED state even when the playable item is not an Artist,
            // so later refills of the list never reopen an album list.
            restore = false;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments the inherited fields keep whatever values the base class gives them.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mediaId = arguments.getString("MediaItemId");
            filter = (MusicGroup) arguments.getParcelable("Filter");
            restore = arguments.getBoolean("Restore");
            nowPlaying = arguments.getBoolean("NowPlaying");
        }
    }

    @Override
    protected String getParentMediaId() {
        // The top level list of every artist list.
        return "__artists__";
    }

    @Override
    public String getScreenName() {
        return "ArtistsList";
    }

    @Override
    public void onItemClick(Artist artist) {
        // A user tap passes false for both restore and nowPlaying. The restore path passes true
        // and forwards nowPlaying.
        musicScreen.showFragment(AlbumListFragment.newInstance(artist.toMediaItem().getMediaId(), null, artist, false, false));
    }
}
