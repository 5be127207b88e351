/*
 * Builds the rows of the two-wheeler music menu from the children of the browser root. subscribe
 * records the playing id and loads those children. rebuild turns them into rows, with a
 * now-playing row first while an id is set. setCustomActionEnabled keeps the id and the shuffle
 * state current. selectPlayingItem and getCategoryIds find the lists that MediaKeys.matches pairs
 * with the playing id. onBindViewHolder highlights those rows and shows the shuffle state on the
 * now-playing row.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.common.ui.CheckableTintableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-wheeler music menu: a now-playing entry while a song is set, then the top level lists
 * of the music browser (songs, artists, albums, playlists). The list holding the playing song is
 * marked.
 */
public class QueueAdapter extends ScrollAdapter<QueueItem, QueueItem> {

    /**
     * The browser root's children as last loaded; the rows in items are derived from them.
     */
    private final List<MediaBrowserCompat.MediaItem> rootItems = new ArrayList<>();
    /**
     * Created once and reused, so the now-playing row stays the same object across rebuilds.
     */
    private QueueItem nowPlayingItem;
    /**
     * Null means no song is set, which leaves out the now-playing row.
     */
    private String playingMediaId;
    private boolean shuffle;
    private int focusedPosition = -1;

    public QueueAdapter(ScrollItemListener<QueueItem> listener) {
        super(listener);
        items = new ArrayList<>();
    }

    /**
     * Loads the top level lists of the browser's root.
     *
     * @param browser      the connected browser
     * @param mediaId      the playing media id, or null
     * @param mediaChanged whether a song is set, which then gets the focus
     */
    public void subscribe(MediaBrowserCompat browser, String mediaId, final boolean mediaChanged) {
        // Stored before the load so that the rebuild in the callback already sees it.
        playingMediaId = mediaId;
        browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                // Each load replaces the children instead of adding to them.
                rootItems.clear();
                rootItems.addAll(children);
                rebuild();
                // Focus is only sought when the caller says a song is set; otherwise
                // focusedPosition keeps its old value.
                if (mediaChanged) {
                    selectPlayingItem();
                }
            }

            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children, Bundle options) {
                // The options variant only delegates, so both forms of the callback behave alike.
                onChildrenLoaded(parentId, children);
            }
        });
    }

    private void rebuild() {
        items.clear();
        // Row 0 is the now-playing row only while an id is set: with three root children the list
        // has four rows, otherwise three.
        if (playingMediaId != null) {
            if (nowPlayingItem == null) {
                nowPlayingItem = new QueueItem(null, null);
            }
            items.add(nowPlayingItem);
        }
        for (MediaBrowserCompat.MediaItem item : rootItems) {
            items.add(new QueueItem(item, item.getDescription().getTitle()));
        }
        notifyDataSetChanged();
    }

    /**
     * Called when the playing media id or the shuffle state changes.
     */
    public void setCustomActionEnabled(String mediaId, boolean shuffle) {
        // A rebuild is needed only when the id switches between null and non-null, which adds or
        // drops the now-playing row. For example, going from "a" to "b" only refreshes the bound
        // rows, while going from null to "a" rebuilds.
        boolean rebuild = (playingMediaId == null) != (mediaId == null);
        playingMediaId = mediaId;
        this.shuffle = shuffle;
        if (rebuild) {
            rebuild();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Gives the focus to the list that holds the playing song.
     */
    public void selectPlayingItem() {
        // Reset first, so that with no match nothing is focused. With several matches the last one
        // wins: matches at rows 1 and 3 focus row 3.
        focusedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            // The now-playing row has no media item and is never picked.
            MediaBrowserCompat.MediaItem item = items.get(i).getMediaItem();
            if (item != null && MediaKeys.matches(playingMediaId, item.getMediaId())) {
                focusedPosition = i;
            }
        }
    }

    public QueueItem getNowPlayingItem() {
        return nowPlayingItem;
    }

    /**
     * @return the ids of the top level lists that hold the playing song; these reopen where it is.
     */
    public List<String> getCategoryIds() {
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : rootItems) {
            if (MediaKeys.matches(playingMediaId, item.getMediaId())) {
                ids.add(item.getMediaId());
            }
        }
        return ids;
    }

    public boolean hasFocusedPosition() {
        // Also false when the list has since shrunk below the stored position.
        return focusedPosition != -1 && focusedPosition < items.size();
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    @Override
    public long getItemId(int position) {
        MediaBrowserCompat.MediaItem item = items.get(position).getMediaItem();
        // The now-playing row always gets id 0; the other rows use the hash of their media id.
        return item != null ? item.getMediaId().hashCode() : 0;
    }

    @Override
    public ScrollViewHolder<QueueItem, QueueItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.music_item_checkable, parent, false);
        // The row height comes from DisplayUtils, not from the layout.
        view.getLayoutParams().height = (int) DisplayUtils.getRowHeight();
        view.setId(View.generateViewId());
        view.setFocusable(true);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<QueueItem, QueueItem> holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        QueueItem item = items.get(position);
        Context context = holder.itemView.getContext();
        MediaBrowserCompat.MediaItem mediaItem = item.getMediaItem();
        boolean playing;
        // A missing media item marks the now-playing row: a fixed title and icon, a check box
        // showing the shuffle state, and always the selected text colour.
        if (mediaItem == null) {
            viewHolder.title.setText(StringRes.now_playing);
            viewHolder.icon.setImageResource(DrawableIds.icNowPlaying);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(shuffle);
            playing = true;
        } else {
            viewHolder.title.setText(item.getTitle());
            viewHolder.icon.setImageDrawable(MediaCategories.getIconForCategory(context, mediaItem.getMediaId()));
            viewHolder.checkBox.setVisibility(View.GONE);
            // The other rows are highlighted when MediaKeys.matches pairs them with the playing
            // id.
            playing = MediaKeys.matches(playingMediaId, mediaItem.getMediaId());
        }
        viewHolder.title.setTextColor(ContextCompat.getColor(context,
                playing ? ColorRes.list_item_text_selected : ColorRes.list_item_text));
        // Stored so that a click reports the bound entry; a row that was never bound has null and
        // ignores clicks.
        viewHolder.item = item;
    }

    private static class ViewHolder extends ScrollViewHolder<QueueItem, QueueItem> {
        final TextView title;
        final ImageView icon;
        final CheckableTintableImageView checkBox;
        QueueItem item;

        ViewHolder(View view, ScrollItemListener<QueueItem> listener) {
            super(view);
            title = view.findViewById(ViewIds.primary_text);
            icon = view.findViewById(ViewIds.icon);
            checkBox = view.findViewById(ViewIds.check_box);
            // The layout's secondary text is hidden, so each row shows one line.
            view.findViewById(ViewIds.secondary_text).setVisibility(View.GONE);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null && item != null) {
                listener.onItemClick(item);
            }
        }

        @Override
        public void bind(Context context, QueueItem item, ScrollItemListener<QueueItem> callback) {
            // Rows are bound by the adapter.
        }
    }
}
