/*
 * Turns media-browser items into Playlist rows and binds them to list rows. After a load, the
 * first item is relabeled and flagged when its name equals the stored favorites name. The selected
 * position is then recomputed and the views are refreshed. Binding colors the title of the
 * selected row, picks the singular or plural track-count text and shows the active icon for
 * flagged playlists. Both icons are decoded and tinted once, at construction, and shared by all
 * rows.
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
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.service.FavoritesPlaylistManager;

import java.util.List;

public class PlaylistAdapter extends MediaBrowserAdapter<Playlist> {
    private String currentPlaylistName;
    private String currentPlaylistLabel;
    private final Bitmap defaultIcon;
    private final Bitmap activeIcon;

    /**
     * The favorites name and label are read once here, so later changes to them are not picked up
     * by this instance.
     */
    public PlaylistAdapter(Context context, MediaBrowserCompat mediaBrowser,
            String serviceId, ScrollItemListener<Playlist> listener,
            PositionListener positionListener) {
        super(mediaBrowser, serviceId, listener, positionListener);
        defaultIcon = MediaUtils
                .tintBitmap(BitmapFactory.decodeResource(
                        context.getResources(), DrawableRes.ic_playlist), ContextCompat.getColor(context, ColorRes.icon_tint));
        activeIcon = MediaUtils.tintBitmap(
                BitmapFactory.decodeResource(context.getResources(),
                        DrawableRes.ic_playlist_active), ContextCompat.getColor(context, ColorRes.icon_tint));
        currentPlaylistName = FavoritesPlaylistManager
                .getPlaylistName(context);
        currentPlaylistLabel = context.getString(StringRes.favorites_playlist_label);
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<Playlist, Playlist> holder,
            int position) {
        MediaBrowserAdapter.ViewHolder viewHolder = (MediaBrowserAdapter.ViewHolder) holder;
        Playlist playlist = items.get(position);
        viewHolder.titleView.setText(playlist.getName());
        // The title color follows the adapter's selected position, while the icon below follows
        // the playlist's own selected flag, so the two can differ.
        if (position == getSelectedPosition()) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(
                    viewHolder.itemView.getContext(), ColorRes.text_selected));
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(
                    viewHolder.itemView.getContext(), ColorRes.text_default));
        }

        String tracksText;
        // Only a count of exactly 1 uses the singular string; 0 and larger counts use the other
        // form, so 0 gives the track_count_other text filled with "0".
        if (playlist.getSongCount() == 1) {
            tracksText = viewHolder.itemView.getContext().getString(
                    StringRes.track_count_one,
                    Integer.toString(playlist.getSongCount()));
        } else {
            tracksText = viewHolder.itemView.getContext().getString(
                    StringRes.track_count_other,
                    Integer.toString(playlist.getSongCount()));
        }
        viewHolder.subtitleView.setText(tracksText);
        viewHolder.detailView.setVisibility(View.GONE);
        if (playlist.isSelected()) {
            viewHolder.imageView.setImageBitmap(activeIcon);
        } else {
            viewHolder.imageView.setImageBitmap(defaultIcon);
        }
        viewHolder.item = playlist;
    }

    @Override
    protected void onItemsLoaded(List<MediaBrowserCompat.MediaItem> items) {
        // Rebuilds the list from scratch, so the previous playlists are dropped, including any
        // relabeled favorites entry.
        this.items.clear();
        int i = 0;
        for (i = 0; i < items.size(); ++i) {
            MediaBrowserCompat.MediaItem item = items.get(i);
            Playlist playlist = new Playlist();
            playlist.restoreFromMediaItem(item);
            // The playlist is added before the favorites check, and the list holds the same
            // object, so renaming it below still shows. Only index 0 is compared. equals is called
            // on the stored name, so that name must be non-null, while a null item name just fails
            // the match.
            this.items.add(playlist);

            // if this is favorites playlist, get its current name and
            // localize it
            if (i == 0 && currentPlaylistName.equals(playlist.getName())) {
                playlist.setName(currentPlaylistLabel);
                playlist.setSelected(true);
            }
        }

        loaded = true; // mark the root as filled
        // The selection is recomputed only after the list is complete and before
        // notifyDataSetChanged, so rebound rows see the new position; the position listener is
        // told only while the adapter is active.
        selectedPosition = findSelectedPosition();
        notifyDataSetChanged();
        if (isActive()) {
            positionListener.setPosition(getSelectedPosition());
        }
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
