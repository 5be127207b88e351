/*
 * Turns the children a media browser returns for one media ID into Album rows. For each album it
 * records its sort letter and, when a group is set, whether the group accepts it. onItemsLoaded
 * rebuilds the lists, marks the adapter loaded, and picks the selected position through
 * findMatchPosition before refreshing the view. setGroup recomputes that selection the same way.
 * getContentType returns the selected position, which onBindViewHolder uses to highlight a row and
 * which goes to the position listener once isReady holds. Rows are mapped to items through
 * toDataIndex and share one view type.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

import java.util.List;

/**
 * Two-wheeler list of albums, all of them or those of one artist, with letter groups.
 */
public class AlbumListAdapter extends MusicListAdapter<Album> {

    /**
     * Decoded and tinted once in the constructor, then handed to ArtworkLoader as the fallback for
     * every bound row.
     */
    private final Bitmap defaultCover;

    public AlbumListAdapter(Context context, MediaBrowserCompat browser, String mediaId,
                            ScrollItemListener<Album> listener, PositionListener positionListener) {
        super(browser, mediaId, listener, positionListener);
        defaultCover = MediaUtils.tintBitmap(
                BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_album_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
    }

    @Override
    protected void onItemsLoaded(List<MediaBrowserCompat.MediaItem> children) {
        // Items and filtered positions are cleared first, so a reload replaces the earlier result
        // instead of appending to it.
        items.clear();
        filteredPositions.clear();
        for (int i = 0; i < children.size(); i++) {
            Album album = new Album();
            album.restoreFromMediaItem(children.get(i));
            items.add(album);
            // Filtered positions are indices into items, and with no group the list stays empty.
            // For example, if the group accepts children 0 and 3, filteredPositions holds [0, 3].
            if (group != null && group.acceptsItem(album)) {
                filteredPositions.add(i);
            }
            // One sort letter is added per child, in the same order as items.
            sectionLetters.add(album.getSortChar());
        }
        loaded = true;
        // The selection is searched only after the lists are filled and loaded is true, so it sees
        // the new albums.
        selectedPosition = findMatchPosition(true);
        notifyDataSetChanged();
        // When isReady is false, no position is sent.
        if (isReady()) {
            positionListener.setPosition(getContentType());
        }
    }

    @Override
    public boolean setGroup(MusicGroup group) {
        // The superclass applies the new group first, so the selection recomputed next already
        // reflects it. The returned flag is the superclass's answer.
        boolean changed = super.setGroup(group);
        selectedPosition = findMatchPosition(true);
        return changed;
    }

    @Override
    public int getContentType() {
        // Here the content type is the selected position, not a kind of row.
        return selectedPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has one layout, so any recycled holder fits any position.
        return 0;
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<Album, Album> viewHolder, int position) {
        MusicItemViewHolder holder = (MusicItemViewHolder) viewHolder;
        // The adapter position goes through toDataIndex before indexing items, so rows and data
        // need not line up one to one.
        Album album = items.get(toDataIndex(position));
        Context context = holder.itemView.getContext();
        holder.primaryText.setText(album.getTitle());
        // A colour is set on every bind because holders are recycled. Only the row equal to the
        // selected position gets the highlight.
        holder.primaryText.setTextColor(ContextCompat.getColor(context,
                position == getContentType() ? ColorRes.list_item_text_selected : ColorRes.list_item_text));
        // The all-songs entry tells its song count; an album tells its artist.
        if (album.isAllSongs()) {
            // Only a count of exactly 1 picks the singular string, so 0 and 2 both use the plural.
            // The count is passed as a string argument.
            holder.secondaryText.setText(context.getString(
                    album.getSongCount() == 1 ? StringRes.song_count_one : StringRes.song_count_many,
                    Integer.toString(album.getSongCount())));
        } else {
            holder.secondaryText.setText(album.getDescription());
        }
        ArtworkLoader.loadArtwork(context.getResources(), defaultCover, album.getIconUri(),
                context.getContentResolver(), holder.icon);
        // The holder keeps the album found at the data index, not at the raw position.
        holder.item = album;
    }
}
