/*
 * Builds the letter groups of a music list from the section letters its list adapter reports.
 * refreshState rebuilds the groups in LetterRange order, with an optional all group first, and
 * marks the group of the playing item. setFilter passes playback changes to the list adapter first
 * and then marks the group again, so both adapters agree. A click on a group row goes to the
 * callback passed to bind.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.GroupAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

import java.util.ArrayList;

/**
 * Groups the items of a {@link MusicListAdapter} by their first letter ("A · B · C · D", ...);
 * the group of the playing item is checked.
 */
public class MusicGroupAdapter extends GroupAdapter<MusicGroup> {

    /**
     * The same adapter handed to the superclass, kept typed here to read its section letters and
     * playable item.
     */
    private final MusicListAdapter<? extends MediaListItem> listAdapter;

    /**
     * The result of hasManyItems at the last refresh, compared after the next one.
     */
    private boolean manyItems;

    /**
     * @param listAdapter   the list to group
     * @param groupListener told when a group is clicked
     * @param listener      told whether the groups are shown
     * @param allGroup      whether an "all" group heads the groups
     */
    public MusicGroupAdapter(MusicListAdapter<? extends MediaListItem> listAdapter, ScrollItemListener<MusicGroup> groupListener,
                             GroupChangeListener listener, boolean allGroup) {
        super(listAdapter, groupListener, listener);
        this.listAdapter = listAdapter;
        // headerShown belongs to the superclass; here it decides whether the all group heads the
        // list.
        this.headerShown = allGroup;
    }

    @Override
    protected void refreshState() {
        // Snapshots taken before the rebuild, compared below to tell whether anything changed.
        ArrayList<MusicGroup> before = new ArrayList<>(items);
        boolean hadManyItems = manyItems;
        items.clear();
        if (headerShown) {
            items.add(new MusicGroup(MusicGroupFactory.ALL_NAME, ListGroup.LetterRange.ALL));
        }
        ListGroup.LetterRange[] ranges = ListGroup.LetterRange.values();
        // Groups follow the order of LetterRange, not of the letters, and each range appears at
        // most once; letters that all fall into one range give one group.
        for (ListGroup.LetterRange range : ranges) {
            if (range == ListGroup.LetterRange.ALL) {
                continue;
            }
            for (Character letter : listAdapter.getSectionLetters()) {
                if (range.matches(letter)) {
                    items.add(MusicGroupFactory.createGroup(range));
                    // One matching letter is enough, and the break keeps the range from being
                    // added twice.
                    break;
                }
            }
        }
        // Counts every group, the all group included when shown.
        threshold = items.size();
        // The groups were just rebuilt, so the playing mark is set again.
        checkPlayingGroup();
        manyItems = hasManyItems();
        // The listener is told only of a change: its refresh of the list notifies this adapter again.
        if (!changed || !items.equals(before) || manyItems != hadManyItems) {
            super.refreshState();
        }
    }

    /**
     * Sets the playing media id and the shuffle state, and checks the group of the playing item.
     */
    public void setFilter(String playingMediaId, boolean isShuffleEnabled) {
        // Order matters: the list adapter must know the playing id before checkPlayingGroup asks
        // it for the playable item.
        listAdapter.setFilter(playingMediaId, isShuffleEnabled);
        checkPlayingGroup();
        notifyDataSetChanged();
    }

    private void checkPlayingGroup() {
        MediaListItem item = listAdapter.getPlayable();
        // A group is built for the playing item only to compare names; with nothing playing, no
        // group is checked.
        MusicGroup playing = item != null ? MusicGroupFactory.createGroup(item) : null;
        for (MusicGroup group : items) {
            // Every group is set, not just the match, so an old mark is cleared and the all group
            // is never checked.
            group.setChecked(playing != null && !group.isAllGroup() && group.getName().equals(playing.getName()));
        }
    }

    /**
     * @return the checked group, or null.
     */
    public MusicGroup getSelectedGroup() {
        int position = getGroupPosition();
        // Returns the first checked group; checkPlayingGroup marks at most one, because it matches
        // by name.
        return position != -1 ? items.get(position) : null;
    }

    /**
     * @return the position of the checked group, or -1.
     */
    public int getGroupPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ScrollViewHolder<MusicGroup, MusicGroup> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.music_item_plain, parent, false);
        // The row height comes from DisplayUtils, overriding the layout's own, so the groups line
        // up with list rows.
        view.getLayoutParams().height = (int) DisplayUtils.getRowHeight();
        view.setId(View.generateViewId());
        // Focusable so that the rows can take focus under focus control.
        view.setFocusable(true);
        return new GroupViewHolder(view);
    }

    private static class GroupViewHolder extends ScrollViewHolder<MusicGroup, MusicGroup> {
        private final TextView title;
        private MusicGroup group;

        GroupViewHolder(View view) {
            super(view);
            title = view.findViewById(ViewIds.primary_text);
            // The second text line is hidden, so a group shows only its name.
            view.findViewById(ViewIds.secondary_text).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(Context context, MusicGroup group, ScrollItemListener<MusicGroup> callback) {
            this.group = group;
            // listener belongs to ScrollViewHolder and is set again on every bind, because holders
            // are reused.
            this.listener = callback;
            title.setText(group.getName());
            // The checked group is drawn in the selected text colour.
            title.setTextColor(ContextCompat.getColor(context,
                    group.isChecked() ? ColorRes.list_item_text_selected : ColorRes.list_item_text));
        }

        @Override
        public void onClick(View view) {
            // Ignores clicks on a holder that was never bound.
            if (listener != null && group != null) {
                listener.onItemClick(group);
            }
        }
    }
}
