/*
 * Artist carries one artist's name, subtitle, album and track counts and id, and converts them to
 * a browsable MediaItem, into a Parcel, and back through restoreFromMediaItem or the CREATOR. The
 * name travels as the MediaItem title and the subtitle in the media-id slot. The counts and id go
 * in the extras bundle, which is where restoreFromMediaItem reads them from. The parcel
 * constructor must read fields in the order writeToParcel writes them.
 */
package com.bosch.myspin.virtualapps.music.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.Objects;

public class Artist implements MediaListItem<Artist>, Parcelable {
    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
    private long id;
    private String name;
    private String subtitle;
    private int albumCount;
    private int trackCount;

    public Artist() {
    }

    public Artist(long id, final String name,
                  final String subtitle,
                  final int numOfAlbums,
                  final int numOfTracks) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.albumCount = numOfAlbums;
        this.trackCount = numOfTracks;
    }

    /**
     * Reads name, subtitle, album count, track count and then id, matching writeToParcel; this
     * differs from the argument order of the public constructor.
     */
    private Artist(Parcel in) {
        this.name = in.readString();
        this.subtitle = in.readString();
        this.albumCount = in.readInt();
        this.trackCount = in.readInt();
        this.id = in.readLong();
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        //create the description of the item
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        builder.setTitle(this.name);
        builder.setMediaId(this.subtitle);
        // The album count also goes into the description slot as text for display, but only the
        // extras copy is read back on restore.
        builder.setDescription(Integer.toString(this.albumCount));

        //add additional data to the bundle
        Bundle extras = new Bundle();
        extras.putInt("NUMBER_OF_ALBUMS_KEY", this.albumCount);
        extras.putInt("NUMBER_OF_TRACKS_KEY", this.trackCount);
        extras.putLong("EXTRA_ARTIST_ID_KEY", this.id);
        builder.setExtras(extras);

        // 1: browsable item
        return new MediaBrowserCompat.MediaItem(builder.build(), 1);

    }

    /**
     * Uses the first char of the name; an empty name throws StringIndexOutOfBoundsException and a
     * null name throws NullPointerException.
     */
    @Override
    public Character getSortChar() {
        //todo: use some more sophisticated sorting method
        return this.name.charAt(0);
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    public String getName() {
        return name;
    }


    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != Artist.class) {
            return false;
        } else {
            Artist other = (Artist) obj;
            // Compares name, both counts and id but not the subtitle; hashCode uses the same four
            // fields, so equal artists hash alike.
            return Objects.equals(this.name, other.getName())
                    && Objects.equals(this.albumCount, other.getAlbumCount())
                    && Objects.equals(this.trackCount, other.getTrackCount())
                    && Objects.equals(this.id, other.getId());
        }
    }

    public long getId() {
        return this.id;
    }

    public int getAlbumCount() {
        return this.albumCount;
    }

    public int getTrackCount() {
        return this.trackCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, albumCount, trackCount, id);
    }

    public Artist restoreFromMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        // String.valueOf yields the text "null" when the title or media id is missing.
        this.name = String.valueOf(mediaItem.getDescription().getTitle());
        this.subtitle = String.valueOf(mediaItem.getDescription().getMediaId());
        // When the item has no extras, counts and id keep their previous values, which are 0 on an
        // Artist built with the no-argument constructor.
        if (mediaItem.getDescription().getExtras() != null) {
            this.albumCount = mediaItem.getDescription().getExtras().getInt("NUMBER_OF_ALBUMS_KEY");
            this.trackCount = mediaItem.getDescription().getExtras().getInt("NUMBER_OF_TRACKS_KEY");
            this.id = mediaItem.getDescription().getExtras().getLong("EXTRA_ARTIST_ID_KEY");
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
        // Changing this order requires the same change in the private parcel constructor.
        dest.writeString(this.name);
        dest.writeString(this.subtitle);
        dest.writeInt(this.albumCount);
        dest.writeInt(this.trackCount);
        dest.writeLong(this.id);
    }
}
