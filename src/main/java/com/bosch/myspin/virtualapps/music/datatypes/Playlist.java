/*
 * Playlist represents a named playlist with a path, id, stored song count, selection flag and an
 * in-memory list of songs. It converts to a browsable MediaItem whose extras carry path, id and
 * song count, and restoreFromMediaItem reads those back. The songs list and selection flag cross
 * only through the Parcel, which writes the songs as a list of Song parcelables.
 */
package com.bosch.myspin.virtualapps.music.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.ArrayList;
import java.util.Objects;

public class Playlist implements MediaListItem<Playlist>, Parcelable {
    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
    /**
     * Final and never null; getSongs hands out this same list, so songs that callers add are
     * parcelled and counted by toMediaItem.
     */
    private final ArrayList<Song> songs = new ArrayList<>();
    private long id;
    private String name;
    private String path;
    private int songCount;
    private boolean selected;

    public Playlist() {
    }

    /**
     * Leaves songCount at 0 and the song list empty until setSongCount is called or the list is
     * filled.
     */
    public Playlist(final long id, final String name, final String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    /**
     * Parcel constructor for Playlist class
     *
     * @param in parcel holding a flattened Playlist
     */
    private Playlist(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.id = in.readLong();
        this.songCount = in.readInt();
        // Must be read after songCount and before selected to match writeToParcel; Song's class
        // loader is needed to rebuild the Song elements.
        this.songs.addAll(in.readArrayList(Song.class.getClassLoader()));
        this.selected = in.readInt() == 1;
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        //create the description of the item
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        builder.setTitle(this.name);
        // Uses the list size when songs are loaded, otherwise songCount.
        final int numberOfSongs = this.songs.isEmpty() ? this.songCount : this.songs.size();
        // For example, an empty list with songCount 7 gives "7", while three loaded songs give "3"
        // whatever songCount holds.
        builder.setDescription(Integer.toString(numberOfSongs));
        builder.setMediaId(this.path);

        //add additional data to the bundle
        Bundle extras = new Bundle();
        // Sets the loader the bundle uses if it later unparcels its contents.
        extras.setClassLoader(Song.class.getClassLoader());
        extras.putString("EXTRA_PLAYLIST_PATH", this.path);
        extras.putLong("EXTRA_PLAYLIST_ID", this.id);
        // Restored into songCount on the receiving side, so this number becomes the count there.
        extras.putInt("EXTRA_PLAYLIST_NUMBER_OF_SONGS", numberOfSongs);
        builder.setExtras(extras);

        // 1: browsable item
        return new MediaBrowserCompat.MediaItem(builder.build(), 1);
    }

    /**
     * Uses the first char of the name; an empty or null name throws.
     */
    @Override
    public Character getSortChar() {
        //todo: use some more sophisticated sorting method
        return this.name.charAt(0);
    }

    @Override
    public String getSubtitle() {
        return this.path;
    }

    public long getId() {
        return this.id;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != Playlist.class) {
            return false;
        } else {
            Playlist other = (Playlist) obj;
            // Equality and hashCode ignore the songs list and selection flag, comparing only name,
            // path, song count and id.
            return Objects.equals(this.name, other.getName())
                    && Objects.equals(this.path, other.getPath())
                    && Objects.equals(this.songCount, other.getSongCount())
                    && Objects.equals(this.id, other.getId());
        }
    }

    public int getSongCount() {
        return this.songCount;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path, songCount, id);
    }

    public ArrayList<Song> getSongs() {
        return this.songs;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public Playlist restoreFromMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        // Only name, path, id and song count are restored; the songs list and selection flag keep
        // whatever they held. The path comes from the extras, not the media-id slot, and without
        // extras the path, id and count stay unchanged.
        this.name = String.valueOf(mediaItem.getDescription().getTitle());
        if (mediaItem.getDescription().getExtras() != null) {
            this.path = mediaItem.getDescription().getExtras().getString("EXTRA_PLAYLIST_PATH");
            this.id = mediaItem.getDescription().getExtras().getLong("EXTRA_PLAYLIST_ID");
            this.songCount = mediaItem.getDescription().getExtras().getInt("EXTRA_PLAYLIST_NUMBER_OF_SONGS");
        }

        return this;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setSongCount(final int newCount) {
        this.songCount = newCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.id);
        dest.writeInt(this.songCount);
        // writeList writes each Song through its own writeToParcel.
        dest.writeList(this.songs);
        dest.writeInt(this.selected ? 1 : 0);
    }
}
