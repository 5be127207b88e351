/*
 * Media list fragment that shows the same data either as a flat list or grouped: the group adapter
 * wraps the list adapter, and onVisibilityChanged swaps which one the recycler shows. Both
 * adapters are built once in onResume from the host ListMusicScreen, which onAttach must supply,
 * and the group adapter's filter follows the playing media id and shuffle state on every resume
 * and toggle.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.GroupAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.ui.ListMusicScreen;

/**
 * An extension of {@link MediaListFragment}, which groups media items.
 */

public abstract class MusicGroupListFragment<T extends MediaListItem> extends MediaListFragment<T> implements GroupAdapter
        .GroupChangeListener {

    /**
     * Built in onResume around listAdapter; null before the first resume.
     */
    protected MusicGroupAdapter groupAdapter;

    protected abstract ScrollItemListener<MusicGroup> createItemAdapter();

    protected abstract boolean usesGroupAdapter();

    @Override
    public void onCustomActionToggled(String playingMediaId, boolean isShuffleEnabled) {
        super.onCustomActionToggled(playingMediaId, isShuffleEnabled);
        // Keeps grouping in step with the playing item and shuffle state.
        groupAdapter.setFilter(playingMediaId, isShuffleEnabled);
    }

    @Override
    public void onVisibilityChanged(boolean isGrid) {
        if (isGrid) {
            recyclerView.setAdapter(groupAdapter);
            groupAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not a ListMusicScreen is only logged, leaving musicScreen unset for
        // onResume.
        if (context instanceof ListMusicScreen) {
            musicScreen = (ListMusicScreen) context;
        } else {
            Log.e("MySpin:MusicGroupList", context.toString() + " must implement MusicTwoWheelerAppActionCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super so titleView already exists.
        titleView.setText(MediaCategories.getTitleForCategory(getActivity(), mediaId));
        return v;
    }

    @Override
    public void onResume() {
        // Adapters are built and subscribed only on the first resume; later resumes reuse them.
        if (listAdapter == null) {
            listAdapter = musicScreen.createAdapter(getParentMediaId(), mediaId, null, this, this);

            groupAdapter = new MusicGroupAdapter(listAdapter, createItemAdapter(), this, usesGroupAdapter());

            listAdapter.subscribe();
        }
        // The filter is refreshed on each resume, before super.onResume.
        groupAdapter.setFilter(musicScreen.getMediaId(), musicScreen.isShuffleEnabled());
        super.onResume();
    }

    @Override
    public void scrollToPositionCentered(int position) {
        // The group branch also covers an unset adapter; the passed position is replaced by the
        // group adapter's own position.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter() != listAdapter) {
            groupAdapter.notifyDataSetChanged();
            position = groupAdapter.getGroupPosition();
            float sizeFactor = DisplayUtils.getRowHeight();
            int numberRows = DisplayUtils.getRowCount();
            // Both branches give half the height; the row height is halved unless there are 5 or 7
            // rows, e.g. height 700 and row height 100 give offset 250 with 5 rows and 300 with 6.
            float center = 5 == numberRows || 7 == numberRows ? (float) recyclerView.getHeight() / 2f : recyclerView.getHeight() / 2f;
            sizeFactor = 5 == numberRows || 7 == numberRows ? sizeFactor : sizeFactor / 2f;
            int offset = (int) (center - sizeFactor);
            layoutManager.scrollToPositionWithOffset(position, offset);
            if (baseActivity.isFocusControlActive()) {
                recyclerView.setCurrentFocusByPosition(position);
            }
        } else {
            super.scrollToPositionCentered(position);
        }
    }
}
