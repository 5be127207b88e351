/*
 * Shows a list of artists and opens the albums list for an artist, either when the user clicks it
 * or automatically once after the list first fills. newInstance packs a media id and two flags
 * into the arguments bundle, and onCreate copies them into the inherited fields sourceId,
 * hasPendingRefresh and keepsFocus. onListContentStateChanged then reads hasPendingRefresh and
 * keepsFocus.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;

public class ArtistsFragment extends MusicListFragment<Artist> {

    public static ArtistsFragment newInstance(String parentMediaId, boolean selectFirstItem, boolean showKeyboardOnAppResume) {
        ArtistsFragment fragment = new ArtistsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("MediaItemId", parentMediaId);
        // selectFirstItem is stored under the key Restore and showKeyboardOnAppResume under
        // NowPlaying, and onCreate reads these same keys, so renaming a key on one side alone
        // silently drops the value.
        arguments.putBoolean("Restore", selectFirstItem);
        arguments.putBoolean("NowPlaying", showKeyboardOnAppResume);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        super.onListContentStateChanged(state);
        // On restore, reopen the albums of the selected artist once the list has content
        if (this.hasPendingRefresh && state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            MediaListItem item = this.adapter.getSelectedItem();
            if (item instanceof Artist) {
                Artist artist = (Artist) item;
                this.callback.showFragment(AlbumsListFragment.newInstance(artist.toMediaItem().getMediaId(), artist, true, this.keepsFocus));
            }
            // Cleared whether or not the selection was an Artist, so later FILLED states never
            // reopen albums.
            this.hasPendingRefresh = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the three fields keep their inherited defaults.
        if (args != null) {
            this.sourceId = args.getString("MediaItemId");
            this.hasPendingRefresh = args.getBoolean("Restore");
            this.keepsFocus = args.getBoolean("NowPlaying");
        }
    }

    @Override
    public void onItemClick(Artist artist) {
        // A click passes false for both trailing flags, while the restore path passes true and
        // keepsFocus.
        this.callback.showFragment(AlbumsListFragment.newInstance(artist.toMediaItem().getMediaId(), artist, false, false));
    }

    @Override
    public String getScreenName() {
        return "ArtistsList";
    }

    @Override
    protected String getListTag() {
        return "__artists__";
    }
}
