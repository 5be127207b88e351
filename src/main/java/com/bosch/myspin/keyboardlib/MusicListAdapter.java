package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.common.ui.CheckableTintableImageView;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base music adapter for navigation lists.
 * Extends browser adapter with positioning and group filtering methods.
 */

public abstract class MusicListAdapter<T extends MediaListItem> extends MediaBrowserAdapter<T> implements MediaSourceProvider {
    MusicGroup group;
    /**
     * Maps adapter positions to data source indices while a group is set, e.g. [2, 5] means
     * adapter row 1 shows item 5.
     */
    List<Integer> filteredPositions = new ArrayList<>();
    Set<Character> sectionLetters = new HashSet<>();
    private String filterText;
    boolean showGroupHeaders;

    MusicListAdapter(MediaBrowserCompat browser, String parentId, ScrollItemListener<T> listener, PositionListener positionListener) {
        super(browser, parentId, listener, positionListener);
    }

    @Override
    public MediaListItem getPlayable() {
        if (selectedPosition != -1) {
            // selectedPosition is an adapter position and must be mapped to a data index first.
            return items.get(toDataIndex(selectedPosition));
        } else {
            return null;
        }
    }

    @Override
    public boolean isReady() {
        return selectedPosition != -1;
    }

    @Override
    public int getItemCount() {
        if (group == null) {
            return items.size();
        } else {
            return filteredPositions.size();
        }
    }

    @Override
    public long getItemId(int position) {
        if (!items.isEmpty()) {
            // The id comes from the subtitle hash, so items with equal subtitles share an id.
            return items.get(toDataIndex(position)).getSubtitle().hashCode();
        } else {
            return -1;
        }
    }

    /**
     * Set an active group that will filter the typed matches.
     *
     * @param group group to filter out tracks accordingly (or null to remove filtering).
     * @return true if the filtered positions were rebuilt, sections may need an update.
     */
    public boolean setGroup(MusicGroup group) {
        if (group == null) {
            this.group = null;
            filteredPositions.clear();
            return false;
        }
        boolean groupChanged = this.group != group;
        this.group = group;
        // A rebuild is skipped only when the same group is set again over an empty source.
        if ((items.isEmpty() || this.group == null) && !groupChanged) {
            return false;
        }
        filteredPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            // Positions are rebuilt in source order, so the filtered list stays sorted like the
            // source.
            if (this.group != null && this.group.acceptsItem(items.get(i))) {
                filteredPositions.add(i);
            }
        }
        return true;
    }

    /**
     * Finds the last index matching filter text patters in data source.
     * @param useFilteredPositions true will take positions from adapter and search only among filtered items,
     *                           else search through whole data source.
     * @return index in current adapter mapping, which data source position matches the filter the best, or -1 if not found.
     */
    int findMatchPosition(boolean useFilteredPositions) {
        int posSelected = -1;
        if (filterText == null) {
            return posSelected;
        }
        if (useFilteredPositions && group != null) {
            // The loop runs through every item and keeps the last match, so a later item wins over
            // an earlier one.
            for (int adapterPos = 0; adapterPos < filteredPositions.size(); adapterPos++) {
                int srcPos = filteredPositions.get(adapterPos);
                // An item matches when the filter text ends with its subtitle, e.g. filter "ab"
                // matches subtitles "b" and "ab".
                if (filterText.endsWith(items.get(srcPos).getSubtitle())) {
                    posSelected = adapterPos;
                }
            }
            return posSelected;
        }
        // Search through the whole data source.
        for (int srcPos = 0; srcPos < items.size(); srcPos++) {
            if (filterText.endsWith(items.get(srcPos).getSubtitle())) {
                posSelected = srcPos;
            }
        }
        return posSelected;
    }

    /**
     * Takes adapter position as parameter and returns its equivalent in data source, before filtering is applied.
     * @param position current index in adapter that maps filtered list.
     * @return actual position where this item is placed in data source.
     */
    int toDataIndex(int position) {
        // Without a group, positions already equal data indices; positions past the filtered list
        // are also returned unchanged.
        if (group == null || position >= filteredPositions.size()) {
            return position;
        }
        return filteredPositions.get(position);

    }

    public Set<Character> getSectionLetters() {
        return sectionLetters;
    }

    /**
     * Returns the size of the data source.
     */
    int getSourceSize() {
        return items.size();
    }

    /**
     * Content type passed to the position listener.
     */
    public abstract int getContentType();

    @Override
    public MusicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item height from DisplayUtils.
        float height = DisplayUtils.getRowHeight();
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.music_item_icon, parent, false);
            view.getLayoutParams().height = (int) height;
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.music_item_checkable, parent, false);
            view.getLayoutParams().height = (int) height;
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.music_item_playlist, parent, false);
            view.getLayoutParams().height = (int) height;
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.music_item_plain, parent, false);
            view.getLayoutParams().height = (int) height;
        } else {
            // Only view types 0 to 3 are handled; any other type from a subclass throws.
            throw new IllegalArgumentException("getItemViewType() in the subclass is not correctly overwritten.");
        }
        view.setId(View.generateViewId());
        TextView primaryTextView = view.findViewById(ViewIds.primary_text);
        TextView secondaryTextView = view.findViewById(ViewIds.secondary_text);
        TextView tertiaryTextView = view.findViewById(ViewIds.tertiary_text);
        TextView durationTextView = view.findViewById(ViewIds.duration_text);
        CheckableTintableImageView checkBox = null;
        ImageView imageView = view.findViewById(ViewIds.icon);
        if (viewType == 0) {
            // Square icon sized to the item height, with padding:
            int padding = (int) (height * 0.1);
            imageView.getLayoutParams().height = (int) height;
            imageView.getLayoutParams().width = imageView.getLayoutParams().height;
            imageView.setPadding(padding, padding, padding, padding);
            view.setFocusable(true);
        } else if (viewType == 1) {
            view.setFocusable(true);
        } else if (viewType == 3) {
            view.setFocusable(true);
            Bitmap playlistIcon = BitmapFactory.decodeResource(view.getResources(), DrawableRes.playlist_icon);
            imageView.setImageBitmap(MediaUtils.tintBitmap(playlistIcon, ContextCompat.getColor(view.getContext(), ColorRes.playlist_icon_tint)));
            checkBox = view.findViewById(ViewIds.check_box);
        } else {
            checkBox = view.findViewById(ViewIds.check_box);
            // With at most one source item the checkable row is disabled and its check box dimmed
            // to 40 percent.
            if (getSourceSize() <= 1) {
                view.setFocusable(false);
                view.setEnabled(false);
                checkBox.setAlpha(0.4f);
            }
        }
        return new MusicItemViewHolder<>(view, primaryTextView, secondaryTextView, imageView, tertiaryTextView, durationTextView, checkBox, listener);
    }

    /**
     * Updates filter and list element grouping (with which group headers are shown).
     * Updates adapter only if something has changed to avoid re-layout costs.
     *
     * @param filterText   text matched against the end of item subtitles, null will disable matching.
     * @param showSubtitle whether group headers are shown
     */
    public void setFilter(String filterText, boolean showSubtitle) {
        // Treats null and non-null as different and otherwise compares by equals, so the same text
        // again does nothing.
        boolean filterChanged = this.filterText == null && filterText != null || this.filterText != null && filterText == null ||
                (this.filterText != null && !this.filterText.equals(filterText));
        boolean groupingChanged = this.showGroupHeaders != showSubtitle;
        if (filterChanged) {
            this.filterText = filterText;
            // Recompute the selected position for the new filter.
            selectedPosition = findMatchPosition(true);
            if (selectedPosition != -1) {
                positionListener.setPosition(getContentType());
            }

        }
        this.showGroupHeaders = showSubtitle;
        // The list is redrawn only on a real change and only when there are items.
        if ((groupingChanged || filterChanged) && !items.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public MusicGroup getCurrentGroup() {
        // Searching the whole source chooses a group from the item that matches the filter text.
        if (findMatchPosition(false) != -1) {
            // Try to match group to search string.
            MediaListItem item = items.get(findMatchPosition(false));
            // The group is replaced only when a group is already set and either nothing is
            // selected or the all group is active.
            if (group != null && (selectedPosition == -1 || group.isAllGroup()) && item != null) {
                setGroup(MusicGroupFactory.createGroup(item));
                // Recompute the selection within the new group.
                selectedPosition = findMatchPosition(true);
                positionListener.setPosition(getContentType());
                notifyDataSetChanged();
            }
        }
        return group;
    }

    static class MusicItemViewHolder<T> extends ScrollViewHolder<T, T> implements View.OnClickListener {
        final TextView primaryText;
        final TextView secondaryText;
        final ImageView icon;
        final TextView tertiaryText;
        final TextView durationText;
        final CheckableTintableImageView checkBox;
        T item;

        private MusicItemViewHolder(View view, TextView primaryText, TextView secondaryText, ImageView icon, TextView tertiaryText, TextView durationText,
                                    CheckableTintableImageView checkBox, ScrollItemListener<T> listener) {
            super(view);
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.icon = icon;
            this.tertiaryText = tertiaryText;
            this.durationText = durationText;
            this.checkBox = checkBox;
            this.listener = listener;
            // Clicks reach the listener only after an item is assigned, since bind leaves item
            // unset.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null && item != null) {
                listener.onItemClick(item);
            }
        }

        @Override
        public void bind(Context context, T t, ScrollItemListener<T> listener) {
            // Do nothing
        }
    }
}
