package com.bosch.myspin.keyboardlib;

/**
 * Layout resource ids.
 */
public final class LayoutRes {
    public static final int widgetFrame = R.layout.widget_frame;
    public static final int HOME = R.layout.home;
    public static final int CONNECTED_MODE = R.layout.connected_mode;
    public static final int APP_GRID_PAGE = R.layout.app_grid_page;
    public static final int APP_TILE = R.layout.app_tile;
    public static final int WIDGET_GRID_SMALL = R.layout.widget_grid_small;
    public static final int WIDGET_GRID_LARGE = R.layout.widget_grid_large;
    public static final int EMPTY_WIDGET = R.layout.empty_widget;
    public static final int WIDGET_CONTENT = R.layout.widget_content;
    public static final int search_list_item = R.layout.search_list_item;
    public static final int search_list_item_current = R.layout.search_list_item_current;
    public static final int activity_music_no_permission = R.layout.activity_music_no_permission;
    public static final int clickable_banner = R.layout.clickable_banner;
    public static final int navigationRow = R.layout.navigation_row;
    public static final int scrollable_list_fragment = R.layout.scrollable_list_fragment;
    public static final int happy_progress_bar = R.layout.happy_progress_bar;
    public static final int popupMenuEntry = R.layout.popup_menu_entry;
    public static final int fragment_now_playing = R.layout.fragment_now_playing;
    public static final int contactRow = R.layout.contact_row;
    public static final int contactsWidget = R.layout.contacts_widget;
    public static final int contactsActivity = R.layout.dialer_activity;
    public static final int contacts_favorites_button = R.layout.contacts_favorites_button;
    public static final int contacts_search_button = R.layout.contacts_search_button;
    public static final int contacts_dialer_button = R.layout.contacts_dialer_button;
    public static final int contactListItem = R.layout.contacts_list_item;
    public static final int CONTACT_LAYOUT = R.layout.contact_detail_item;
    public static final int HEADER_LAYOUT = R.layout.contact_header_item;
    public static final int HEADER_SUBTITLE_LAYOUT = R.layout.contact_header_item_with_subtitle;
    public static final int FAVORITE_LAYOUT = R.layout.contacts_favorite_item;
    public static final int MENU_LAYOUT = R.layout.contacts_favorite_menu;
    public static final int iconButton = R.layout.contacts_search_button;
    public static final int music_widget = R.layout.music_widget;
    public static final int music_widget_no_permission = R.layout.music_widget_no_permission;
    public static final int mapsActivity = R.layout.maps_activity;
    public static final int mapsPermissionMissing = R.layout.maps_permission_missing;
    public static final int fragment_maps_main = R.layout.fragment_maps_main;
    public static final int search_header = R.layout.search_header;
    public static final int address_item = R.layout.address_item;
    public static final int address_item_compact = R.layout.address_item_compact;
    public static final int media_list_item = R.layout.media_list_item;
    public static final int music_item_checkable = R.layout.music_item_checkable;
    public static final int music_item_icon = R.layout.music_item_icon;
    public static final int music_item_plain = R.layout.music_item_plain;
    public static final int music_item_playlist = R.layout.music_item_playlist;
    public static final int activity_music_four_wheeler = R.layout.activity_music_four_wheeler;
    public static final int activity_music_two_wheeler = R.layout.activity_music_two_wheeler;
    public static final int music_driving_controls = R.layout.music_driving_controls;
    public static final int now_playing_top = R.layout.now_playing_top;
    public static final int now_playing_seekbar = R.layout.now_playing_seekbar;
    public static final int now_playing_fullscreen_content = R.layout.now_playing_fullscreen_content;
    public static final int dialerActivity = R.layout.dialer_activity;
    public static final int phone_number_item = R.layout.phone_number_item;
    public static final int SCROLL_ITEM = R.layout.phone_number_item_two_wheeler;
    public static final int header_item = R.layout.contact_header_item;
    public static final int header_item_with_subtitle = R.layout.contact_header_item_with_subtitle;
    public static final int list_item = R.layout.contact_detail_item;
    public static final int list_item_disabled = R.layout.contact_detail_item_disabled;
}
