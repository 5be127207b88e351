/*
 * Binds media browser songs to list rows in one of three modes chosen by the constructor: a plain
 * song list, an album or a playlist. Album and playlist modes, and plain mode without a group, put
 * one extra row at position 0 (an album or playlist header, or an all-songs row). For that reason
 * the item count, ids, view types, binding and content type all shift song positions by one in
 * those cases. onItemsLoaded rebuilds the songs and filter positions from the browser result,
 * recomputes whether all songs share a description, and refreshes the selection and the view.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.datatypes.Song;
import com.bosch.myspin.virtualapps.music.service.FavoritesPlaylistManager;

import java.text.NumberFormat;
import java.util.List;

public class SongListAdapter extends MusicListAdapter<Song> {
    /**
     * Tinted artwork: each constructor decodes only the covers its mode uses and leaves the rest
     * null.
     */
    private final Bitmap defaultCover;
    private final Bitmap albumCover;
    private final Bitmap playlistCover;
    private final Bitmap playingCover;
    /**
     * At most one of album and playlist is non-null, and which one is set decides the header row
     * shown at position 0.
     */
    private final Album album;
    private final Playlist playlist;
    /**
     * True when every loaded song's description hash equals the first song's, and also when there
     * are no songs; it drives the album header's genre text and hides per-row descriptions.
     */
    private boolean allSameGenre;

    public SongListAdapter(Context context, MediaBrowserCompat client, String titleGroupID, ScrollItemListener<Song> listener, PositionListener positionListener) {
        super(client, titleGroupID, listener, positionListener);
        defaultCover = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_song_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
        albumCover = null;
        playlistCover = null;
        playingCover = null;
        album = null;
        playlist = null;
    }

    public SongListAdapter(Context context, MediaBrowserCompat client, String titleGroupID, ScrollItemListener<Song> listener,
                           Album album, PositionListener positionListener) {
        super(client, titleGroupID, listener, positionListener);
        this.album = album;
        defaultCover = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_song_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
        albumCover = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_album_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
        playlistCover = null;
        playingCover = null;
        playlist = null;
    }

    public SongListAdapter(Context context, MediaBrowserCompat client, String titleGroupID, ScrollItemListener<Song> listener, Playlist playlist,
                           PositionListener positionListener) {
        super(client, titleGroupID, listener, positionListener);
        this.playlist = playlist;
        defaultCover = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_song_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
        albumCover = null;
        playlistCover = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableRes.playlist_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
        playingCover = MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableRes.favorites_playlist_cover), ContextCompat.getColor(context, ColorRes.cover_tint));
        album = null;
    }

    private void updateAllSameGenre() {
        allSameGenre = true;
        if (items.size() > 0) {
            int genreId = items.get(0).getDescription().hashCode();
            for (Song s : items) {
                if (genreId != s.getDescription().hashCode()) {
                    allSameGenre = false;
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<Song, Song> viewHolder, int position) {
        MusicItemViewHolder holder = (MusicItemViewHolder) viewHolder;
        // With an album or playlist, position 0 is a header row, and without a group the "all songs"
        // row; song rows shift down by one.
        if (album != null && position == 0) {
            Context context = holder.itemView.getContext();
            // A count of 1 selects song_count_one with the argument "1"; any other count,
            // including 0, selects song_count_many.
            String songString = context.getString(album.getSongCount() == 1 ? StringRes.song_count_one : StringRes.song_count_many, album.getSongCount() + "");

            String genre;
            // The album description is shown as the genre only when all songs share one
            // description and it is non-empty; otherwise the mixed-genres text is used.
            if (!allSameGenre || album.getDescription() == null || album.getDescription().isEmpty()) {
                genre = context.getString(StringRes.mixed_genres);
            } else {
                genre = album.getDescription();
            }

            // The all-songs album shows its description as the title and only the count beneath
            // it.
            if (album.isAllSongs()) {
                holder.primaryText.setText(album.getDescription());
                holder.secondaryText.setText(songString);
                holder.item = new Song(album.getSubtitle());
                holder.checkBox.setChecked(showGroupHeaders && isReady());
            } else {
                holder.primaryText.setText(album.getTitle());
                holder.secondaryText.setText(genre + " - " + songString);
                holder.item = new Song(album.getSubtitle());
                holder.checkBox.setChecked(showGroupHeaders && isReady());
            }

            if (album.isAllSongs()) {
                // All Songs
                holder.icon.setImageBitmap(MediaUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableRes.all_songs_icon), ContextCompat.getColor(context, ColorRes.cover_tint)));
            } else {
                // Album
                if (album.getIconUri() != null) {
                    // With artwork present, the icon is sized to one row height with 10% padding
                    // on each side; for example, a 100 px row gives a 100 px icon padded by 10 px.
                    float tileIconSize = DisplayUtils.getRowHeight();
                    int padding = (int) (tileIconSize * 0.1f);
                    holder.icon.getLayoutParams().height = (int) tileIconSize;
                    holder.icon.getLayoutParams().width = (int) tileIconSize;
                    holder.icon.setPadding(padding, padding, padding, padding);
                }
                ArtworkLoader.loadArtwork(holder.itemView.getResources(), albumCover, album.getIconUri(), context.getContentResolver(), holder.icon);
            }
        } else if (playlist != null && position == 0) {
            holder.primaryText.setText(playlist.getName());
            String songString = holder.itemView.getContext().getString(playlist.getSongCount() == 1 ? StringRes.song_count_one : StringRes.song_count_many, playlist.getSongCount() + "");

            holder.secondaryText.setText(songString);

            holder.item = new Song(playlist.getSubtitle());
            holder.checkBox.setChecked(showGroupHeaders && isReady());

            // The playlist whose name equals the favorites playlist name gets the favorites cover,
            // and every other playlist gets the generic cover.
            if (FavoritesPlaylistManager.getPlaylistName(holder.itemView.getContext()).equals(playlist.getName())) {
                holder.icon.setImageBitmap(playingCover);
            } else {
                holder.icon.setImageBitmap(playlistCover);
            }

        } else if (position == 0 && group == null) {
            // With one song or none, the all-songs row is unfocusable and disabled, and its
            // checkbox is dimmed to 40% opacity.
            int size = getSourceSize();
            int stringID = size == 1 ? StringRes.song_count_one : StringRes.song_count_many;
            String songString = holder.itemView.getResources().getString(stringID, "" + size);
            holder.primaryText.setText(holder.itemView.getResources().getString(StringRes.all_songs_title));
            holder.secondaryText.setText(songString);
            holder.checkBox.setChecked(isReady() && showGroupHeaders);
            holder.item = new Song("__songs__");

            if (size <= 1) {
                holder.itemView.setFocusable(false);
                holder.itemView.setEnabled(false);
                holder.checkBox.setAlpha(0.4f);
            } else {
                holder.itemView.setFocusable(true);
                holder.itemView.setEnabled(true);
                holder.checkBox.setAlpha(1f);
            }
        } else {
            int itemPosition = position;
            // Undo the one-row shift for the header; for example, with an album, adapter position
            // 3 becomes row index 2, which toDataIndex then converts for the lookup in items.
            if (album != null || playlist != null || group == null) {
                itemPosition--;
            }
            Song song = items.get(toDataIndex(itemPosition));

            holder.primaryText.setText(song.getTitle());
            if (itemPosition == selectedPosition) {
                holder.primaryText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.selected_item_text));
            } else {
                holder.primaryText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.item_text));
            }
            holder.secondaryText.setText(song.getDescription());
            holder.durationText.setText(MediaUtils.formatDuration(song.getDuration()));

            if (album == null || album.isAllSongs()) {
                Context context = holder.itemView.getContext();
                ArtworkLoader.loadArtwork(holder.itemView.getResources(), defaultCover, song.getIconUri(), context.getContentResolver(), holder.icon);
            } else {
                // Regular albums show a track number, formatted for the locale, equal to the row
                // index plus one.
                holder.tertiaryText.setText(NumberFormat.getInstance().format((itemPosition + 1)));
                Rect bounds = new Rect();
                // The column width is measured from the text of getItemCount, which counts the
                // header, then widened by 30% plus track_number_padding so every number fits one
                // width; for example, 9 songs give 10 rows, so "10" is measured.
                String text = "" + getItemCount();
                holder.tertiaryText.getPaint().getTextBounds(text, 0, text.length(), bounds);
                holder.tertiaryText.setWidth((int) ((double) bounds.width() * 1.3 + holder.itemView.getContext().getResources().getDimension(DimenRes.track_number_padding)));
            }

            // In album mode, per-row descriptions are hidden when every song shares one.
            if (album != null && allSameGenre) {
                holder.secondaryText.setVisibility(View.GONE);
            } else {
                holder.secondaryText.setVisibility(View.VISIBLE);
            }

            holder.item = song;
        }
    }

    @Override
    protected void onItemsLoaded(List<MediaBrowserCompat.MediaItem> result) {
        // Items are cleared even when result is null, which leaves an empty list while loaded and
        // filteredPositions stay as they were.
        items.clear();

        if (result != null) {
            filteredPositions.clear();

            // && binds tighter than ||, so data index 0 is reserved for an album shown with a
            // group, or for any playlist.
            if (group != null && album != null || playlist != null) {
                filteredPositions.add(0);
            }

            for (int i = 0; i < result.size(); i++) {
                MediaBrowserCompat.MediaItem item = result.get(i);
                Song song = new Song();
                song.restoreFromMediaItem(item);
                items.add(song);

                // filteredPositions collects the data indices of the songs the group accepts.
                if (group != null && group.acceptsItem(song)) {
                    filteredPositions.add(i);
                }

                // Each new sort character is added once, and sectionLetters is not cleared here,
                // so letters from earlier loads remain.
                if (!sectionLetters.contains(song.getSortChar())) {
                    sectionLetters.add(song.getSortChar());
                }
            }

            loaded = true;
        }

        if (playlist != null) {
            // Without a group, the playlist count is the number of loaded songs; with a group, it
            // is the size of filteredPositions.
            playlist.setSongCount(group == null ? items.size() : filteredPositions.size());
        }

        updateAllSameGenre();
        selectedPosition = findMatchPosition(true);
        notifyDataSetChanged();
        if (isReady()) {
            positionListener.setPosition(getContentType());
        }
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();

        // The header or "all songs" row is added only when there is content, so an empty list shows
        // no header.
        if (size != 0) {
            // For example, 5 songs in album mode give 6 rows.
            return size + (album != null || playlist != null || group == null ? 1 : 0);
        } else {
            return size;
        }
    }

    @Override
    public long getItemId(int position) {
        // The header row reports id -1, and each later row takes the id of the data row one above
        // it.
        if (album != null || playlist != null || group == null) {
            if (position == 0) {
                return -1;
            } else {
                return super.getItemId(position - 1);
            }
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 2 marks the album or playlist header, 3 the all-songs row, 1 the songs of a regular
        // album, and 0 all other songs.
        if (position == 0 && (album != null || playlist != null)) {
            return 2;
        } else if (position == 0 && group == null) {
            return 3;
        } else if (album != null && !album.isAllSongs()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean setGroup(MusicGroup group) {
        // After the base class filters by the group, data index 0 is inserted at the front so the
        // album or playlist header keeps its place in the filtered positions.
        boolean match = super.setGroup(group);
        if (match && (album != null || playlist != null)) {
            filteredPositions.add(0, 0);
        }
        selectedPosition = findMatchPosition(true);
        notifyDataSetChanged();
        return match;
    }

    @Override
    public int getContentType() {
        // Converts the header-less selected index into an adapter position by adding the header
        // row, so 3 becomes 4; -1 for no selection is returned unchanged.
        if (selectedPosition != -1 && (album != null || playlist != null || group == null)) {
            return selectedPosition + 1;
        } else {
            return selectedPosition;
        }
    }
}
