/*
 * Song carries one track's title, artist, album name, duration, song and album ids, and icon URI.
 * It converts to a playable MediaItem, into a Parcel, and back through restoreFromMediaItem or the
 * CREATOR, and it can build a content URI for the track from its id. toMediaItem and
 * restoreFromMediaItem must agree on which description slot holds which field. writeToParcel and
 * the parcel constructor must agree on field order.
 */
package com.bosch.myspin.virtualapps.music.datatypes;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;

import java.util.Objects;

public class Song implements MediaListItem<Song>, Parcelable {
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
    private String title;
    private String subtitle; //Artist
    private String description; //Album name;
    private int duration;
    private long songId;
    private long albumId;
    private Uri iconUri;

    public Song() {
    }

    /**
     * Sets only the artist; every other field stays null or 0.
     */
    public Song(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Sets the album id but leaves the icon URI null; the other six-argument constructor does the
     * reverse and leaves the album id at 0.
     */
    public Song(final String mTitle,
                final String artist,
                final String album,
                final int duration,
                final long mShowId,
                final long mAlbumId) {
        this.title = mTitle;
        this.subtitle = artist;
        this.description = album;
        this.duration = duration;
        this.songId = mShowId;
        this.albumId = mAlbumId;
    }

    public Song(final String mTitle,
                final String artist,
                final String album,
                final int duration,
                final long mShowId,
                final Uri iconUri) {
        this.title = mTitle;
        this.subtitle = artist;
        this.description = album;
        this.duration = duration;
        this.songId = mShowId;
        this.iconUri = iconUri;
    }

    /**
     * Parcel constructor for Song class
     *
     * @param in parcel holding a flattened Song
     */
    private Song(Parcel in) {
        // Reads title, artist, album, duration, song id, album id, then icon URI, the same order
        // writeToParcel uses.
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.duration = in.readInt();
        this.songId = in.readLong();
        this.albumId = in.readLong();
        this.iconUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        //create the description of the item
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        builder.setTitle(this.title);
        // The album name travels in the subtitle slot, the artist in the media-id slot and the
        // duration as decimal text in the description slot, so 215000 becomes "215000"; both ids
        // go into the extras.
        builder.setSubtitle(this.description);
        builder.setMediaId(this.subtitle);
        builder.setDescription(Integer.toString(this.duration));
        builder.setIconUri(this.iconUri);

        //add additional data to the bundle
        Bundle extras = new Bundle();
        extras.putLong("ALBUM_ID", this.albumId);
        extras.putLong("SONG_ID", this.songId);
        builder.setExtras(extras);

        // 2: playable item
        return new MediaBrowserCompat.MediaItem(builder.build(), 2);
    }

    /**
     * Uses the first char of the title; an empty or null title throws.
     */
    @Override
    public Character getSortChar() {
        //todo: use some more sophisticated sorting method
        return this.title.charAt(0);
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    public Uri getIconUri() {
        return this.iconUri;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != Song.class) {
            return false;
        } else {
            Song other = (Song) obj;
            // Compares all seven fields, and hashCode hashes the same seven, so equal songs hash
            // alike; getArtist reads the subtitle field.
            return Objects.equals(this.songId, other.getSongId())
                    && Objects.equals(this.getArtist(), other.getArtist())
                    && Objects.equals(this.getTitle(), other.getTitle())
                    && Objects.equals(this.getDescription(), other.getDescription())
                    && Objects.equals(this.getAlbumId(), other.getAlbumId())
                    && Objects.equals(this.getIconUri(), other.getIconUri())
                    && Objects.equals(this.getDuration(), other.getDuration());
        }
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDuration() {
        return this.duration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(songId, subtitle, title, description, albumId, iconUri, duration);
    }

    public long getSongId() {
        return this.songId;
    }

    public String getArtist() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }


    public Uri getContentUri() {
        // Appends a slash and the song id to the external audio media URI, so song id 42 gives
        // that URI followed by "/42"; an id of 0 gives "/0".
        return Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + this.songId);
    }

    public Song restoreFromMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        // String.valueOf turns a missing title, media id or subtitle into the text "null"; the
        // icon URI may stay null.
        this.title = String.valueOf(mediaItem.getDescription().getTitle());
        this.subtitle = String.valueOf(mediaItem.getDescription().getMediaId());
        this.description = String.valueOf(mediaItem.getDescription().getSubtitle());
        this.iconUri = mediaItem.getDescription().getIconUri();
        try {
            // Parses the description slot, so "215000" gives 215000; on non-numeric text the
            // exception is logged and duration keeps its previous value.
            this.duration = Integer.valueOf(String.valueOf(mediaItem.getDescription().getDescription()));
        } catch (NumberFormatException e) {
            Log.e("MS-MP:Song", "restoreFromMediaItem: getting mDuration", e);
        }
        // Without extras both ids keep their previous values, which are 0 on a Song built with the
        // no-argument constructor.
        if (mediaItem.getDescription().getExtras() != null) {
            this.albumId = mediaItem.getDescription().getExtras().getLong("ALBUM_ID");
            this.songId = mediaItem.getDescription().getExtras().getLong("SONG_ID");
        }

        return this;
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
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeInt(this.duration);
        dest.writeLong(this.songId);
        dest.writeLong(this.albumId);
        // Written last; the parcel constructor reads it with Uri's class loader.
        dest.writeParcelable(this.iconUri, flags);
    }

    /**
     * Lets an icon be attached after construction, for example to a Song built with an album id,
     * whose icon URI starts as null.
     */
    public void setIconUri(final Uri iconUri) {
        this.iconUri = iconUri;
    }
}
