package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.OnItemSelectedListener;
import com.bosch.myspin.virtualapps.music.ui.CustomActionListener;
import com.bosch.myspin.virtualapps.music.ui.ListMusicScreen;
import com.bosch.myspin.virtualapps.music.ui.MusicScreen;

public class MusicMenuListFragment extends ScrollableListFragment2 implements OnItemSelectedListener<MusicMenuItem>, CustomActionListener {
    protected ListMusicScreen musicScreen;
    protected MusicMenuAdapter adapter;

    public MusicMenuListFragment() {
    }

    @Override
    public void onCustomActionToggled(String actionName, boolean active) {
        this.adapter.setCustomActionEnabled(actionName, active);
    }

    @Override
    public boolean onItemFocusChanged(int position, boolean hasFocus) {
        return false;
    }

    /**
     * When shown, focus goes to the list only if the parent did not handle it; showing always
     * reports true.
     */
    @Override
    public boolean onShownChanged(boolean shown) {
        if (shown) {
            if (!super.onShownChanged(true)) {
                this.recyclerView.requestFocus();
            }

            return true;
        } else {
            return super.onShownChanged(false);
        }
    }

    @Override
    public String getListName() {
        return "MenuList";
    }

    /**
     * Prefers the adapter's remembered focused row when focus is enabled; otherwise falls back to
     * the shown-state focus logic, then to the list itself.
     */
    @Override
    public void restoreFocus() {
        if (this.settings.isFocusEnabled() && this.adapter.hasFocusedPosition()) {
            this.recyclerView.setCurrentFocusByPosition(this.adapter.getFocusedPosition());
        } else if (!this.updateFocusOnShown()) {
            this.recyclerView.requestFocus();
        }

    }

    @Override
    public boolean updateFocusOnShown() {
        return this.onShownChanged(this.settings.isFocusEnabled());
    }

    @Override
    public void onItemSelected(MusicMenuItem itemModel) {
        // The now-playing entry is checked first because it takes priority over its media id.
        MediaBrowserCompat.MediaItem mediaItem = itemModel.getMediaItem();
        if (itemModel == this.adapter.getNowPlayingItem()) {
            this.musicScreen.showNowPlaying();
        } else if (mediaItem != null) {
            String mediaId = mediaItem.getMediaId();
            // Category ids are checked before the prefix tests, so a category id that also has a
            // known prefix opens as a category. Ids matching nothing are ignored.
            if (mediaId != null && MediaIdHelper.isCategoryId(this.adapter.getCategoryIds(), mediaId)) {
                this.musicScreen.showCategory(mediaId);
            } else if (mediaId != null && mediaId.startsWith("__songs__")) {
                this.musicScreen.showFragment(SongsFragment.newInstance(mediaId, false, false));
            } else if (mediaId != null && mediaId.startsWith("__albums__")) {
                this.musicScreen.showFragment(AlbumsFragment.newInstance(mediaId, false, false));
            } else if (mediaId != null && mediaId.startsWith("__artists__")) {
                this.musicScreen.showFragment(ArtistsFragment.newInstance(mediaId, false, false));
            } else if (mediaId != null && mediaId.startsWith("__playlists__")) {
                this.musicScreen.showFragment(PlaylistsFragment.newInstance(mediaId, false, false));
            }
        }

    }

    /**
     * Only a MusicScreen is kept; otherwise musicScreen stays null and the later calls in onResume
     * and onPause would fail.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MusicScreen) {
            this.musicScreen = (ListMusicScreen) context;
        } else {
            Log.e("MySpin:MusicMenuList", context.toString() + " must implement MusicTwoWheelerAppActionCallback");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View result = super.onCreateView(inflater, container, savedState);
        this.scrollBar.setThumbColor(ContextCompat.getColor(this.getActivity(), ColorRes.THUMB));
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters while paused, matching the registration in onResume.
        this.musicScreen.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created once and then reused across resumes, keeping its focus and custom
        // action state.
        if (this.adapter == null) {
            this.adapter = this.musicScreen.createSongAdapter(this);
        }

        this.recyclerView.setAdapter(this.adapter);
        this.musicScreen.addListener(this);
    }
}
