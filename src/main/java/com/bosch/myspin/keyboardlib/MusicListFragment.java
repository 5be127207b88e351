/*
 * Base for music list screens: a scrollable list backed by a media browser adapter and driven by a
 * host activity that must implement ExtendedMusicScreen. onAttach captures that host. onResume
 * creates and subscribes the adapter once, marks the playing item and registers for custom action
 * events. onPause unregisters, and onDestroy unsubscribes the adapter. Whether the list is filled
 * or empty switches the host's search mode, and when a selection exists, focus moves to the
 * selected item, centered in the list.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView.StateListener.ListState;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.ui.CustomActionListener;
import com.bosch.myspin.virtualapps.music.ui.ExtendedMusicScreen;

/**
 * Base fragment for music app lists.
 */
public abstract class MusicListFragment<T extends MediaListItem> extends ScrollListFragment implements
        CustomActionListener, PositionListener, ScrollItemListener<T> {

    /**
     * Created on the first onResume only, kept across pause and resume, and unsubscribed in
     * onDestroy.
     */
    protected MediaBrowserAdapter<T> adapter;
    protected String sourceId;
    protected MediaListItem dataItem;
    /**
     * Set in onAttach only when the host implements ExtendedMusicScreen; otherwise it stays null
     * and only an error is logged.
     */
    protected ExtendedMusicScreen callback;
    protected boolean keepsFocus;
    protected boolean hasPendingRefresh;

    protected abstract String getListTag();

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState
                                                  listState) {
        super.onListContentStateChanged(listState);
        applyListContentState(listState);
    }

    /**
     * A filled list turns search mode on and an empty one turns it off; other states change
     * nothing.
     */
    private void applyListContentState(ListState listContentState) {
        switch (listContentState) {
            case FILLED:
                callback.setSearchMode(true);
                break;
            case EMPTY:
                callback.setSearchMode(false);
                break;
        }
    }

    @Override
    public void onCustomActionToggled(String playingMediaId, boolean isShuffleEnabled) {
        // The toggled item becomes the adapter's selection; the shuffle flag is not used.
        adapter.setSelectedId(playingMediaId);
    }

    @Override
    public boolean onFocusRestore(boolean down) {
        if (down) {
            if (adapter.hasSelection()) {
                setPosition(adapter.getSelectedPosition());
            } else {
                return super.onFocusRestore(true) || recyclerView.requestFocus();
            }
        } else {
            return super.onFocusRestore(false);
        }
        return true;
    }

    public boolean onKeyPressed(int keyCode, boolean isLongPress) {
        // Key codes 1 and 1011 scroll the list to its top, and the method always returns false.
        if (keyCode == 1 || keyCode == 1011) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        return false;
    }

    /**
     * Blocks focus on the list and saves the current focus state, so unblockFocus can return to
     * it.
     */
    public void blockFocus() {
        recyclerView.setFocusBlocked(true);
        saveFocusState();
    }

    /**
     * Undoes blockFocus. It makes the list the host's tab, reapplies search mode from the current
     * content state, then focuses the selected item or restores the saved focus.
     */
    public void unblockFocus() {
        recyclerView.setFocusBlocked(false);
        callback.setTabIndex(recyclerView.getId());
        applyListContentState(recyclerView.getListContentState());
        if (adapter.hasSelection()) {
            setPosition(adapter.getSelectedPosition());
        } else {
            restoreFocus();
        }
    }

    /**
     * Only a filled list takes focus, in the direction given by whether focus control is active;
     * otherwise the result is false.
     */
    public boolean requestFocusIfFilled() {
        if (recyclerView.getListContentState() == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            return onFocusRestore(baseActivity.isFocusControlActive());
        } else {
            return false;
        }
    }

    public MySpinScrollableRecyclerView.StateListener.ListState getListState() {
        return recyclerView.getListContentState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExtendedMusicScreen) {
            callback = (ExtendedMusicScreen) context;
        } else {
            Log.e("MySpin:MusicList", context.toString()
                    + " must implement MusicFourWheelerAppActionCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // do not allow exiting list with DPAD down
        recyclerView.setNextFocusDownId(recyclerView.getId());

        emptyView.setText(getResources().getString(StringRes.emptyListText));

        scrollBar.setThumbColor(android.support.v4.content.ContextCompat.getColor(getActivity(),
                ColorRes.scroll_thumb));
        return view;
    }

    @Override
    public void onDestroy() {
        // The adapter is null when the fragment never resumed.
        if (adapter != null) {
            adapter.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addListener call at the end of onResume.
        callback.removeListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        // The adapter and its subscription survive pause and resume; only the selected media id is
        // refreshed each time.
        if (adapter == null) {
            adapter = callback.createAdapter(getListTag(), sourceId, dataItem, this, this);
            recyclerView.setAdapter(adapter);
            callback.setTabIndex(recyclerView.getId());
            adapter.subscribe();
        }
        adapter.setSelectedId(callback.getMediaId());
        callback.addListener(this);
    }

    public boolean isListFilled() {
        return recyclerView.getListContentState() == ListState.FILLED;
    }

    @Override
    public void setPosition(int position) {
        // Scrolls so the row sits in the middle: a 600 px list with 80 px rows gives an offset of
        // 300 - 40 = 260 px. Focus follows only when focus control is active and search mode is
        // off.
        int listHeight = recyclerView.getHeight();
        float itemHeight = DisplayUtils.getRowHeight();
        float middleOffset = listHeight / 2.0f - itemHeight / 2.0f;
        int middleOffsetInPixels = (int) middleOffset;
        layoutManager.scrollToPositionWithOffset(position, middleOffsetInPixels);
        if (baseActivity.isFocusControlActive() && !callback.isSearchMode()) {
            recyclerView.setCurrentFocusByPosition(position);
        }
    }

    /**
     * Up goes to the given id. The side toward other flips with layout direction, right in RTL and
     * left otherwise, while the opposite side points back at the list so focus cannot leave that
     * way.
     */
    public void setNextFocusIds(int up, int other) {
        recyclerView.setNextFocusUpId(up);
        int direction = getResources().getConfiguration().getLayoutDirection();
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            recyclerView.setNextFocusRightId(other);
            recyclerView.setNextFocusLeftId(recyclerView.getId());
        } else {
            recyclerView.setNextFocusLeftId(other);
            recyclerView.setNextFocusRightId(recyclerView.getId());
        }
    }
}
