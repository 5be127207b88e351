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
    public static final int maps_searching_title = R.string.maps_searching_title;
    public static final int maps_searching_text = R.string.maps_searching_text;
    public static final int maps_cancel = R.string.maps_cancel;
    public static final int maps_location_unknown = R.string.maps_location_unknown;
    public static final int maps_no_result = R.string.maps_no_result;
    public static final int maps_search_error = R.string.maps_search_error;
    public static final int maps_ok = R.string.maps_ok;
    public static final int maps_select_address = R.string.maps_select_address;
    public static final int phone_type_home = R.string.phone_type_home;
    public static final int phone_type_mobile = R.string.phone_type_mobile;
    public static final int phone_type_work = R.string.phone_type_work;
    public static final int phone_type_fax_work = R.string.phone_type_fax_work;
    public static final int phone_type_fax_home = R.string.phone_type_fax_home;
    public static final int phone_type_pager = R.string.phone_type_pager;
    public static final int phone_type_main = R.string.phone_type_main;
    public static final int phone_type_other = R.string.phone_type_other;
    public static final int dialogOk = R.string.dialogOk;
    public static final int dialogCancel = R.string.dialogCancel;
    public static final int dialogConfirm = R.string.dialogConfirm;
    public static final int dialerTitle = R.string.dialerTitle;
    public static final int titleFormat = R.string.titleFormat;
    public static final int recentsTitle = R.string.recentsTitle;
    public static final int recentsEmpty = R.string.recentsEmpty;
    public static final int dialerCallFailed = R.string.dialerCallFailed;
    public static final int error_message_generic = R.string.phone_type_other;
    public static final int error_message_1 = R.string.phone_type_home;
    public static final int error_message_2 = R.string.phone_type_mobile;
    public static final int error_message_3 = R.string.phone_type_work;
    public static final int error_message_4 = R.string.phone_type_fax_work;
    public static final int error_message_5 = R.string.phone_type_fax_home;
    public static final int error_message_6 = R.string.phone_type_pager;
    public static final int error_message_10 = R.string.phone_type_main;
}
