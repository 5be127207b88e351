/*
 * Album holds one album's display data and moves it between three forms: a browsable MediaItem for
 * a media browser, a Parcel, and back again through restoreFromMediaItem or the CREATOR.
 * toMediaItem and restoreFromMediaItem must use the same description slots and extras key.
 * writeToParcel and the parcel constructor must use the same field order, or values land in the
 * wrong fields. A static map shared by all instances records each album's icon URI under the show
 * id passed to the public constructors, so the URI can later be looked up by id alone.
 */
package com.bosch.myspin.virtualapps.music.datatypes;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Album implements MediaListItem<Album>, Parcelable {
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    /**
     * Shared by every Album and filled only by the public argument constructors. The parcel and
     * restore paths never add entries, and a repeated show id replaces the earlier URI.
     */
    private static final Map<Long, Uri> uriCache = new HashMap<>();
    private String title;
    private String subtitle;
    private Uri iconUri;
    private String description;
    private int songCount;
    private boolean allSongs;


    /**
     * Returns null both when the id was never cached and when it was cached with a null icon URI.
     */
    public static Uri getCachedUri(final long showId) {
        return uriCache.get(showId);
    }

    public static void clearCache() {
        uriCache.clear();
    }

    public Album() {
    }

    /**
     * The show id is not kept in a field; it serves only as the cache key, so it is gone once the
     * album is parcelled or turned into a MediaItem.
     */
    public Album(final String mTitle,
                 final String subtitle,
                 final long mShowId,
                 final Uri mIconUri,
                 final String description,
                 final int mNumberOfSongs) {
        this.title = mTitle;
        this.subtitle = subtitle;
        this.iconUri = mIconUri;
        this.description = description;
        this.songCount = mNumberOfSongs;

        Album.uriCache.put(mShowId, iconUri);
    }

    /**
     * Parcel constructor for Album class
     *
     * @param in parcel holding a flattened Album
     */
    private Album(Parcel in) {
        // Reads in exactly the order writeToParcel writes: title, subtitle, icon URI, description,
        // song count, then the all-songs flag as an int.
        this.title = in.readString();
        this.subtitle = in.readString();
        this.iconUri = in.readParcelable(Uri.class.getClassLoader());
        this.description = in.readString();
        this.songCount = in.readInt();
        this.allSongs = in.readInt() == 1;
    }

    public Album(final String mTitle,
                 final String subtitle,
                 final long mShowId,
                 final Uri mIconUri,
                 final String description,
                 final int mNumberOfSongs,
                 final boolean allSongs) {
        this(mTitle, subtitle, mShowId, mIconUri, description,
                mNumberOfSongs);
        this.allSongs = allSongs;
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        //create the description of the item
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        builder.setTitle(this.title);
        // The subtitle is carried in the media-id slot, the description in the subtitle slot and
        // the song count as decimal text in the description slot, so 12 becomes "12";
        // restoreFromMediaItem reads them back from the same slots.
        builder.setMediaId(this.subtitle);
        builder.setSubtitle(this.description);
        builder.setDescription(Integer.toString(this.songCount));
        builder.setIconUri(this.iconUri);

        //add additional data to the bundle
        Bundle extras = new Bundle();
        extras.putBoolean("ALL_SONGS_OF_ARTIST_FLAG", this.allSongs);
        builder.setExtras(extras);

        // 1: browsable item
        return new MediaBrowserCompat.MediaItem(builder.build(), 1);
    }

    /**
     * Returns the first char of the title; an empty title throws StringIndexOutOfBoundsException
     * and a null title throws NullPointerException.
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
        } else if (obj == null || obj.getClass() != Album.class) {
            return false;
        } else {
            Album other = (Album) obj;
            // Equality and hashCode both use only title, icon URI, description and song count, so
            // two albums that differ just in subtitle or the all-songs flag are equal.
            return Objects.equals(this.title, other.getTitle())
                    && Objects.equals(this.iconUri, other.getIconUri())
                    && Objects.equals(this.description, other.getDescription())
                    && Objects.equals(this.songCount, other.getSongCount());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, iconUri, description, songCount);
    }

    public int getSongCount() {
        return this.songCount;
    }

    public boolean isAllSongs() {
        return this.allSongs;
    }

    public Album restoreFromMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        // String.valueOf turns a missing title, media id or subtitle into the text "null" rather
        // than null.
        this.title = String.valueOf(mediaItem.getDescription().getTitle());
        this.subtitle = String.valueOf(mediaItem.getDescription().getMediaId());
        this.iconUri = mediaItem.getDescription().getIconUri();
        this.description = String.valueOf(mediaItem.getDescription().getSubtitle());
        try {
            // Parses the description slot back to the count, so "12" gives 12; on text such as
            // "null" the exception is logged and songCount keeps its previous value.
            this.songCount = Integer.valueOf(String.valueOf(mediaItem.getDescription().getDescription()));
        } catch (NumberFormatException e) {
            Log.e("MS-MP:Album", "restoreFromMediaItem: restoring number of Songs for album", e);
        }
        // Without extras the all-songs flag keeps its previous value; restoring mutates and
        // returns this same object.
        if (mediaItem.getDescription().getExtras() != null) {
            this.allSongs = mediaItem.getDescription().getExtras().getBoolean("ALL_SONGS_OF_ARTIST_FLAG");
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
        dest.writeParcelable(this.iconUri, flags);
        dest.writeString(this.description);
        dest.writeInt(this.songCount);
        // Stored as 1 or 0 because the parcel constructor compares the int with 1.
        dest.writeInt(this.allSongs ? 1 : 0);
    }
}
