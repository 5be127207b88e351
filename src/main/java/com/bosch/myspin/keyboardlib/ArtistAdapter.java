/*
 * Turns media-browser items into Artist objects for a scrolling list. Each load rebuilds three
 * collections: the items, the positions the current group accepts, and the distinct section
 * letters. After a load or a group change, selectedPosition is recomputed with findMatchPosition.
 * getContentType returns it, so binding highlights that row and the position listener receives it
 * once isReady holds. Every row uses one view type and shows the same tinted placeholder bitmap,
 * which the constructor decodes.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.widget.ImageView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

import java.util.List;

/**
 * Adapter for a list showing artists
 */
public class ArtistAdapter extends MusicListAdapter<Artist> {

    /**
     * Decoded and tinted once per adapter instance, then set on the icon of every bound row.
     */
    private final Bitmap placeholderBitmap;

    public ArtistAdapter(
            Context context,
            MediaBrowserCompat mediaBrowser,
            String baseItemId,
            ScrollItemListener<Artist> itemListener,
            PositionListener positionListener) {
        super(mediaBrowser, baseItemId, itemListener, positionListener);

        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), DrawableRes.artist_placeholder);
        placeholderBitmap = MediaUtils.tintBitmap(placeholder, ContextCompat.getColor(context, ColorRes.artist_icon_tint));
    }

    /**
     * The list opened from an artist.
     */
    public ArtistAdapter(Context context, MediaBrowserCompat mediaBrowser, String baseItemId,
                         ScrollItemListener<Artist> itemListener, Artist artist, PositionListener positionListener) {
        // The artist argument is not used, so this builds exactly what the five-argument
        // constructor builds.
        this(context, mediaBrowser, baseItemId, itemListener, positionListener);
    }

    @Override
    protected void onItemsLoaded(final List<MediaBrowserCompat.MediaItem> itemList) {
        // All three collections are cleared first, so a repeated load replaces the previous
        // contents instead of appending to them.
        filteredPositions.clear();
        items.clear();
        sectionLetters.clear();
        for (int i = 0; i < itemList.size(); i++) {
            MediaBrowserCompat.MediaItem item = itemList.get(i);
            Artist artist = new Artist();
            artist.restoreFromMediaItem(item);
            items.add(artist);

            // Indices come from itemList and line up with items, but are recorded only when a
            // group is set and accepts the artist; accepted artists at 0 and 3 give [0, 3].
            if (group != null && group.acceptsItem(artist)) {
                filteredPositions.add(i);
            }

            // The contains check keeps the letters unique in first-seen order, so sort chars A, A,
            // B give [A, B].
            if (!sectionLetters.contains(artist.getSortChar())) {
                sectionLetters.add(artist.getSortChar());
            }
        }
        loaded = true;
        selectedPosition = findMatchPosition(true);
        notifyDataSetChanged();
        // The listener is told only when isReady is true, and it receives the selected row
        // position through getContentType.
        if (isReady()) {
            positionListener.setPosition(getContentType());
        }
    }

    @Override
    public int getContentType() {
        // Returns the selected row position, not a kind of content; onBindViewHolder compares each
        // position against it to pick the highlight colour.
        return selectedPosition;
    }

    @Override
    public int getItemViewType(final int position) {
        return 0;
    }

    @Override
    public boolean setGroup(final MusicGroup group) {
        boolean updatedItems = super.setGroup(group);
        // A new group can change which artist matches, so the selection is recomputed after the
        // base class applies the group.
        selectedPosition = findMatchPosition(true);
        return updatedItems;
    }

    @Override
    public void onBindViewHolder(
            final ScrollViewHolder<Artist, Artist> scrollViewHolder,
            int dataPosition) {
        MusicItemViewHolder holder = (MusicItemViewHolder) scrollViewHolder;
        // Data is read at the mapped index from toDataIndex, while the highlight check below
        // compares the unmapped adapter position.
        Artist item = items.get(toDataIndex(dataPosition));
        holder.primaryText.setText(item.getName());
        if (dataPosition == getContentType()) {
            holder.primaryText.setTextColor(
                    ContextCompat.getColor(holder.itemView.getContext(), ColorRes.list_item_text_selected));
        } else {
            holder.primaryText.setTextColor(
                    ContextCompat.getColor(holder.itemView.getContext(), ColorRes.list_item_text));
        }

        // Only a count of exactly 1 picks the singular string; 0 and larger counts use the other
        // string, with the count passed as text.
        String albumText = holder.itemView.getContext().getString(
                item.getAlbumCount() == 1 ? StringRes.artist_album_count_one : StringRes.artist_album_count_other,
                Integer.toString(item.getAlbumCount()));
        holder.durationText.setText(albumText);
        // The album count is shown in durationText, and the secondary line is hidden.
        holder.secondaryText.setVisibility(View.GONE);

        // Set the image to a static tinted bitmap
        holder.icon.setImageBitmap(placeholderBitmap);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Keeps the bound artist on the holder so that later code working with this view can reach
        // it.
        holder.item = item;
    }
}
