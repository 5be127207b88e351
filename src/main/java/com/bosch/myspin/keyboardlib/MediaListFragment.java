/*
 * Builds the shared layout of a music list: a title strip half a row high above the list view of
 * the superclass. The adapter is made once, on the first resume, from the host screen, and its
 * subscription lasts until onDestroy. Every resume reapplies the playing media id and shuffle
 * state and registers for changes, and every pause unregisters. Subclasses supply only the top
 * level list id.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.ui.CustomActionListener;
import com.bosch.myspin.virtualapps.music.ui.ListMusicScreen;
import com.bosch.myspin.virtualapps.music.ui.MusicScreen;

/**
 * Base fragment of the two-wheeler music lists: a title over a list whose adapter the
 * {@link ListMusicScreen} creates for the list's media id, optionally narrowed to one letter
 * group, with the playing item selected.
 */
public abstract class MediaListFragment<T extends MediaListItem> extends ScrollableListFragment2 implements
        ScrollItemListener<T>, PositionListener, CustomActionListener {

    /**
     * Set in onAttach only when the context is a MusicScreen, and otherwise left null.
     */
    protected ListMusicScreen musicScreen;
    /**
     * Made lazily in onResume and kept across pause and resume, so it subscribes only once.
     */
    protected MusicListAdapter<T> listAdapter;
    /** The browser id whose children are listed, e.g. "__albums__" or "__artists__&lt;key&gt;". */
    protected String mediaId;
    /** The letter group the list is narrowed to, or null. */
    protected MusicGroup filter;
    /** The album, artist or playlist whose content is listed, or null. */
    protected MediaListItem parent;
    /** Reopen the list level of the playing item once this list is filled. */
    protected boolean restore;
    /** Show now playing at the end of a restore. */
    protected boolean nowPlaying;
    protected TextView titleView;

    /**
     * @return the top level list this fragment belongs to, which chooses the adapter.
     */
    protected abstract String getParentMediaId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MusicScreen) {
            musicScreen = (ListMusicScreen) context;
        } else {
            // The error is only logged, and the fragment carries on.
            Log.e("MySpin:MusicList2", context.toString() + " must implement ListMusicScreen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass list is wrapped rather than replaced, so its recyclerView and
        // layoutManager keep working.
        View list = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getActivity());
        titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), ColorRes.list_item_text));
        // filter is read when the view is built, so it must be set before that; an unfiltered list
        // gets an empty title.
        if (filter != null) {
            titleView.setText(filter.getName());
        }
        // The title takes half a row height; the list gets zero height with weight 1, so it fills
        // the rest.
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getRowHeight() / 2)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onResume() {
        if (listAdapter == null) {
            // First resume only: the fragment is passed both as item listener and as position
            // listener, and the letter group is set before the adapter is attached and subscribed.
            listAdapter = musicScreen.createAdapter(getParentMediaId(), mediaId, parent, this, this);
            listAdapter.setGroup(filter);
            recyclerView.setAdapter(listAdapter);
            listAdapter.subscribe();
        }
        // Runs on every resume, so the selection catches up with playback changes made while the
        // fragment was paused.
        listAdapter.setFilter(musicScreen.getMediaId(), musicScreen.isShuffleEnabled());
        // Added here and removed in onPause, so this fragment is registered only while resumed.
        musicScreen.addListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        musicScreen.removeListener(this);
    }

    @Override
    public void onDestroy() {
        // The adapter is still null if the fragment never resumed.
        if (listAdapter != null) {
            listAdapter.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The playing media id or the shuffle state changed.
     */
    @Override
    public void onCustomActionToggled(String playingMediaId, boolean isShuffleEnabled) {
        // Does the same update as onResume and relies on the adapter that the first onResume made.
        listAdapter.setFilter(playingMediaId, isShuffleEnabled);
    }

    /**
     * The adapter selected the row of the playing item.
     */
    @Override
    public void setPosition(int position) {
        scrollToPositionCentered(position);
    }

    /**
     * Scrolls the row to the middle of the list; under focus control it gets the focus.
     */
    public void scrollToPositionCentered(int position) {
        // Centres the row: a 600 px list with 100 px rows gives 300 − 50 = 250 px from the top.
        int offset = (int) (recyclerView.getHeight() / 2f - DisplayUtils.getRowHeight() / 2f);
        layoutManager.scrollToPositionWithOffset(position, offset);
        // Focus follows the scroll, so the next focus move starts from this row.
        if (baseActivity.isFocusControlActive()) {
            recyclerView.setCurrentFocusByPosition(position);
        }
    }
}
