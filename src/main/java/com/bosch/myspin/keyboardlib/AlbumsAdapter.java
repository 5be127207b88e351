/*
 * Builds Album rows from the media browser's children for one media ID, with no filtering, and
 * binds each row straight by its position. The artist field decides the subtitle. With an artist,
 * every row shows its song count. Without one, only the all-songs entry shows its count and every
 * other album shows its description. onItemsLoaded replaces the items, marks the adapter loaded,
 * computes the selected position and refreshes the view, then sends that position to the position
 * listener while the adapter is active. Every row gets the tinted default cover as the fallback
 * passed to ArtworkLoader.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;

import java.util.List;

/**
 * Lists the albums of the device, or those of one artist.
 */
public class AlbumsAdapter extends MediaBrowserAdapter<Album> {

    /**
     * The artist whose albums are listed, or null for all albums.
     */
    private final Artist artist;
    /**
     * Decoded and tinted once in the constructor, then shared by every row as the artwork
     * fallback.
     */
    private final Bitmap defaultCover;

    public AlbumsAdapter(Context context, MediaBrowserCompat mediaBrowser, String mediaId,
                         ScrollItemListener<Album> listener, PositionListener positionListener) {
        // A null artist makes the list cover all albums, so subtitles show descriptions except on
        // the all-songs entry.
        this(context, mediaBrowser, mediaId, listener, null, positionListener);
    }

    public AlbumsAdapter(Context context, MediaBrowserCompat mediaBrowser, String mediaId,
                         ScrollItemListener<Album> listener, Artist artist, PositionListener positionListener) {
        // The superclass keeps the browser, media ID and listeners, while the artist filter and
        // cover stay here.
        super(mediaBrowser, mediaId, listener, positionListener);
        this.artist = artist;
        defaultCover = MediaUtils.tintBitmap(
                BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_album_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<Album, Album> holder, int position) {
        MediaBrowserAdapter.ViewHolder<Album> viewHolder = (MediaBrowserAdapter.ViewHolder<Album>) holder;
        // The position indexes items directly, with no mapping between rows and data.
        Album album = items.get(position);
        Context context = viewHolder.itemView.getContext();
        viewHolder.titleView.setText(album.getTitle());
        // Both colours are set on every bind, because a recycled holder would otherwise keep an
        // old highlight.
        viewHolder.titleView.setTextColor(ContextCompat.getColor(context,
                position == getSelectedPosition() ? ColorRes.text_selected : ColorRes.text_default));
        // The albums of one artist tell their song count; the list of all albums tells the artist.
        if (artist != null || album.isAllSongs()) {
            // A count of exactly 1 picks the singular string. Any other count, 0 included, picks
            // the plural.
            viewHolder.subtitleView.setText(context.getString(
                    album.getSongCount() == 1 ? StringRes.song_count_one : StringRes.song_count_many,
                    Integer.toString(album.getSongCount())));
        } else {
            viewHolder.subtitleView.setText(album.getDescription());
        }
        // Visibility is set on every bind, so the row never depends on what the holder showed
        // before.
        viewHolder.detailView.setVisibility(View.VISIBLE);
        ArtworkLoader.loadArtwork(context.getResources(), defaultCover, album.getIconUri(),
                context.getContentResolver(), viewHolder.imageView);
        viewHolder.item = album;
    }

    @Override
    protected void onItemsLoaded(List<MediaBrowserCompat.MediaItem> children) {
        // Clearing first means a second load replaces the albums instead of appending to them.
        items.clear();
        for (MediaBrowserCompat.MediaItem child : children) {
            Album album = new Album();
            album.restoreFromMediaItem(child);
            items.add(album);
        }
        loaded = true;
        // The selection is computed only after the items are filled and loaded is set, so it
        // searches the new list.
        selectedPosition = findSelectedPosition();
        notifyDataSetChanged();
        // While the adapter is inactive, the listener hears nothing of the new position.
        if (isActive()) {
            positionListener.setPosition(getSelectedPosition());
        }
    }
}
