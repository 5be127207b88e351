package com.bosch.myspin.keyboardlib;

/**
 * String resource ids.
 */
public final class StringRes {
    public static final int blockedMessage = R.string.home_blocked_message;
    public static final int blockedButton = R.string.home_blocked_button;
    public static final int focusPriorityInfo = R.string.home_focus_priority_info;
    public static final int noFocusPriorityInfo = R.string.home_no_focus_priority_info;
    public static final int webview_http_error = R.string.webview_http_error;
    public static final int webview_connection_error = R.string.webview_connection_error;
    public static final int webview_unknown_error = R.string.webview_unknown_error;
    public static final int login_request_message = R.string.login_request_message;
    public static final int login_request_no_remaining_message = R.string.login_request_no_remaining_message;
    public static final int webview_login_request_pos_button = R.string.webview_login_request_pos_button;
    public static final int webview_login_request_neu_button = R.string.webview_login_request_neu_button;
    public static final int app_name = R.string.app_name;
    public static final int songs = R.string.songs;
    public static final int artists = R.string.artists;
    public static final int albums = R.string.albums;
    public static final int playlists = R.string.playlists;
    public static final int allSongsOfArtist = R.string.allSongsOfArtist;
    public static final int shuffle = R.string.shuffle;
    public static final int favorite = R.string.favorite;
    public static final int action_play = R.string.action_play;
    public static final int action_pause = R.string.action_pause;
    public static final int action_next = R.string.action_next;
    public static final int action_previous = R.string.action_previous;
    public static final int list_empty = R.string.list_empty;
    public static final int contactsPermissionText = R.string.contacts_widget_permission_text;
    public static final int favoritesTitle = R.string.contacts_widget_title;
    public static final int music_widget_footer = R.string.music_widget_footer;
    public static final int music_widget_no_track = R.string.music_widget_no_track;
    public static final int music_widget_permission_title = R.string.music_widget_permission_title;
    public static final int negativeLabel = R.string.contacts_widget_negative;
    public static final int noFavoritesText = R.string.contacts_widget_no_favorites;
    public static final int okLabel = R.string.contacts_widget_ok;
    public static final int positiveLabel = R.string.contacts_widget_positive;
    public static final int maps_searching_title = R.string.maps_searching_title;
    public static final int maps_searching_text = R.string.maps_searching_text;
    public static final int maps_cancel = R.string.maps_cancel;
    public static final int maps_location_unknown = R.string.maps_location_unknown;
    public static final int maps_no_result = R.string.maps_no_result;
    public static final int maps_search_error = R.string.maps_search_error;
    public static final int maps_ok = R.string.maps_ok;
    public static final int maps_select_address = R.string.maps_select_address;
    public static final int albumCountPlural = R.string.albumCountPlural;
    public static final int albumCountSingular = R.string.albumCountSingular;
    public static final int all_songs_title = R.string.all_songs_title;
    public static final int favorites_playlist_label = R.string.favorites_playlist_label;
    public static final int mixed_genres = R.string.mixed_genres;
    public static final int song_count_many = R.string.song_count_many;
    public static final int song_count_one = R.string.song_count_one;
    public static final int track_count_one = R.string.track_count_one;
    public static final int track_count_other = R.string.track_count_other;
    public static final int emptyListText = R.string.emptyListText;
    public static final int song_count_other = R.string.song_count_many;
    public static final int artist_album_count_one = R.string.albumCountSingular;
    public static final int artist_album_count_other = R.string.albumCountPlural;
}
