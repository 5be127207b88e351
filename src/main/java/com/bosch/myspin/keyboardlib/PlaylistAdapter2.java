/*
 * Lists the playlists loaded from a media browser, leaving out the favorites playlist when it
 * arrives first. onItemsLoaded rebuilds the inherited items, filteredPositions and sectionLetters
 * lists from the browser result, recomputes the selected position and refreshes the views, and
 * onBindViewHolder fills each row with name, song count and icon. The highlighted row is the one
 * whose adapter position equals selectedPosition, which getContentType returns and setGroup
 * recomputes after the group filter changes.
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
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.service.FavoritesPlaylistManager;

import java.util.List;

public class PlaylistAdapter2 extends MusicListAdapter<Playlist> {

    /** icon when playlist is not selected. */
    private final Bitmap defaultIcon;
    /** icon when playlist is selected. */
    private final Bitmap activeIcon;

    /** Name of the first playlist, which contains favorited songs and should not be displayed. */
    private String defaultPlaylistTitle;

    public PlaylistAdapter2(Context context, MediaBrowserCompat browser, String topItemType,
                            ScrollItemListener<Playlist> listener, PositionListener posListener
    ) {
        super(browser, topItemType, listener, posListener);

        // Both icons are decoded and tinted once with the same color, so binding only swaps ready
        // bitmaps.
        defaultIcon = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                DrawableRes.ic_playlist), ContextCompat.getColor(context, ColorRes.playlist_icon_tint));
        activeIcon = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                DrawableRes.ic_playlist_selected), ContextCompat.getColor(context, ColorRes.playlist_icon_tint));

        // Read once here and compared against the first loaded item in onItemsLoaded.
        defaultPlaylistTitle = FavoritesPlaylistManager.getPlaylistName(context);
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<Playlist, Playlist> viewHolder, int position) {
        // fill data into the views
        MusicItemViewHolder holder = (MusicItemViewHolder) viewHolder;
        // Items are indexed through toDataIndex, while the highlight check below compares the raw
        // adapter position.
        final Playlist playlist = items.get(toDataIndex(position));

        holder.primaryText.setText(playlist.getName());

        if (position == getContentType()) {
            holder.primaryText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.list_item_text_selected));
        } else {
            holder.primaryText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.list_item_text));
        }

        String duration = null;
        // Singular text only for exactly one song; zero and larger counts use the other form, e.g.
        // 0 gives song_count_other with "0".
        if (playlist.getSongCount() == 1) {
            duration = holder.itemView.getContext().getString(StringRes.song_count_one,
                    Integer.toString(playlist.getSongCount()));
        } else {
            duration = holder.itemView.getContext().getString(StringRes.song_count_other,
                    Integer.toString(playlist.getSongCount()));
        }
        holder.durationText.setText(duration);
        holder.secondaryText.setVisibility(View.GONE);

        // The icon follows the playlist's own selected flag, independent of the highlighted text
        // color.
        if (playlist.isSelected()) {
            holder.icon.setImageBitmap(activeIcon);
        } else {
            holder.icon.setImageBitmap(defaultIcon);
        }

        holder.item = playlist;
    }

    @Override
    protected void onItemsLoaded(List<MediaBrowserCompat.MediaItem> result) {
        // All three lists are rebuilt from scratch, so a reload keeps nothing from the previous
        // result.
        filteredPositions.clear();
        items.clear();
        sectionLetters.clear();

        for (int i = 0; i < result.size(); i++) {
            final MediaBrowserCompat.MediaItem mediaItem = result.get(i);
            // convert MediaItem to Playlist
            Playlist playlist = new Playlist();
            playlist.restoreFromMediaItem(mediaItem);

            // do not accept FavoritesPlaylist
            if (i == 0 && defaultPlaylistTitle.equals(playlist.getName())) {
                continue;
            }

            items.add(playlist);
            if (group != null && group.acceptsItem(playlist)) {
                // Stores the index within items after any skip: result [favorites, A, B] with a
                // group accepting only B gives items [A, B] and filteredPositions [1].
                filteredPositions.add(items.size() - 1);
            }
            // Each sort character is kept once, in first-seen order.
            if (!sectionLetters.contains(playlist.getSortChar())) {
                sectionLetters.add(playlist.getSortChar());
            }
        }

        loaded = true;
        // Selection is computed before notifyDataSetChanged so the rebind highlights the right
        // row; the position listener is told only once the adapter reports ready.
        selectedPosition = findMatchPosition(true);

        notifyDataSetChanged();
        if (isReady()) {
            positionListener.setPosition(getContentType());
        }
    }

    @Override
    // overrides non SDK method
    public boolean setGroup(MusicGroup group) {
        boolean changed = super.setGroup(group);
        // Changing the group can move the matching playlist, so the selection is recomputed
        // whether or not the group changed.
        selectedPosition = findMatchPosition(true);
        return changed;
    }

    @Override
    public int getContentType() {
        return selectedPosition;
    }
}
