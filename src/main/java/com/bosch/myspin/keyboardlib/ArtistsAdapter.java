package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;

import java.util.List;

/**
 * Scroll adapter for displaying a list of all music artists in the content provider.
 */
public class ArtistsAdapter extends MediaBrowserAdapter<Artist> {

    /**
     * The placeholder bitmap for artists
     */
    private final Bitmap placeholderBitmap;

    /**
     * Constructor
     *
     * @param context              The application context.
     * @param mediaBrowserCompat   A reference to the media browser.
     * @param mediaId              The ID used to query the desired data from the content provider.
     * @param listener             The item listener which receives the select callbacks.
     * @param navigationController The listener which controls the side navigation.
     */
    public ArtistsAdapter(Context context, MediaBrowserCompat mediaBrowserCompat, String mediaId,
                          ScrollItemListener<Artist> listener, PositionListener navigationController) {
        super(mediaBrowserCompat, mediaId, listener, navigationController);
        // The placeholder is decoded and tinted once, here, and the same bitmap is shared by every
        // row.
        Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes.artist_placeholder);
        placeholderBitmap = MediaUtils.tintBitmap(tempBitmap, ContextCompat.getColor(context, ColorRes.placeholderTint));
    }

    /**
     * Every row uses one layout, so any recycled holder fits any position.
     */
    @Override
    public int getItemViewType(int position) {
        /*
         * We only have one viewtype for this adapter.
         */
        return 0;
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<Artist, Artist> holder, int position) {
        // The cast requires holders created by MediaItemAdapter to be its ViewHolder.
        MediaBrowserAdapter.ViewHolder vh = (MediaBrowserAdapter.ViewHolder) holder;
        Artist artist = items.get(position);
        vh.titleView.setText(artist.getName());
        // Both branches set a colour because holders are recycled. Without the else, a former
        // selected row would keep the highlight.
        if (position == getSelectedPosition()) {
            vh.titleView.setTextColor(ContextCompat
                    .getColor(vh.itemView.getContext(), ColorRes.selectedText));
        } else {
            vh.titleView.setTextColor(ContextCompat
                    .getColor(vh.itemView.getContext(), ColorRes.defaultText));
        }
        // Only a count of exactly 1 uses the singular string. Zero, like 2, uses the plural.
        int countRes = (artist.getAlbumCount() == 1) ? StringRes.albumCountSingular
                : StringRes.albumCountPlural;
        String countString = vh.itemView.getContext().getString(countRes,
                Integer.toString(artist.getAlbumCount()));
        vh.subtitleView.setText(countString);
        // The detail view is always hidden and the image is always the shared placeholder,
        // whatever was bound before.
        vh.detailView.setVisibility(View.GONE);
        vh.imageView.setImageBitmap(placeholderBitmap);
        vh.item = artist;
    }

    @Override
    protected void onItemsLoaded(List<MediaBrowserCompat.MediaItem> items) {
        // Loaded items are appended to the existing list, not replacing it.
        for (int i = 0; i < items.size(); i++) {
            MediaBrowserCompat.MediaItem item = items.get(i);
            Artist a = new Artist();
            a.restoreFromMediaItem(item);
            this.items.add(a);
        }
        loaded = true;
        // The selection is computed only after the items are added and loaded is set, then the
        // view is refreshed.
        selectedPosition = findSelectedPosition();
        notifyDataSetChanged();
        // The navigation controller hears of the position only while the adapter is active.
        if (isActive()) {
            positionListener.setPosition(getSelectedPosition());
        }
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
