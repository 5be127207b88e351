/*
 * Shows a list of albums and opens a track list for an album, either when the user taps one or,
 * once, by itself after the list fills if the fragment was created to restore playback.
 * newInstance packs the arguments into a Bundle, and onCreate unpacks them into inherited fields.
 * The list-state callback reads those fields, so it depends on onCreate having run first.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

public class AlbumListFragment extends MediaListFragment<Album> {

    /**
     * The title is stored under the "MediaItemId" key and read back into mediaId in onCreate.
     */
    public static AlbumListFragment newInstance(String title, MusicGroup filter, Artist parent, boolean restoredPlayback, boolean openNowPlaying) {
        AlbumListFragment instance = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("MediaItemId", title);
        args.putParcelable("Filter", filter);
        args.putParcelable("Parent", parent);
        args.putBoolean("Restore", restoredPlayback);
        args.putBoolean("NowPlaying", openNowPlaying);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onListContentStateChanged(state);
        // The track list opens only on a FILLED state while restore is still set. restore is then
        // cleared even when the playable item is not an Album, so later refills of the list never
        // open it again.
        if (restore && state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            MediaListItem item = listAdapter.getPlayable();
            if (item instanceof Album) {
                Album album = (Album)item;
                // Passes true as restoredPlayback and forwards nowPlaying, so the track list
                // carries on the restore that began here.
                musicScreen.showFragment(TrackListFragment.newInstance(album.toMediaItem().getMediaId(), null, album, null, true, nowPlaying));
            }
            restore = false;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, every field keeps the default it has in MediaListFragment.
        if (args != null) {
            mediaId = args.getString("MediaItemId");
            filter = args.getParcelable("Filter");
            parent = args.getParcelable("Parent");
            restore = args.getBoolean("Restore");
            nowPlaying = args.getBoolean("NowPlaying");
        }
    }

    @Override
    public void onItemClick(Album item) {
        // A tap opens the same track list but with both the restore and now-playing flags off.
        musicScreen.showFragment(TrackListFragment.newInstance(item.toMediaItem().getMediaId(), null, item, null, false, false));
    }

    @Override
    public String getScreenName() {
        return "AlbumsList";
    }

    @Override
    protected String getParentMediaId() {
        // The same constant is used whatever filter or parent the fragment was given.
        return "__albums__";
    }
}
