package com.bosch.myspin.keyboardlib;

/**
 * Drawable resource ids.
 */
public final class DrawableRes {
    public static final int CELL_BACKGROUND = R.drawable.widget_cell_background;
    public static final int myspin_ic_home = R.drawable.myspin_ic_home;
    public static final int myspin_sidebar_recentapp_view_background = R.drawable.myspin_sidebar_recentapp_view_background;
    public static final int songs = R.drawable.songs;
    public static final int artists = R.drawable.artists;
    public static final int albums = R.drawable.albums;
    public static final int playlists = R.drawable.playlists;
}
