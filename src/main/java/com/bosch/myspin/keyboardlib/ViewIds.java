package com.bosch.myspin.keyboardlib;

/**
 * View ids of the layouts.
 */
public final class ViewIds {
    public static final int widgetContent = R.id.widgetContent;
    public static final int HOME_VIEW_PAGER = R.id.home_view_pager;
    public static final int SIDEBAR = R.id.home_sidebar;
    public static final int OVERLAY = R.id.home_overlay;
    public static final int OVERLAY_BUTTON = R.id.home_overlay_button;
    public static final int CONNECTED_VIEW_PAGER = R.id.connected_view_pager;
    public static final int PAGE_INDICATOR = R.id.page_indicator;
    public static final int GRID = R.id.app_grid;
    public static final int APP_ICON = R.id.app_icon;
    public static final int APP_TITLE = R.id.app_title;
    public static final int search_item_text = R.id.search_item_text;
    public static final int header_layout = R.id.header_layout;
    public static final int action_button = R.id.action_button;
    public static final int title = R.id.title;
    public static final int rootLayout = R.id.rootLayout;
    public static final int divider = R.id.divider;
    public static final int previousButton = R.id.previousButton;
    public static final int nextButton = R.id.nextButton;
    public static final int scrollable_list = R.id.scrollable_list;
    public static final int empty_view = R.id.empty_view;
    public static final int scroll_bar = R.id.scroll_bar;
    public static final int album_art = R.id.album_art;
    public static final int progress = R.id.progress;
    public static final int menuEntryIcon = R.id.menuEntryIcon;
    public static final int menuEntryTitle = R.id.menuEntryTitle;
    public static final int seek_bar = R.id.seek_bar;
    public static final int close_button = R.id.close_button;
    public static final int next_button = R.id.next_button;
    public static final int previous_button = R.id.previous_button;
    public static final int play_pause_button = R.id.play_pause_button;
    public static final int shuffle_button = R.id.shuffle_button;
    public static final int favorite_button = R.id.favorite_button;
    public static final int title_text = R.id.title_text;
    public static final int artist_text = R.id.artist_text;
    public static final int position_text = R.id.position_text;
    public static final int duration_text = R.id.duration_text;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int bottom_panel = R.id.bottom_panel;
    public static final int driving_message = R.id.driving_message;
    public static final int guideline = R.id.guideline;
    public static final int route_text = R.id.route_text;
    public static final int clear_route_button = R.id.clear_route_button;
    public static final int map_container = R.id.map_container;
    public static final int attribution_text = R.id.attribution_text;
    public static final int follow_button = R.id.follow_button;
    public static final int zoom_in_button = R.id.zoom_in_button;
    public static final int zoom_out_button = R.id.zoom_out_button;
    public static final int search_button = R.id.search_button;
    public static final int search_layout = R.id.search_layout;
    public static final int keyboard_button = R.id.keyboard_button;
    public static final int clear_button = R.id.clear_button;
    public static final int search_focus = R.id.search_focus;
    public static final int search_field = R.id.search_field;
    public static final int address_text = R.id.address_text;
    public static final int number_type_icon = R.id.number_type_icon;
    public static final int avatar = R.id.avatar;
    public static final int contact_name = R.id.contact_name;
    public static final int phone_type = R.id.phone_type;
    public static final int number_count = R.id.number_count;
    public static final int phone_number = R.id.phone_number;
    public static final int ICON_CONTAINER = R.id.icon_container;
}
