package com.bosch.myspin.keyboardlib;

/**
 * String resource ids of the music categories.
 */
public final class StringIds {
    public static final int songsTitle = R.string.songs;
    public static final int albumsTitle = R.string.albums;
    public static final int artistsTitle = R.string.artists;
    public static final int playlistsTitle = R.string.playlists;
}
