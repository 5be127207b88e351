/*
 * Music menu list shown in a scrollable RecyclerView fragment whose host must be a
 * ListMusicScreen. The host creates the adapter and handles navigation. On resume the adapter is
 * created once and the fragment registers as a listener, and on pause it unregisters. Tapping the
 * now-playing item opens the now-playing screen, a category id opens that category, and media ids
 * with the songs, albums, artists or playlists prefix open the matching fragment. Focus handling
 * falls back to focusing the recycler view when the base class cannot restore focus.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.ui.CustomActionListener;
import com.bosch.myspin.virtualapps.music.ui.ListMusicScreen;

public class MusicMenuListFragment extends ScrollableListFragment2 implements ScrollItemListener<QueueItem>, CustomActionListener {
    protected ListMusicScreen musicScreen;
    protected QueueAdapter adapter;

    public MusicMenuListFragment() {
    }

    @Override
    public void onCustomActionToggled(String playingMediaId, boolean isShuffleEnabled) {
        // Passes the shuffle state to the adapter, which exists only after the first onResume.
        this.adapter.setCustomActionEnabled(playingMediaId, isShuffleEnabled);
    }

    public boolean onItemFocusChanged(int position, boolean hasFocus) {
        return false;
    }

    @Override
    public boolean onFocusRestore(boolean shown) {
        if (shown) {
            // When shown and the base class cannot restore a remembered focus, the list itself
            // takes focus. In either case true is returned.
            if (!super.onFocusRestore(true)) {
                this.recyclerView.requestFocus();
            }

            return true;
        } else {
            return super.onFocusRestore(false);
        }
    }

    @Override
    public String getScreenName() {
        return "MenuList";
    }

    @Override
    public void onShown() {
        // With focus control active and a focused row remembered by the adapter, focus goes
        // straight to that row. Otherwise restoreFocus is tried, and if it fails the list gets
        // focus.
        if (baseActivity.isFocusControlActive() && this.adapter.hasFocusedPosition()) {
            this.recyclerView.setCurrentFocusByPosition(this.adapter.getFocusedPosition());
        } else if (!this.restoreFocus()) {
            this.recyclerView.requestFocus();
        }

    }

    @Override
    protected boolean restoreFocus() {
        return this.onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    public void onItemClick(QueueItem itemModel) {
        MediaBrowserCompat.MediaItem mediaItem = itemModel.getMediaItem();
        // Identity comparison, so only the exact object the adapter reports as now playing
        // matches.
        if (itemModel == this.adapter.getNowPlayingItem()) {
            this.musicScreen.showNowPlaying();
        } else if (mediaItem != null) {
            String mediaId = mediaItem.getMediaId();
            // The category check runs first, so an id that is a category and also has a prefix
            // shows the category. A null mediaId or an id matching no prefix does nothing.
            if (mediaId != null && MediaIdHelper.isCategoryId(this.adapter.getCategoryIds(), mediaId)) {
                this.musicScreen.showCategory(mediaId);
            } else if (mediaId != null && mediaId.startsWith("__songs__")) {
                this.musicScreen.showFragment(SongsFragment.newInstance(mediaId, false, false));
            } else if (mediaId != null && mediaId.startsWith("__albums__")) {
                this.musicScreen.showFragment(AlbumsGroupingListFragment.newInstance(mediaId, false, false));
            } else if (mediaId != null && mediaId.startsWith("__artists__")) {
                this.musicScreen.showFragment(ArtistsListFragment.newInstance(mediaId, false, false));
            } else if (mediaId != null && mediaId.startsWith("__playlists__")) {
                this.musicScreen.showFragment(PlaylistsFragment3.newInstance(mediaId, false, false));
            }
        }

    }

    /**
     * Only a ListMusicScreen is kept; otherwise musicScreen stays null and the later calls in onResume
     * and onPause would fail.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ListMusicScreen) {
            this.musicScreen = (ListMusicScreen) context;
        } else {
            Log.e("MySpin:MusicMenuList", context.toString() + " must implement MusicTwoWheelerAppActionCallback");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View result = super.onCreateView(inflater, container, savedState);
        this.scrollBar.setThumbColor(ContextCompat.getColor(this.getActivity(), ColorRes.scroll_thumb));
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.musicScreen.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is kept across pause and resume, so its state survives and it is created
        // only on the first resume.
        if (this.adapter == null) {
            this.adapter = this.musicScreen.createSongAdapter(this);
        }

        this.recyclerView.setAdapter(this.adapter);
        // Paired with removeListener in onPause, so the fragment receives callbacks only while
        // resumed.
        this.musicScreen.addListener(this);
    }
}
