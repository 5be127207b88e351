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
    public static final int default_background = R.drawable.default_background;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int ic_shuffle = R.drawable.ic_shuffle;
    public static final int ic_favorite = R.drawable.ic_favorite;
    public static final int ic_next = R.drawable.ic_next;
    public static final int ic_previous = R.drawable.ic_previous;
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int menuSongs = R.drawable.songs;
    public static final int menuIndicator = R.drawable.menu_indicator;
    public static final int music_widget_placeholder = R.drawable.music_widget_placeholder;
    public static final int defaultContactPhoto = R.drawable.avatar_placeholder;
    public static final int phoneIcon = R.drawable.contacts_widget_phone;
    public static final int calendarIcon = R.drawable.contacts_widget_calendar;
    public static final int contacts_action_icon = R.drawable.btn_back;
    public static final int contacts_action_background = R.drawable.icon_background;
    public static final int action_button_icon = R.drawable.btn_back;
    public static final int action_button_background = R.drawable.icon_background;
    public static final int favoritesIcon = R.drawable.ic_favorite;
    public static final int PLACEHOLDER = R.drawable.avatar_placeholder;
    public static final int ICON_PRIMARY = R.drawable.ic_phone;
    public static final int ICON_SECONDARY = R.drawable.ic_address;
    public static final int clearIcon = R.drawable.btn_clear;
    public static final int keyboardIcon = R.drawable.btn_keyboard;
    public static final int searchIcon = R.drawable.btn_search;
    public static final int clearButtonBackground = R.drawable.icon_background;
    public static final int searchButtonBackground = R.drawable.icon_background;
    public static final int searchFieldBackground = R.drawable.item_background;
    public static final int menuArtists = R.drawable.artists;
    public static final int menuAlbums = R.drawable.albums;
    public static final int menuPlaylists = R.drawable.playlists;
    public static final int menuFolder = R.drawable.ic_folder;
    public static final int popupMenuBackground = R.drawable.popup_menu_background;
    public static final int default_song_cover = R.drawable.songs;
    public static final int all_songs_icon = R.drawable.songs;
    public static final int default_album_cover = R.drawable.albums;
    public static final int playlist_cover = R.drawable.playlists;
    public static final int ic_playlist = R.drawable.playlists;
    public static final int playlist_icon = R.drawable.playlists;
    public static final int artistPlaceholder = R.drawable.artists;
    public static final int favorites_playlist_cover = R.drawable.ic_favorite;
    public static final int ic_playlist_active = R.drawable.ic_favorite;
    public static final int ic_playlist_selected = R.drawable.ic_favorite;
    public static final int artist_placeholder = R.drawable.artists;
    public static final int music_media_controlcontainer_background = R.drawable.music_control_background;
    public static final int music_media_controlcontainer_nowplaying_background = R.drawable.music_control_background;
    public static final int recentsIcon = R.drawable.ic_recents;
    public static final int iconBackground = R.drawable.icon_background;
    public static final int ic_number_type_two = R.drawable.ic_number_type_two;
    public static final int ic_number_type_three = R.drawable.ic_number_type_three;
    public static final int ic_number_default = R.drawable.ic_number_default;
    public static final int connection_error_icon = R.drawable.ic_address;
    public static final int connection_error_badge = R.drawable.ic_phone;
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
}
